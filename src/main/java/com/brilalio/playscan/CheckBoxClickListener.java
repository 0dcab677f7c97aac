/*
 * Copies a clicked checkbox's state into the FileItem held in its tag; the adapter retags the
 * checkbox on every bind, so the selection follows the item rather than the recycled row.
 */
package com.brilalio.playscan;

import android.view.View;
import android.widget.CheckBox;

import com.brilalio.playscan.ftp.FileItem;

/**
 * Listener pour le click sur une checkbox d'envoi de fichier
 *
 */
class CheckBoxClickListener implements View.OnClickListener {
	final FileItemAdapter adapter;
	
	CheckBoxClickListener(FileItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		CheckBox lCheckBox = (CheckBox) view;
		FileItem item = (FileItem) lCheckBox.getTag();
		item.setChecked(lCheckBox.isChecked()) ;
	}	
}
