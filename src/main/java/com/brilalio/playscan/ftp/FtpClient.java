/*
 * Wraps an Apache Commons Net FTP client in methods that log through android.util.Log and report
 * outcomes as int codes instead of throwing. connect must run first, because it creates the
 * underlying client that every other method uses directly. The class keeps its own copy of the
 * server's current directory in workingDirectory. getWorkingDirectory seeds that copy and a
 * successful changeDirectory advances it. checkFileExists and changeDirectory build their paths
 * from it. Transfers and directory changes return 1 for an IOException whose message contains
 * "Server closed connection", kept apart from other I/O failures.
 */
package com.brilalio.playscan.ftp;

import android.os.StrictMode;
import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class FtpClient {
    /**
     * Set only after a login with a positive reply, and cleared only by a disconnect that
     * succeeds. While it is false, disconnect sends nothing, and connect closes the socket.
     */
    private boolean connected = false;
    private String logTag = "";
    private FTPClient ftpClient = null;
    /**
     * Client-side record of the server directory, empty until getWorkingDirectory or a successful
     * changeDirectory sets it. While it is empty, changeDirectory("pub") asks for "/pub", since
     * File.separator is "/" on Android.
     */
    private String workingDirectory = "";

    /**
     * The tag must not be null, because equals is called on it; an empty tag falls back to the
     * class name.
     */
    public FtpClient(String tag) {
        logTag = tag;
        if (logTag.equals("")) {
            logTag = this.getClass().getName();
        }

        // Lifts every StrictMode check for the thread that runs this constructor, so blocking
        // socket calls made later on that same thread are not stopped by StrictMode's network
        // check.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Writes each line of the reply to the last FTP command at debug level, prefixed with SERVER:.
     * It runs after a store attempt returns, not after an exception.
     */
    private void logReplies() {
        String[] replies = ftpClient.getReplyStrings();
        if ((replies != null) && (replies.length > 0)) {
            for (String aReply : replies) {
                String formatedReply = "SERVER: " + aReply;
                Log.d(logTag, formatedReply);
            }
        }
    }

    // Adds a file to the FTP server.
    // The error code is: 0 = operation has been successful, -1 = general error, -2 = filenotfound, -3 = failed uploading file, 1 = connection reset and needs reset
    public int uploadFile(String sourceFileName, String destFileName) {
        int rc = 0;
        File file = new File(sourceFileName);
        try {
            FileInputStream input;
            // A missing or unreadable source throws FileNotFoundException here, before any
            // transfer. Being a subclass of IOException, it has to be caught ahead of it to map to
            // -2.
            input = new FileInputStream(file);
            boolean status;
            try {
                status = ftpClient.storeFile(destFileName, input);
            } finally {
                // Closes the local stream whether storeFile returns or throws; an IOException from
                // close itself lands in the -1 branch.
                input.close();
            }
            if (!status) {
                Log.d(logTag, "PROBLEME lors du upload du fichier:" + sourceFileName);
                rc = -3;
            }

            logReplies();

        } catch (FileNotFoundException e) {
            Log.d(logTag, "PROBLEME lors du upload du fichier:" + sourceFileName + ", err=" + e.getMessage());
            rc = -2;
        } catch (IOException e) {
            Log.d(logTag, "PROBLEME lors du upload du fichier:" + sourceFileName + ", err=" + e.getMessage());
            rc = -1;
            // Only a message containing exactly this text turns -1 into 1.
            if (e.getMessage() != null && e.getMessage().indexOf("Server closed connection") > -1) {
                rc = 1;
            }
        }


        return rc;
    }

    // Connects to the FTP server
    // The error code is: 0 = operation has been successful, -1 = general error, -2 = socketexceoption, -3 = login incorrect
    public int connect(String server, String userName, String password) {
        int rc = 0;
        // Every call builds a fresh client, so settings from an earlier session do not carry over.
        ftpClient = new FTPClient();

        try {
            ftpClient.connect(server, FTP.DEFAULT_PORT);

            // Success is judged from the reply code of the last command, not from login's return
            // value: a 230 reply is a positive completion, a 530 is not and gives -3.
            ftpClient.login(userName, password);
            boolean status = FTPReply.isPositiveCompletion(ftpClient.getReplyCode());

            if (status) {
                // Binary and passive mode are set only after a good login. Binary keeps
                // transferred bytes unchanged, and passive mode has the client open each data
                // connection.
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                ftpClient.enterLocalPassiveMode();
                Log.d(logTag, ">>> connecté au FTP");

                connected = true;
            } else {
                rc = -3;
            }

        } catch (SocketException e) {
            Log.d(logTag, "PROBLEME lors de la connexion au serveur FTP, err=" + e.getMessage());
            rc = -2;
        } catch (IOException e) {
            Log.d(logTag, "PROBLEME lors de la connexion au serveur FTP, err=" + e.getMessage());
            rc = -1;
        }

        // A refused or failed login leaves the control socket open: it is closed here.
        if (!connected) {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                Log.d(logTag, "PROBLEME lors de la déconnexion au serveur FTP, err=" + e.getMessage());
            }
        }

        return rc;
    }

    public String getWorkingDirectory() {
        String path = "";
        try {
            // On an IOException, path stays empty, and that empty value also replaces
            // workingDirectory below.
            path = ftpClient.printWorkingDirectory();
        } catch (IOException e) {
            Log.d(logTag, "PROBLEME lors de la récupération du répertoire de travail, err=" + e.getMessage());
        }

        workingDirectory = path;

        return path;
    }

    // Fetches all the names of the files (or directories) in a specific path of the FTP server
    public List listNames(String filter, boolean getFiles, boolean getDirectories) {
        // Raw list whose elements are the String names, so callers must cast them.
        List fileNames = new ArrayList();
        try {
            // filter goes straight to listFiles as the path or pattern to list.
            FTPFile[] ftpFiles = ftpClient.listFiles(filter);

            for (FTPFile ftpFile : ftpFiles) {
                String fileName = ftpFile.getName();
                // Anything that is not a plain file, such as a directory or a link, counts as a
                // directory here.
                boolean isFile = ftpFile.isFile();

                if ((isFile) && getFiles) {
                    fileNames.add(fileName);
                } else if ((!isFile) && getDirectories) {
                    fileNames.add(fileName);
                }
            }
        } catch (Exception e) {
            // Any failure, including connect never having run, is logged and returns whatever
            // names were collected, usually none.
            Log.d(logTag, "PROBLEME lors de la récupération des fichiers du répertoire: " + filter + ", err:" + e.getMessage());
        }

        return fileNames;
    }

    // Disconnects from the FTP server
    // The error code is: 0 = operation has been successful, -1 = general error
    public int disconnect() {
        int rc = 0;
        // Without an active session nothing is sent to the server and 0 is returned.
        if (connected) {
            try {
                // If logout throws, disconnect is skipped and connected stays true, so a later
                // call tries both steps again.
                ftpClient.logout();
                ftpClient.disconnect();
                connected = false;
                Log.d(logTag, "<<< déconnecté du FTP");
            } catch (IOException e) {
                Log.d(logTag, "PROBLEME lors de la déconnexion au serveur FTP, err=" + e.getMessage());
                rc = -1;
            }
        }

        return rc;
    }

    // Checks if a file exists on the FTP server
    // The error code is: 0 = operation has been successful, -1 = general error, -10 file doesnt exists
    public int checkFileExists(String filename) {
        // The name is resolved against the tracked directory, so "/pub" and "a.txt" give
        // "/pub/a.txt".
        String actualFilename = workingDirectory + File.separator + filename;

        // Stays -1 when deleteFile throws, because the catch below does nothing.
        int rc = -1;
        try {
            boolean fileExists = false;
            // Existence is read from a successful delete, so when the file exists this call also
            // removes it from the server.
            fileExists = ftpClient.deleteFile(actualFilename);
            if (!fileExists) {
                rc = -10;
            } else {
                rc = 0;
            }
        } catch (IOException e) {

        }

        return rc;
    }

    // Downloads a file on the FTP server and saves to a sepcified location
    // The error code is: 0 = operation has been successful, -1 = general error, -2 = filenotfound, -3 = failed downloading file, 1 = connection reset and needs reset
    public int downloadFile(String sourceFileName, String targetFileName) {
        int rc = 0;
        try {
            // Opening the target creates or empties the local file before any transfer. A failure
            // to open it, such as a missing parent folder, gives -2.
            FileOutputStream output = new FileOutputStream(targetFileName);

            boolean status;
            try {
                status = ftpClient.retrieveFile(sourceFileName, output);
            } finally {
                output.close();
            }

            if (!status) {
                Log.d(logTag, "PROBLEME lors du download du fichier:" + sourceFileName);
                rc = -3;
            } else {
                Log.d(logTag, "Chargement du fichier: " + sourceFileName + " réussi");
            }

        } catch (FileNotFoundException e) {
            Log.d(logTag, "PROBLEME lors du download du fichier:" + sourceFileName + ", FileNotFoundException=" + e.getMessage());
            rc = -2;
        } catch (IOException e) {
            Log.d(logTag, "PROBLEME lors du download du fichier:" + sourceFileName + ", IOException=" + e.getMessage());
            rc = -1;
            if (e.getMessage() != null && e.getMessage().indexOf("Server closed connection") > -1) {
                rc = 1;
            }
        }

        return rc;
    }

    // Changes the current working directory (input could be relative (..) or a subdirectory name) on the FTP server
    // The error code is: 0 = operation has been successful, -1 = general error, -2 = directory does not exist, 1 = connection reset, needs reset
    public int changeDirectory(String path) {
        int rc = 0;

        String actualPath;
        // Only a path starting with "../" goes up, and it climbs one level whatever follows: from
        // "/pub/data", "../x" gives "/pub". A bare ".." does not match and is appended like a
        // name.
        if (path.indexOf("../") == 0) {
            actualPath = workingDirectory;
            // With no "/" in the tracked directory, actualPath stays the whole tracked directory,
            // so the request targets the same place.
            int endIndex = actualPath.lastIndexOf("/");
            if (endIndex > -1) {
                actualPath = actualPath.substring(0, endIndex);
            }
        } else {
            actualPath = workingDirectory + File.separator + path;
        }

        try {
            boolean status;
            status = ftpClient.changeWorkingDirectory(actualPath);
            if (status) {
                // The tracked directory changes only when the server accepts the new path, so a
                // refused change keeps the old value.
                workingDirectory = actualPath;
                Log.d(logTag, "new path:" + workingDirectory);
            } else {
                rc = -2;
            }
        } catch (IOException e) {
            Log.d(logTag, "PROBLEME lors du changement de répertoire de travail, err=" + e.getMessage());
            rc = -1;
            if (e.getMessage() != null && e.getMessage().indexOf("Server closed connection") > -1) {
                rc = 1;
            }
        }
        return rc;
    }
}
