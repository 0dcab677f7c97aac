/*
 * Refreshes, in the background, the FTP file list shown in TourneeUploadActivity. onPreExecute
 * empties the activity's adapter and shows a progress dialog. doInBackground reads the server
 * settings from the activity's preferences, connects, moves into the TOURNEES directory and stores
 * the listed names in files. onPostExecute closes the dialog, then either fills the adapter with
 * one unchecked FileItem per name or shows a toast chosen by the error code left in result.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.brilalio.playscan.ftp.FileItem;
import com.briraro.releveCompteur.util.ActivityHelper;

import java.util.List;

class RefreshFilesTask extends AsyncTask<Void, Void, Void> {

    final TourneeUploadActivity activity;

    private Activity owner;
    private ProgressDialog progressDialog;

    /**
     * Status code passed from the worker thread to onPostExecute. A value above -1 means success,
     * and -1, -10 or -20 selects an error toast.
     */
    private int result = 0;
    private List<String> files;

    public RefreshFilesTask(TourneeUploadActivity activity, Activity owner) {
        this.activity = activity;
        this.owner = owner;
    }

    /**
     * Returns a status code instead of throwing. It gives -1 when server, login or password is
     * empty, -10 when connect returns below zero, -20 when the directory change fails, and
     * otherwise the non-negative changeDirectory result.
     */
    private int fetchFileList() {
        int result;

        String ftpserver = activity.prefs.getString("prefFileTransferIp", "");
        String login = activity.prefs.getString("prefFileTransferLogin", "");
        String password = activity.prefs.getString("prefFileTransferPassword", "");

        if (!ftpserver.equals("") && !login.equals("") && !password.equals("")) {
            com.brilalio.playscan.ftp.FtpClient client = new com.brilalio.playscan.ftp.FtpClient("3PlayScan");

            if (client.connect(ftpserver, login, password) > -1) {
                String workingDir = client.getWorkingDirectory();
                Log.d("3PlayScan", "r\u00e9pertoire de travail:" + workingDir);
                // The directory the server reports is only logged. The change always targets the
                // fixed TOURNEES name, and the listing uses the working directory reported after
                // that change.
                workingDir = "TOURNEES";
                if ((result = client.changeDirectory(workingDir)) > -1) {
                    Log.d("3PlayScan", "Changement rep OK");
                    files = client.listNames(client.getWorkingDirectory(), true, false);
                }
                else {
                    Log.d("3PlayScan", "Changement rep ERR");
                    result = -20; // erreur de répertoire de travail
                }
            }
            else {
                result = -10; // erreur de connexion au serveur
            }

            // Runs after both the success and the failed-connection branches, and is skipped when
            // settings are missing because no client exists then.
            client.disconnect();
        }
        else {
            result = -1; // pas de configuration ftp renseignée
        }

        return result;
    }

    @Override
    protected Void doInBackground(Void... params) {

        ActivityHelper.prepare(owner);

        result = fetchFileList();

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Because the list is cleared before the fetch, a failed refresh leaves it empty instead
        // of showing old names.
        activity.adapter.clear();

        progressDialog = ProgressDialog.show(owner, activity.getResources().getString(R.string.msg_wait), activity.getResources().getString(R.string.msg_refresh_files), true);
    }

    @Override
    protected void onPostExecute(Void nothing) {
        showResult(nothing);
    }

    protected void showResult(Void nothing) {
        // Arrêt de la popup de chargement
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (result > -1) { // RAS
            FileItem file;

            // A null list adds nothing but still reports success. Each name becomes both the file
            // name and the description of an unchecked FileItem.
            if (files != null) {
                for (String name : files) {
                    file = new FileItem(name, name, false);

                    activity.adapter.add(file);
                }
            }

            Toast.makeText(activity.getApplicationContext(), R.string.msg_refresh_ok, Toast.LENGTH_SHORT).show();
        }
        else if (result == -1) { // pas de configuration ftp
            Toast.makeText(activity.getApplicationContext(), R.string.msg_no_config_server_ftp, Toast.LENGTH_LONG).show();
        }
        else if (result == -10) { // erreur de connexion au serveur
            Toast.makeText(activity.getApplicationContext(), R.string.msg_err_connect_ftp, Toast.LENGTH_LONG).show();
        }
        else if (result == -20) { // erreur de répertoire de travail
            Toast.makeText(activity.getApplicationContext(), R.string.msg_err_change_dir_ftp, Toast.LENGTH_LONG).show();
        }
    }

}
