package org.tornenex.gui;

/**
 * A file (or directory) on an FTP server, as listed by FTPFileModel and shown in an FTPList.
 */
public class FTPFile {

    private String name;

    public FTPFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
