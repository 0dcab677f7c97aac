/*
 * Click handler for a list row checkbox that reads the FileItem stored in the checkbox tag and
 * copies the checkbox's checked state into that item.
 */
package com.brilalio.playscan;

import android.view.View;
import android.widget.CheckBox;

class ReadingCheckListener implements View.OnClickListener {

    final ReadingListAdapter adapter;

    ReadingCheckListener(ReadingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox)v;
        com.brilalio.playscan.ftp.FileItem file = (com.brilalio.playscan.ftp.FileItem)cb.getTag();
        file.setChecked( cb.isChecked() );
    }

}
