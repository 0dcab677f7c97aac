package com.briraro.releveCompteur.storage;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.briraro.releveCompteur.ResourceIds;

public class StorageChecker {
    /*
     * Check if the external storage devices is mounted and available
     * displays error message if required.
     */
    public static boolean checkStorage(Context ctx) {
        // Passing true makes the result mean writability and also enables the read-only toast.
        return checkStorageState(ctx,true);
    }

    /*
     * Check if the external storage devices is mounted and available.
     * The read-only message is only displayed when showMessage is set,
     * the other error messages are always displayed.
     */
    private static boolean checkStorageState(Context ctx, boolean showMessage) {
        // Both flags start false, so any state not matched below reports unavailable.
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
            // Read-only is the only state whose message depends on showMessage. The shared and
            // other cases below always show a toast.
            if (showMessage) Toast
                    .makeText(
                            ctx,
                              ctx.getResources().getString(ResourceIds.msg_memStockLectureSeule) + ctx.getResources().getString(ResourceIds.msg_impPoursuivreOpe),
                            Toast.LENGTH_LONG).show();
        } else if (Environment.MEDIA_SHARED.equals(state)) {
            // We cannot read or write the media
        	mExternalStorageAvailable = mExternalStorageWriteable = false;
            Toast
                    .makeText(
                            ctx,
                              ctx.getResources().getString(ResourceIds.msg_memStockPartageSeule) + ctx.getResources().getString(ResourceIds.msg_impPoursuivreOpe),
                            Toast.LENGTH_LONG).show();
        } else {
            // Something else is wrong. It may be one of many other states, but all we
        	// need to know is we can neither read nor write
        	mExternalStorageAvailable = mExternalStorageWriteable = false;
            Toast
                    .makeText(
                            ctx,
                              ctx.getResources().getString(ResourceIds.msg_memStockPasAccessSeule) + ctx.getResources().getString(ResourceIds.msg_impPoursuivreOpe),
                            Toast.LENGTH_LONG).show();
        }
        
        // With showMessage true, a read-only medium returns false. With false, readable media is
        // enough.
        if ( showMessage == true ) {
        	return mExternalStorageWriteable;
        } else {
        	return mExternalStorageAvailable;
        }
    }
	
}
