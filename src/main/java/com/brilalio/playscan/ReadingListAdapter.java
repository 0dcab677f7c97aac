/*
 * Builds rows for the checkable list of FileItem objects shown by TourneeReadingActivity. Each row
 * is inflated once, with a view holder stored as its tag, and is refilled when reused. The file
 * name goes in the code text and an optional labelled date comes from the description. The
 * checkbox is bound to the item so ReadingCheckListener can write the checked state back.
 */
package com.brilalio.playscan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

class ReadingListAdapter extends ArrayAdapter {

    final TourneeReadingActivity activity;

    public ReadingListAdapter(TourneeReadingActivity activity, Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TourneeFileViewHolder holder = null;

        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.file_item_releve, null);

            holder = new TourneeFileViewHolder(this);
            holder.code = (TextView)convertView.findViewById(R.id.code);
            holder.date = (TextView)convertView.findViewById(R.id.date);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox1);

            convertView.setTag( holder );

            // The listener is attached only when the row is first created. It finds the current
            // item through the checkbox tag at click time, so it stays correct after the row is
            // reused.
            holder.checkBox.setOnClickListener(new ReadingCheckListener(this));
        }
        else {
            // recycle view
            holder = (TourneeFileViewHolder)convertView.getTag();
        }

        com.brilalio.playscan.ftp.FileItem file = (com.brilalio.playscan.ftp.FileItem)getItem( position );

        holder.code.setText( file.getFileName() );
        String dateLabel="";
        // An empty description leaves the date line blank rather than showing the label alone.
        // getDescription must not return null here, or equals throws.
        if (!file.getDescription().equals("")) {
            dateLabel = activity.getString(R.string.lab_date_rel)+file.getDescription();
        }
        holder.date.setText( dateLabel );
        holder.checkBox.setText( "" );
        // The checked state and the tag are reset on every call because a recycled row still
        // carries the previous item's checkbox state and tag.
        holder.checkBox.setChecked( file.isChecked() );
        holder.checkBox.setTag( file );

        return convertView;
    }

}
