// Local stand-in for the HTTP host downloads.example: serves the files of a folder (stubs/http-root), on the JDK's com.sun.net.httpserver.
package localhosts;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Usage: java localhosts.LocalHttpServer [root-folder [port]] (defaults: stubs/http-root and 80).
 * A GET of /a/b.txt answers the file root/a/b.txt, or 404.
 */
public class LocalHttpServer {

    public static HttpServer start(final File root, int port) throws IOException {
        final String rootPath = root.getCanonicalPath() + File.separator;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                if (!file.getPath().startsWith(rootPath) || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/http-root");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(root, port);
        System.out.println("HTTP server on port " + port + " serving " + root.getAbsolutePath());
    }
}
