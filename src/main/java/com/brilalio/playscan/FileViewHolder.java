/*
 * Caches a file row's name view and checkbox; the holder is stored as the row's tag.
 */
package com.brilalio.playscan;

import android.widget.CheckBox;
import android.widget.TextView;

class FileViewHolder{
	FileViewHolder(FileListAdapter adapter){
		super();
		this.adapter = adapter;
	}
	final FileListAdapter adapter;
	TextView nameView;
	CheckBox checkBox;
}
