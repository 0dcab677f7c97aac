/*
 * One click handler serves the upload screen's two buttons: refresh starts a RefreshFilesTask to
 * reload the FTP list, and upload starts a FetchTourneesTask.
 */
package com.brilalio.playscan;

import android.view.View;

class UploadButtonListener implements View.OnClickListener {

    final TourneeUploadActivity activity;

    UploadButtonListener(TourneeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonRefresh:
                // A new task is built on each click because an AsyncTask instance can run only
                // once.
                RefreshFilesTask refreshTask = new RefreshFilesTask(activity, activity);
                refreshTask.execute();
                break;

            case R.id.buttonUpload:
                FetchTourneesTask fetchTask = new FetchTourneesTask(activity, activity);
                fetchTask.execute();
                break;
        }
    }

}
