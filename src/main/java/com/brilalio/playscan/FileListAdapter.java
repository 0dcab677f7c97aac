/*
 * Shows FileItems as checkbox rows and reuses recycled row views through a FileViewHolder kept in
 * the view's tag. getView reads items, a copy separate from the list given to ArrayAdapter, so
 * removals must touch both lists.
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

class FileListAdapter extends ArrayAdapter<FileItem> {
	public FileListAdapter(TransferFileActivity activity, Context context, int resource, ArrayList<FileItem> objects) {
		super(context, resource, objects);
		fileActivity = activity;
		// A copy. Later changes to objects are not reflected in items.
		items.addAll(objects);
	}
	final TransferFileActivity fileActivity;
	ArrayList<FileItem> items = new ArrayList<FileItem>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder = null;
		View v = convertView;
		if (v == null){
			LayoutInflater inflater = (LayoutInflater)fileActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.file_item, null);
			holder = new FileViewHolder(this);
			holder.nameView = (TextView)v.findViewById(R.id.code);
			holder.checkBox = (CheckBox)v.findViewById(R.id.checkBox1);
			v.setTag(holder);
			holder.checkBox.setOnClickListener(new FileCheckListener(this));
		}
		else{
			holder = (FileViewHolder)v.getTag();
		}
		FileItem fileItem = items.get(position);
		// The name view is blanked; the label appears as the checkbox text instead.
		holder.nameView.setText("");
		holder.checkBox.setText(fileItem.getDescription());
		holder.checkBox.setChecked(fileItem.isChecked());
		// The tag is set again on every bind, so after recycling the click listener updates the
		// item now shown.
		holder.checkBox.setTag(fileItem);		
		return v;
	}
}
