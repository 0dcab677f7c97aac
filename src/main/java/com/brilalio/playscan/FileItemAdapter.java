/*
 * Binds FileItem rows to list rows, recycling views through an ItemViewHolder stored in each row's
 * tag. A new row is inflated, its three views are cached, and its checkbox gets a
 * CheckBoxClickListener once. Every bind then refreshes the text, the checked state and the
 * checkbox tag from the current item.
 */
package com.brilalio.playscan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilalio.playscan.ftp.FileItem;

import java.util.ArrayList;

/**
 * Adapter des fichiers de tour a afficher dans l'activite TourDownload
 *
 */
class FileItemAdapter extends ArrayAdapter<FileItem> {
	final TourneeDownloadActivity activity;
	
    public FileItemAdapter(TourneeDownloadActivity activity, Context context, int textViewResourceId, ArrayList<FileItem> items) {
       super(context, textViewResourceId, items);
       this.activity = activity;
    }
    
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemViewHolder holder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.file_item_releve, null);
    		holder = new ItemViewHolder(this);
    		holder.codeView = (TextView)v.findViewById(R.id.code);
    		holder.dateView = (TextView)v.findViewById(R.id.date);
    		holder.checkBox = (CheckBox)v.findViewById(R.id.checkBox1);
    		v.setTag(holder);
    		// The listener is attached only once per inflated row; it finds its item through the
    		// checkbox tag set below, not through a captured position.
    		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
        } else {
        	holder = (ItemViewHolder)v.getTag();
        }      
        
        FileItem item = getItem(position);
        holder.codeView.setText(item.getFileName());
        holder.dateView.setText(this.activity.getString(R.string.lab_date_rel) + item.getDescription());
        holder.checkBox.setText("");
        // A recycled row still shows the previous item's state, so the checkbox is set from the
        // item on every bind.
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setTag(item);        
        return v;
	}

}
