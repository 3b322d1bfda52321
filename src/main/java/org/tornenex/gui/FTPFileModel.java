package org.tornenex.gui;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * The files of one directory on an FTP server, read with an anonymous login. Each call connects,
 * does its work and disconnects, so a model can wait in a wizard page for any time.
 */
public class FTPFileModel {

    private String host;
    private int port;
    private String dir;
    private String[] fileNames = new String[0];

    /**
     * Connects to the host on the FTP port and lists the directory.
     */
    public FTPFileModel(String host, String dir) throws IOException {
        this(host, FTP.DEFAULT_PORT, dir);
    }

    public FTPFileModel(String host, int port, String dir) throws IOException {
        this.host = host;
        this.port = port;
        this.dir = "/";
        setDir(dir);
    }

    /**
     * Changes to a directory, absolute or relative to the current one, and lists it.
     *
     * @throws IOException when the server can't be reached or has no such directory
     */
    public void setDir(String dir) throws IOException {
        FTPClient client = connect();
        try {
            changeDir(client, dir);
            String newDir = client.printWorkingDirectory();
            org.apache.commons.net.ftp.FTPFile[] files = client.listFiles();
            List<String> names = new ArrayList<String>();
            for (org.apache.commons.net.ftp.FTPFile f : files) {
                if (f != null && !f.getName().equals(".") && !f.getName().equals("..")) {
                    names.add(f.getName());
                }
            }
            fileNames = names.toArray(new String[0]);
            this.dir = newDir != null ? newDir : dir;
        } finally {
            disconnect(client);
        }
    }

    /**
     * @return the names of the files and directories in the current directory
     */
    public String[] getFileNames() {
        return fileNames;
    }

    /**
     * Copies a file of the current directory to a local file.
     */
    public void downloadFile(File file, String name) throws IOException {
        FTPClient client = connect();
        try {
            changeDir(client, dir);
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            try {
                if (!client.retrieveFile(name, os)) {
                    throw new IOException("Unable to download " + name + " from " + host + ": " + client.getReplyString());
                }
            } finally {
                os.close();
            }
        } finally {
            disconnect(client);
        }
    }

    private void changeDir(FTPClient client, String dir) throws IOException {
        if (!client.changeWorkingDirectory(this.dir) || !client.changeWorkingDirectory(dir)) {
            throw new IOException("No directory " + dir + " on " + host + ".");
        }
    }

    private FTPClient connect() throws IOException {
        FTPClient client = new FTPClient();
        client.setConnectTimeout(30000);
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login("anonymous", "anonymous@")) {
            disconnect(client);
            throw new IOException("Unable to log in to " + host + ".");
        }
        client.enterLocalPassiveMode();
        client.setFileType(FTP.BINARY_FILE_TYPE);
        return client;
    }

    private static void disconnect(FTPClient client) {
        try {
            if (client.isConnected()) {
                client.logout();
                client.disconnect();
            }
        } catch (IOException e) {
            // the connection is gone either way
        }
    }
}
