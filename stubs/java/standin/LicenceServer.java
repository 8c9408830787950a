/*
 * STAND-IN, not the real service: replaces the outside licence web service
 * (http://license-server.example/LicenseApp/WebService1.asmx, SOAP 1.1) for local runs and tests.
 * It refuses every licence: both operations, androidLicenseLoadingCheck_UpdateOne and
 * androidLicenseCheck_UpdateOne, always answer false. The app keeps its licence address and
 * reaches this server as the JVM's HTTP proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>), so requests arrive with an absolute request URI; the JDK HttpServer
 * routes those by their path, and the context "/" takes them all.
 *
 * Start alone: main [port] (default 8089). In-process: LicenceServer.start(0).port() / stop().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public final class LicenceServer {

    public static final int DEFAULT_PORT = 8089;
    static final List<String> OPERATIONS = List.of("androidLicenseLoadingCheck_UpdateOne", "androidLicenseCheck_UpdateOne");

    private final HttpServer server;

    private LicenceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static LicenceServer start(int port) throws IOException { return new LicenceServer(port); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        LicenceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Licence service stand-in listening on http://127.0.0.1:" + s.port()
                + "/ (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String action = Objects.toString(ex.getRequestHeaders().getFirst("SOAPAction"), "").replace("\"", "");
        // The operation named by SOAPAction (http://tempuri.org/<op>), else the first one found in the body.
        String op = OPERATIONS.stream().filter(o -> action.endsWith("/" + o)).findFirst()
                .orElse(OPERATIONS.stream().filter(o -> request.contains(o)).findFirst().orElse(null));
        int status = "POST".equals(ex.getRequestMethod()) && op != null ? 200 : 500;
        String inner = status == 200
                ? "<" + op + "Response xmlns=\"http://tempuri.org/\"><" + op + "Result>false</" + op + "Result></" + op + "Response>"
                : "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown operation</faultstring></soap:Fault>";
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + inner + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
