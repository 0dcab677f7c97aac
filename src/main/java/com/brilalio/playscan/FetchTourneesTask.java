/*
 * Runs an FTP fetch in the background for the round files the user checked. onPreExecute copies
 * the checked names and shows a progress dialog. doInBackground calls fetchFiles, which reads the
 * FTP settings, enters TOURNEES and, for each name, downloads the file, checks it on the server
 * and removes the local RETOUR copy, leaving a status code in result. onPostExecute then closes
 * the dialog, removes the checked rows if every file succeeded, and shows one message per code.
 * The fields filesToFetch and result carry data between the UI-thread steps and the background
 * step, relying on AsyncTask running them in that order.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.brilalio.playscan.ftp.FileItem;
import com.briraro.releveCompteur.util.ActivityHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Downloads each selected server file from TOURNEES into <external storage>/CRDM/TOURNEES, then
 * deletes the same-named local file under CRDM/RETOUR.
 */
class FetchTourneesTask extends AsyncTask<Void, Void, Void> {

    /**
     * Screen that supplies the file list adapter, the FTP settings in prefs and the resources for
     * messages.
     */
    final TourneeUploadActivity activity;

    /**
     * Context for the progress dialog and the argument to ActivityHelper.prepare; the constructor
     * takes it separately from activity.
     */
    private Activity owner;
    private ProgressDialog progressDialog;

    /**
     * Status of the last fetchFiles run, written on the worker thread and read by showResult;
     * AsyncTask runs onPostExecute after doInBackground, so the write is seen there.
     */
    private int result = 0;
    /**
     * Raw list that holds only String names; it is cleared and refilled in onPreExecute.
     */
    private ArrayList filesToFetch = new ArrayList();

    public FetchTourneesTask(TourneeUploadActivity activity, Activity owner) {
        this.activity = activity;
        this.owner = owner;
    }

    /**
     * True only when target's canonical path lies strictly below base. For base /sd/CRDM/TOURNEES,
     * the name "../RETOUR/x" resolves to /sd/CRDM/RETOUR/x and gives false. The added separator
     * keeps /sd/CRDM/TOURNEES2/x from matching. I/O errors give false.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns -1 when nothing is selected or the config is missing, -10 or -20 as for refresh, -30
     * for a rejected name or failed download, and -40 when checkFileExists is negative. Stops at
     * the first failing file; files handled before it stay downloaded and their RETOUR copies stay
     * deleted.
     */
    private int fetchFiles() {
        int result;

        // Vérification du chemin vers le dossier tournée
        String PlayScanFolderPath = Environment.getExternalStorageDirectory() + "/CRDM/TOURNEES";

        // mkdirs on a folder that already exists leaves it unchanged, so repeated runs need no
        // existence check.
        File folder = new File(PlayScanFolderPath);
        // Runs before the empty-selection check, so the folder exists even when there is nothing
        // to do. The mkdirs result is ignored.
        folder.mkdirs();

        // S'il n'y a rien à télécharger, on passe son chemin
        if (filesToFetch.size() < 1) {
            result = -1; // pas de fichiers sélectionnés
        }
        else {
            // The empty defaults make any missing setting fail the check below, so an unset
            // server, login or password gives -1 without creating a client.
            String ftpserver = activity.prefs.getString("prefFileTransferIp", "");
            String login = activity.prefs.getString("prefFileTransferLogin", "");
            String password = activity.prefs.getString("prefFileTransferPassword", "");

            if (!ftpserver.equals("") && !login.equals("") && !password.equals("")) {
                com.brilalio.playscan.ftp.FtpClient client = new com.brilalio.playscan.ftp.FtpClient("3PlayScan");

                // Any non-negative connect code counts as success; only a negative one leads to
                // -10.
                if (client.connect(ftpserver, login, password) > -1) {
                    // The login directory is only logged, then replaced by the fixed name TOURNEES
                    // that is passed to changeDirectory.
                    String workingDir = client.getWorkingDirectory();
                    Log.d("3PlayScan", "r\u00e9pertoire de travail:" + workingDir);
                    workingDir = "TOURNEES";
                    // The selection is non-empty in this branch, so the loop body runs at least
                    // once and the final result comes from the last file handled.
                    if ((result = client.changeDirectory(workingDir)) > -1) {
                        Log.d("3PlayScan", "Changement rep OK");
                        for (Iterator i = filesToFetch.iterator(); i.hasNext();) {
                            // The cast holds because onPreExecute adds only getFileName values.
                            String name = (String)i.next();

                            // Names come from the server listing, so any that would resolve
                            // outside the local folder are refused before anything is written.
                            if (!isInsideFolder(folder, new File(folder, name))) {
                                result = -30; // erreur de download
                                break;
                            }

                            // The local target names the same file the containment check just
                            // accepted; for example, T01.csv is written to
                            // .../CRDM/TOURNEES/T01.csv.
                            if ((result = client.downloadFile(name, PlayScanFolderPath + File.separator + name)) < 0) {
                                result = -30; // erreur de download
                                break;
                            }
                            else {
                                // Success leaves this call's value as the final result.
                                if ((result = client.checkFileExists(name)) < 0 ) {
                                    result = -40; // pb avec la suppression
                                    break;
                                }
                                else { // on supprime le fichier des retours
                                    // The RETOUR folder is not created here; when it is missing,
                                    // exists is false and nothing is deleted.
                                    File retourFolder = new File(Environment.getExternalStorageDirectory() + "/CRDM/RETOUR");
                                    File file2Delete = new File(retourFolder, name);
                                    // The same containment check guards deletion under RETOUR. The
                                    // delete result is ignored.
                                    if (isInsideFolder(retourFolder, file2Delete) && file2Delete.exists())
                                        file2Delete.delete();
                                }

                            }
                        }
                    }
                    else {
                        Log.d("3PlayScan", "Changement rep ERR");
                        result = -20; // erreur de répertoire de travail
                    }
                }
                else {
                    result = -10; // erreur de connexion au serveur
                }

                // Runs whenever a client was created, even after a failed connect.
                client.disconnect();
            }
            else {
                result = -1; // pas de configuration ftp renseignée
            }
        }

        return result;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Runs on the worker thread, before any FTP work, with owner as its argument.
        ActivityHelper.prepare(owner);

        // Kept in the field because doInBackground returns nothing for onPostExecute to receive.
        result = fetchFiles();

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The selected names are copied on the UI thread, so the background step works from a
        // fixed list and never reads the adapter.
        filesToFetch.clear();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (((FileItem)activity.adapter.getItem(i)).isChecked()) {
                // Only names are copied, so later changes to the rows' checked state do not alter
                // this run.
                filesToFetch.add(((FileItem)activity.adapter.getItem(i)).getFileName());
            }
        }

