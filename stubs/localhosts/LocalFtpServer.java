// Local stand-in for the FTP host ftp.genome-data.example: serves a folder (stubs/ftp-root) read-only to anonymous users, on Apache FtpServer.
package localhosts;

import java.io.File;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * Usage: java localhosts.LocalFtpServer [root-folder [port]] (defaults: stubs/ftp-root and 21).
 */
public class LocalFtpServer {

    /**
     * Starts a server on the port that lets the user "anonymous" (any password) read the folder.
     */
    public static FtpServer start(File root, int port) throws FtpException {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setPort(port);
        serverFactory.addListener("default", listenerFactory.createListener());

        UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(root.getAbsolutePath());
        userManager.save(anonymous);
        serverFactory.setUserManager(userManager);

        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }

    public static void main(String[] args) throws FtpException {
        File root = new File(args.length > 0 ? args[0] : "stubs/ftp-root");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 21;
        start(root, port);
        System.out.println("FTP server on port " + port + " serving " + root.getAbsolutePath());
    }
}
