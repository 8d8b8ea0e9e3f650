package licenseserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the maker's license server, which can't be had here. It listens on 127.0.0.1 and
 * answers every license request (LicenseBeacon json, POSTed by unnamed.LicenseBeaconManager) with a
 * LicenseBeaconResponse that carries no license and an error: it always refuses.
 *
 * Run: java licenseserver.RefusingLicenseServer [port]   (default 18090), then point the program at
 * it with the setting licenseServerUrl = http://127.0.0.1:18090/license (config table, or
 * -DlicenseServerUrl=...).
 */
public final class RefusingLicenseServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                while (in.read(buffer) > 0) {
                    // the request is read and dropped
                }
                in.close();
                JsonObject reply = new JsonObject();
                reply.addProperty("errorsFromServer", "license refused (stand-in license server)");
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.out.println("refusing license server on 127.0.0.1:" + port);
    }
}
