/*
 * Builds each row of the readings list. MainActivity.isOptoMode() chooses between the opto layout
 * and the reading layout, and a matching view holder is stored as the row's tag. Fields are then
 * copied from the ReadingItem at that position. A reading row also gets a background tint from
 * hasTours, the radio type, defaults and the index suffix. The mode is read at several points, so
 * rows follow whatever mode is current when they are drawn.
 */
package com.brilalio.playscan;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class TrackingListAdapter extends ArrayAdapter<ReadingItem>
{

    public TrackingListAdapter(TrackingActivity activity, Context context, int resource, List<ReadingItem> list)
    {
        super(context, resource, list);
        trackingActivity = activity;
        // The inflater comes from the constructor context and is reused for every row.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ReadingViewHolder holder = null;
        OptoViewHolder holderOpto = null;
        View localView;

        // A new row is always inflated; the recycled view is not reused
    	if (MainActivity.isOptoMode())
    	{
    		localView = inflater.inflate(R.layout.compteur_opto, null);
    		holderOpto = new OptoViewHolder(this);
    		holderOpto.numberView = (TextView)localView.findViewById(R.id.txtNumCompteurOpto);
            holderOpto.indexView = (TextView)localView.findViewById(R.id.txtIndexCourantOpto);
            holderOpto.annualIndexView = (TextView)localView.findViewById(R.id.txtIndexAnnuelOpto);
            holderOpto.cadenceView = (TextView)localView.findViewById(R.id.txtCadenceOpto);
            holderOpto.stackView = (TextView)localView.findViewById(R.id.txtPileOpto);
            holderOpto.dateTimeView = (TextView)localView.findViewById(R.id.txtDateHeureOpto);
            holderOpto.annualDateView = (TextView)localView.findViewById(R.id.txtDateAnnuelleOpto);
            holderOpto.defaultsView = (TextView)localView.findViewById(R.id.txtDefaultsOpto);
            holderOpto.indexLabel = (TextView)localView.findViewById(R.id.indexCourantOpto);
            holderOpto.indexLabel.setText(R.string.indexCourantOpto);
            holderOpto.annualLabel = (TextView)localView.findViewById(R.id.indexAnnuelOpto);
            holderOpto.annualLabel.setText(R.string.indexAnnuelOpto);
            holderOpto.cadenceLabel = (TextView)localView.findViewById(R.id.cadenceOpto);
            holderOpto.cadenceLabel.setText(R.string.cadenceOpto);
            holderOpto.stackLabel = (TextView)localView.findViewById(R.id.pileOpto);
            holderOpto.stackLabel.setText(R.string.pileOpto);
            holderOpto.alarmView = (TextView)localView.findViewById(R.id.alarmesOpto);
            // The alarm label reflects trackingActivity.isRunning() at the moment the row is
            // built.
            if (!trackingActivity.isRunning())
            	holderOpto.alarmView.setText(R.string.noAlarme);
            else
            	holderOpto.alarmView.setText(R.string.alarmesOpto);
    		localView.setTag(holderOpto);
            Log.d("3PlayScan", "setTag Opto");
    	}
    	else
    	{
    		Log.d("3PlayScan", "Val isOpto n°1 : " + MainActivity.isOptoMode());
    		localView = inflater.inflate(R.layout.compteur_item, null);
    		holder = new ReadingViewHolder(this);
    		holder.number = (TextView)localView.findViewById(R.id.txtNumCompteur);
            holder.index = (TextView)localView.findViewById(R.id.txtIndexCourant);
            holder.dateTime = (TextView)localView.findViewById(R.id.txtDateHeure);
            holder.defaults = (TextView)localView.findViewById(R.id.txtDefaults);
            holder.radioType = (TextView)localView.findViewById(R.id.txtTypeRadio);
            localView.setTag(holder);
            Log.d("3PlayScan", "setTag Releve");
    	}
        Log.d("3PlayScan", "Val isOpto n°2 : " + MainActivity.isOptoMode());
        // A null item leaves the newly inflated row with only its static labels.
        ReadingItem readingitem = getItem(position);
        if (MainActivity.isOptoMode())
        {
    		if(readingitem != null)
    		{
    			Log.d("3PlayScan", "getTag Opto");
    			holderOpto = (OptoViewHolder)localView.getTag();
    	        holderOpto.numberView.setText(readingitem.meterNumber);
    	        holderOpto.indexView.setText(readingitem.currentIndex);
    	        holderOpto.annualIndexView.setText(readingitem.annualIndex);
    	        holderOpto.cadenceView.setText(readingitem.cadence);
    	        holderOpto.stackView.setText(readingitem.battery);
    	        holderOpto.dateTimeView.setText(readingitem.dateTime);
    	        holderOpto.annualDateView.setText(readingitem.annualDate);
    	        holderOpto.defaultsView.setText(readingitem.defaults);
    			// Every opto row gets the same tint, alpha 225 of 255.
    			localView.setBackgroundColor(Color.argb(225, 210, 210, 230));
    		}
        }
        else
        {
        	if(readingitem != null)
        	{
        		Log.d("3PlayScan", "getTag releve");
        		holder = (ReadingViewHolder)localView.getTag();
        		holder.number.setText(readingitem.meterNumber);
        		if (readingitem.indexSuffix == "")
        			holder.index.setText(readingitem.currentIndex);
        		else
        			holder.index.setText((new StringBuilder(String.valueOf(readingitem.currentIndex))).append("(").append(readingitem.indexSuffix).append(")").toString());
        		holder.dateTime.setText(readingitem.dateTime);
        		holder.defaults.setText(readingitem.defaults);
        		holder.radioType.setText(readingitem.radioType);
        		// With tours, the tint depends on the row's data. A non-empty index with no
        		// defaults uses 230,240,255. A non-empty index with defaults uses 255,170,150. An
        		// empty index uses 152,252,185.
        		if (MainActivity.hasTours())
        		{
        			if (!readingitem.currentIndex.equals(""))
        			{
        				if (readingitem.defaults.isEmpty())
        					localView.setBackgroundColor(Color.argb(225, 230, 240, 255));
        				else
        					localView.setBackgroundColor(Color.argb(225, 255, 170, 150));
        			}
        			else
        				localView.setBackgroundColor(Color.argb(225, 152, 252, 185));
        			// Only tour rows are marked selected.
        			localView.setSelected(true);
        		}
        		else if (readingitem.radioType.equals("SHA"))
        		{
            		if (readingitem.defaults.isEmpty())
            			localView.setBackgroundColor(Color.argb(225, 230, 255, 240));
            		else
            			localView.setBackgroundColor(Color.argb(225, 255, 130, 110));
        		}
        		else
        		{
        			// Covers the four mixes of defaults and suffix. With no defaults, a suffix
        			// gives 230,255,240, the SHA tint, and no suffix gives 230,240,255, the tour
        			// tint.
        			if (!readingitem.defaults.isEmpty() && readingitem.indexSuffix == "")
            			localView.setBackgroundColor(Color.argb(225, 255, 170, 150));
        			else if (!readingitem.defaults.isEmpty() && readingitem.indexSuffix != "")
        				localView.setBackgroundColor(Color.argb(225, 255, 150, 130));
        			else if (readingitem.defaults.isEmpty() && readingitem.indexSuffix != "")
        				localView.setBackgroundColor(Color.argb(225, 230, 255, 240));
        			else
        				localView.setBackgroundColor(Color.argb(225, 230, 240, 255));
        		}
        	}
        }
        return localView;
    }

    /**
     * Queried for isRunning when opto alarm labels are set.
     */
    final TrackingActivity trackingActivity;
    private LayoutInflater inflater;
}