        // The last argument makes the dialog indeterminate; it stays on owner until showResult
        // dismisses it.
        progressDialog = ProgressDialog.show(owner, activity.getResources().getString(R.string.msg_wait), activity.getResources().getString(R.string.msg_upload_files), true);
    }

    @Override
    protected void onPostExecute(Void nothing) {
        // Runs on the UI thread after doInBackground, so result already holds the code from
        // fetchFiles.
        showResult(nothing);
    }

    protected void showResult(Void nothing) {
        // Arrêt de la popup de chargement
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Checked here rather than through result, because -1 also means a missing FTP config.
        if (filesToFetch.size() < 1) {
            Toast.makeText(activity.getApplicationContext(), R.string.msg_no_files_selected, Toast.LENGTH_LONG).show();
        }
        else {
            // Items are removed only when every selected file succeeded. After a failure none are
            // removed, even those already downloaded.
            if (result > -1) { // RAS
                // on efface les fichiers envoyés
                int i = 0;
                FileItem file;

                while (i < activity.adapter.getCount()) {
                    file = (FileItem) activity.adapter.getItem(i);
                    if (file.isChecked()) {
                        activity.adapter.remove(file);
                        // Cancels the increment because removal shifts the next item into slot i.
                        // For [a,b,c,d] with b removed at i=1, c moves to 1 and is checked next.
                        i--;
                    }
                    i++;
                }

                Toast.makeText(activity.getApplicationContext(), R.string.msg_upload_ok, Toast.LENGTH_SHORT).show();
                return;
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
            else if (result == -30) { // erreur de download d'un fichier
                Toast.makeText(activity.getApplicationContext(), R.string.msg_err_upload_ftp, Toast.LENGTH_LONG).show();
            }
            else if (result == -40) { // pb avec la suppression
                Toast.makeText(activity.getApplicationContext(), R.string.msg_err_delete_ftp, Toast.LENGTH_LONG).show();
            }
        }
    }

}
