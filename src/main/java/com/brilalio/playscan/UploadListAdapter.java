/*
 * Builds rows for the upload screen's checkable list of FileItem objects. A row and its
 * UploadViewHolder are created once and kept as the view's tag, and on reuse only the holder is
 * read back. The checkbox shows the item's description as its label and carries the item itself as
 * its tag, which UploadCheckListener uses to store the user's choice.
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

class UploadListAdapter extends ArrayAdapter {

    final TourneeUploadActivity activity;

    public UploadListAdapter(TourneeUploadActivity activity, Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UploadViewHolder holder = null;

        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.file_item, null);

            holder = new UploadViewHolder(this);
            holder.code = (TextView)convertView.findViewById(R.id.code);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox1);

            convertView.setTag( holder );

            // Bound once per inflated row; the item it updates comes from the tag at click time,
            // not from this position.
            holder.checkBox.setOnClickListener(new UploadCheckListener(this));
        }
        else {
            // recycle view
            holder = (UploadViewHolder)convertView.getTag();
        }

        FileItem file = (FileItem)getItem( position );

        // The code text is cleared and the checked state and tag are set on every call, so a
        // recycled row shows nothing from its previous item.
        holder.code.setText( "" );
        holder.checkBox.setText( file.getDescription() );
        holder.checkBox.setChecked( file.isChecked() );
        holder.checkBox.setTag( file );

        return convertView;
    }

}
