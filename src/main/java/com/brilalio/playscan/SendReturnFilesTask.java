/*
 * Uploads the checked return files in the background. onPreExecute copies the checked names and
 * opens a progress dialog. doInBackground runs moveFilesToReturn, which connects with the stored
 * FTP settings and enters RETOUR. For each name it uploads the local RETOUR copy, deletes that
 * copy and deletes any TOURNEES file of the same name, stopping at the first failure.
 * onPostExecute maps the stored code to a message; on success it also removes the checked rows and
 * finishes the activity with RESULT_OK.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.brilalio.playscan.ftp.FileItem;
import com.brilalio.playscan.ftp.FtpClient;
import com.briraro.releveCompteur.util.ActivityHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Class pour le transfert des fichiers en tache de fond
 *
 */
class SendReturnFilesTask extends AsyncTask<Void, Integer, Void>{
	/**
	 * Screen whose adapter, prefs and resources the task uses, and which it finishes on success.
	 */
	final TourneeDownloadActivity activity;
	private ProgressDialog progressDialog;
	/**
	 * Written on the worker thread by doInBackground and read on the UI thread in onPostExecute.
	 */
	private int result = 0;
	/**
	 * Names captured in onPreExecute; each is both the remote name and the file name under the
	 * local RETOUR folder.
	 */
	private ArrayList<String>files = new ArrayList<String>();
	private Activity host;
	 
	 public SendReturnFilesTask(TourneeDownloadActivity activity, Activity host) {
	     this.activity = activity;
	     this.host = host;
	 }
	 
	 // envoi des fichiers sur le serveur FTP
	 // dans le sous repertoire RETOUR
	 private int moveFilesToReturn() {
			// Codes: -1 nothing selected or FTP settings incomplete, -10 connect failed, -20
			// cannot enter RETOUR, -30 upload failed, -40 local delete failed; onPostExecute shows
			// one message per code.
			int result = 0;
			// Source folder of the uploads, where each sent file is then deleted.
			String dirs = Environment.getExternalStorageDirectory() + "/CRDM/RETOUR";
			// Creates the local RETOUR folder even when nothing is sent; the mkdirs result is not
			// checked.
			new File(dirs).mkdirs();
			if (this.files.size() < 1) {
				//pas de fichier a charger
				result = -1;
			} else {
				String server = this.activity.prefs.getString("prefFileTransferIp", "");
				String login = this.activity.prefs.getString("prefFileTransferLogin", "");
				String password = this.activity.prefs.getString("prefFileTransferPassword", "");
				if(!server.equals("") && !login.equals("") && !password.equals("")){					
					FtpClient client = new FtpClient("3PlayScan");
					result = client.connect(server, login, password);
					if(result > -1) {
						Log.d("3PlayScan", "répertoire de travail:"+client.getWorkingDirectory());
						result = client.changeDirectory("RETOUR");
						if(result > -1) {
							Log.d("3PlayScan", "Changement rep OK");
							// Files handled before a failing one stay uploaded and deleted;
							// nothing is undone, and after the break the remaining names are not
							// tried.
							for (String file:this.files) {
								// dirs has no trailing separator, hence the one added, e.g.
								// ".../RETOUR" + "/" + "T01.csv".
								result = client.uploadFile(dirs+File.separator+file,file);
								if(result < 0) {
									result = -30; // erreur lors de l'upload
									break;
								}
								// suppression fichier retour
								File fichier = new File(dirs+File.separator+file);							
								boolean deleted = fichier.delete();								
								if (!deleted) {
									result = -40; // erreur suppression fichier
									break;
								}
								// suppression fichier tournee
								File tournee = new File(Environment.getExternalStorageDirectory() + "/CRDM/TOURNEES"+File.separator+file);
								// Unlike the RETOUR delete, a failure here is not reported, and
								// result keeps the upload's code.
								if (tournee.exists()) {
									tournee.delete();
								}
								
							}
						} else {
							result = -20; //erreur de changement de répertoire
							Log.d("3PlayScan", "Changement rep ERR");
						}
					} else {
						// The connect code itself is replaced by -10.
						result = -10; // erreur de connexion
					}
					// Reached whether or not connect succeeded.
					client.disconnect();
				}else{
					// Same -1 as an empty selection; onPostExecute tells the two apart by checking
					// files first.
					result = -1;
				}
			}			
			return result;
		}

	@Override
	protected Void doInBackground(Void... params) {		
		// Runs on the worker thread, before any FTP work, with host as its argument.
		ActivityHelper.prepare(this.host);
		
		this.result = this.moveFilesToReturn();
		
		return null;
	}

	/**
	 * Runs on the UI thread after doInBackground, so result already holds the transfer code.
	 */
	protected void onPostExecute(Void nada) {
		if (this.progressDialog != null)
			    this.progressDialog.dismiss();
        if (this.files.size() < 1) {
        	        	
        	Toast.makeText(this.activity.getApplicationContext(), R.string.msg_no_files_selected, Toast.LENGTH_LONG).show();
        } else {
        	if (this.result > -1) {
        		//enlever les ihm
        		for (int i = 0; i < activity.adapter.getCount(); i++) {
        			FileItem file = activity.adapter.getItem(i);
        			if (file.isChecked()) {
        				activity.adapter.remove(file);
        				i--;
        			}
        		}       		
        		Toast.makeText(this.activity.getApplicationContext(), R.string.msg_download_ok, Toast.LENGTH_SHORT).show();
        		// DownloadClickListener passes the same activity as both host and activity, so the
        		// result is set on the activity being finished.
        		Intent intent = host.getIntent();
    	        host.setResult(Activity.RESULT_OK, intent);
    	        activity.finish();
        	} else {
        		// moveFilesToReturn returns only a non-negative value or one of these codes, so
        		// each failure shows one message.
        		if(this.result == -1)
        			Toast.makeText(this.activity.getApplicationContext(), R.string.msg_no_config_server_ftp, Toast.LENGTH_LONG).show();
        		else if (this.result == -10) {
        			Toast.makeText(this.activity.getApplicationContext(), R.string.msg_err_connect_ftp, Toast.LENGTH_LONG).show();
        		} else if (result == -20) {
        			Toast.makeText(this.activity.getApplicationContext(), R.string.msg_err_change_dir_ftp, Toast.LENGTH_LONG).show();
        		} else if (result == -30) {
        			Toast.makeText(this.activity.getApplicationContext(), R.string.msg_err_download_ftp, Toast.LENGTH_LONG).show();
        		} else if (result == -40) {
        			Toast.makeText(this.activity.getApplicationContext(), R.string.msg_err_delete_file, Toast.LENGTH_LONG).show();
        		}
        	}
        }
	}


	/**
	 * Snapshots the checked names on the UI thread before the background work reads them.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//recup des fichiers selectionnes
		this.files.clear();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (activity.adapter.getItem(i).isChecked()) {
				this.files.add(activity.adapter.getItem(i).getFileName());
			}
		}
		
		// Indeterminate dialog on host, dismissed at the start of onPostExecute.
		this.progressDialog = ProgressDialog.show(this.host,
                this.activity.getResources().getString(R.string.msg_wait), 
                this.activity.getResources().getString(R.string.msg_upload_files),
                true);
	}
}
