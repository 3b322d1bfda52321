package org.tornenex.gui;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JList;

/**
 * A list of the files in a directory on an FTP server, from which the user picks some.
 */
public class FTPList extends JList {

    /**
     * @param comparator the order of the file names, or null for the server's order
     */
    public FTPList(String host, String dir, Comparator<String> comparator) {
        try {
            String[] names = new FTPFileModel(host, dir).getFileNames().clone();
            if (comparator != null) {
                Arrays.sort(names, comparator);
            }
            FTPFile[] files = new FTPFile[names.length];
            for (int i = 0; i < names.length; i++) {
                files[i] = new FTPFile(names[i]);
            }
            setListData(files);
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showErrorDialog(null, "Unable to connect to the website.");
        }
    }
}
