/*
 * Click handler for an upload row checkbox that copies the checkbox's checked state into the
 * FileItem stored in the checkbox tag.
 */
package com.brilalio.playscan;

import android.view.View;
import android.widget.CheckBox;

import com.brilalio.playscan.ftp.FileItem;

class UploadCheckListener implements View.OnClickListener {

    final UploadListAdapter adapter;

    UploadCheckListener(UploadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox)v;
        FileItem file = (FileItem)cb.getTag();
        file.setChecked( cb.isChecked() );
    }

}
