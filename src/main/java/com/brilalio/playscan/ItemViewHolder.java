/*
 * Caches a row's code, date and checkbox views so a recycled row needs no new findViewById
 * lookups.
 */
package com.brilalio.playscan;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Gestion d'une ligne de fichier
 */
class ItemViewHolder {
	final FileItemAdapter adapter;
	
	ItemViewHolder(FileItemAdapter adapter) {
		this.adapter = adapter;
	}
	TextView codeView;
	TextView dateView;
	CheckBox checkBox;	
}
