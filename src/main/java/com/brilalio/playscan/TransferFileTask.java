/*
 * Uploads the checked files from the CRDM folder on external storage over FTP, then deletes them
 * locally and drops them from the list. onPreExecute copies the checked file names into files on
 * the UI thread, and doInBackground runs uploadFiles and stores its code in result. onPostExecute
 * reads both to choose a toast and clean up, so files must be filled before the background step
 * reads it.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.brilalio.playscan.ftp.FileItem;
import com.brilalio.playscan.ftp.FtpClient;
import com.briraro.releveCompteur.util.ActivityHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Class pour l'envoi des fichiers en tache de fond
 *
 */
class TransferFileTask extends AsyncTask<Void, Integer, Void>{
	final TransferFileActivity activity;
	private ProgressDialog progressDialog;
	/**
	 * Zero or more means success; uploadFiles returns -1 for no files or missing settings, and a
	 * failed upload is pushed below -10.
	 */
	private int result = 0;
	private ArrayList<String>files = new ArrayList<String>();
	private Activity host;
	 
	 public TransferFileTask(TransferFileActivity activity, Activity host) {
	     this.activity = activity;
	     this.host = host;
	 }
	 
	 private int uploadFiles() {
			int result = 0;
			String dirs = Environment.getExternalStorageDirectory() + "/CRDM/";
			if (this.files.size() < 1) {
				//pas de fichier a charger
				result = -1;
			} else {
				String server = this.activity.preferences.getString("prefFileTransferIp", "");
				String login = this.activity.preferences.getString("prefFileTransferLogin", "");
				String password = this.activity.preferences.getString("prefFileTransferPassword", "");
				// All three settings must be non-empty, otherwise no connection is tried and -1 is
				// returned.
				if(!server.equals("") && !login.equals("") && !password.equals("")){	
					FtpClient client = new FtpClient("3PlayScan");
					result = client.connect(server, login, password);
					if(result > -1) {
						Log.d("3PlayScan", "répertoire de travail:"+client.getWorkingDirectory());
						for (String file:this.files) {
							// Each remote file keeps its local name; the first failure stops the
							// loop, so later files are not sent.
							result = client.uploadFile(dirs+file,file);
							if(result < 0)
								break;
						}
						// Shifting by 10 moves an upload failure below -10, for example -1 becomes
						// -11, which onPostExecute reports as a send error.
						if(result < 0)
							result -= 10;
					}
					// Disconnect also runs after a failed connect.
					client.disconnect();
				}else{
					result = -1;
				}
			}
			return result;
		}

	@Override
	protected Void doInBackground(Void... params) {		
		ActivityHelper.prepare(this.host);		
		this.result = this.uploadFiles();
		return null;
	}

protected void onPostExecute(Void nada) {
    String dirs = Environment.getExternalStorageDirectory() + "/CRDM/";
	if (this.progressDialog != null)
	    	  this.progressDialog.dismiss();
    // Checked before the result code, since an empty selection also yields -1.
    if (this.files.size() < 1) {
    	Toast.makeText(this.activity.getApplicationContext(), R.string.msg_no_files_selected, Toast.LENGTH_LONG).show();
    } else {
	// A failed upload (below -10) shows the send error, any other negative code the connection error.
	if (result > -1) {
		//envoi OK
		//effacement des fichiers
		for (String file:this.files) {
	    	File fichier = new File(dirs,file);
			// Deletion stops at the first file that cannot be removed and sets result to -1, so
			// the deletion error toast is shown; earlier files are already gone.
			boolean deleted = fichier.delete();
			if (!deleted) {
				result = -1;
				break;
			}
		}
		if (result < -10) {
			Toast.makeText(this.activity.getApplicationContext(), R.string.msg_err_send_file_on_ftp, Toast.LENGTH_LONG).show();
		} else if(result < 0) {
			Toast.makeText(this.activity.getApplicationContext(), R.string.msg_err_suppr_file, Toast.LENGTH_LONG).show();
		} else {
			//suppression ok
			//on enleve les fichiers effaces de l'ihm
			ArrayList<FileItem>lesFiles = this.activity.fileAdapter.items;
			// Walks backwards so removing index i does not shift the items still to visit.
			for (int i = lesFiles.size() -1; i >= 0; i--) {
				if (lesFiles.get(i).isChecked()) {
					lesFiles.get(i).setChecked(false);
					this.activity.fileAdapter.remove(lesFiles.get(i));
					lesFiles.remove(i);
				}
			}
			this.activity.fileAdapter.notifyDataSetChanged();
			ListView lv = (ListView) this.activity.findViewById(R.id.listView1);
			lv.setAdapter(this.activity.fileAdapter);
			Toast.makeText(this.activity.getApplicationContext(), R.string.msg_transfer_ok, Toast.LENGTH_SHORT).show();
		}
	} else {
		Toast.makeText(this.activity.getApplicationContext(), result < -10 ? R.string.msg_err_send_file_on_ftp : R.string.msg_err_connect_ftp, Toast.LENGTH_LONG).show();
	}	
		}
}


@Override
protected void onPreExecute() {
	super.onPreExecute();
	//recup des fichiers selectionnes
	this.files.clear();
	for (FileItem file:this.activity.fileAdapter.items) {
		if (file.isChecked())
			this.files.add(file.getFileName());
	}
	
	this.progressDialog = ProgressDialog.show(this.host,
            this.activity.getResources().getString(R.string.msg_wait), 
            this.activity.getResources().getString(R.string.msg_download_files),
            true);
}
}
