/*
 * Copies a row checkbox's state into the FileItem held in its tag, so delete selection reads
 * checked flags from the items.
 */
package com.brilalio.playscan;

import android.view.View;
import android.widget.CheckBox;

import com.brilalio.playscan.ftp.FileItem;

class FileCheckListener implements android.view.View.OnClickListener {
		
	FileCheckListener(FileListAdapter adapter){
		super();
		this.adapter = adapter;
	}
	final FileListAdapter adapter;

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox)v;
		FileItem fi = (FileItem)cb.getTag();
		fi.setChecked(cb.isChecked());		
	}

}
