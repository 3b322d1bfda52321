/*
 * Starts a local FTP server on stubs/ftp-root before each test and stops it after each test. The
 * test then walks the server's folders through one FTPFileModel: it lists the start folder, moves
 * into a platform folder, downloads and parses a file, moves back by absolute path, and tries a
 * folder that does not exist.
 */
package org.tornenex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import localhosts.LocalFtpServer;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.io.csv.AnnotationFile;

/**
 * The website's platform folders listed and a chip annotation file downloaded from the local FTP
 * stand-in, as PlatformPage and ChipPage use the model.
 */
public class FTPFileModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FtpServer server;
    private int port;

    @Before
    public void startServer() throws Exception {
        // Binding port 0 lets the system choose a free port; the socket is closed again so the
        // server can listen on that port.
        ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        server = LocalFtpServer.start(new File("stubs/ftp-root"), port);
    }

    @After
    public void stopServer() {
        // Stopping the server here frees the port for the server that the next test starts.
        server.stop();
    }

    @Test
    public void listsPlatformsAndDownloadsAChip() throws Exception {
        FTPFileModel model = new FTPFileModel("127.0.0.1", port, "/pub/genepattern/csv");
        List<String> platforms = Arrays.asList(model.getFileNames());
        // The listing itself is the failure message, so a failed run shows what the server
        // returned.
        assertTrue(platforms.toString(), platforms.contains("Affymetrix") && platforms.contains("RNAi"));

        // A bare name moves into that subfolder of the current folder.
        model.setDir("Affymetrix");
        assertEquals(Arrays.asList("Demo_U100A.na24.annot.csv.zip"), Arrays.asList(model.getFileNames()));
        File file = folder.newFile("csv.zip");
        // The zip is written to the temporary file and parsed by AnnotationFile, which must find
        // the symbol the stub holds for probe 1000_at.
        model.downloadFile(file, model.getFileNames()[0]);
        AnnotationFile annotations = new AnnotationFile(file.getPath(), true, new String[]{"Gene Symbol"});
        assertEquals("KRAS", annotations.getValue("1000_at", 0));

        // revisiting PlatformPage goes back to the platforms
        model.setDir("/pub/genepattern/csv");
        // An absolute path gives the same listing as the one the model started with.
        assertEquals(platforms, Arrays.asList(model.getFileNames()));
        try {
            // A folder that does not exist makes setDir throw IOException.
            model.setDir("NoSuchPlatform");
            fail();
        } catch (IOException expected) {
        }
    }
}
