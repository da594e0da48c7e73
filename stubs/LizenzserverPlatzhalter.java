/*
 * Platzhalter für den Lizenzserver (REST, JSON-POST auf <basis>/letto/...), der hier nicht verfügbar ist.
 * Er lehnt jede Anfrage ab: Lizenz "ungueltig", kein Restkey, Status nicht OK, false.
 * Nur JDK (com.sun.net.httpserver), lauscht nur auf der Loopback-Adresse.
 * Start: java stubs/LizenzserverPlatzhalter.java [port]   (Standard 8099)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LizenzserverPlatzhalter {

    static final String MELDUNG = "\"Lizenzserver-Platzhalter: Anfrage abgelehnt\"";
    static final String STATUS  = "{\"reststatus\":\"ERROR\",\"msg\":" + MELDUNG + "}";

    /** Ablehnung je Endpunkt, im JSON-Format der Antwort-DTOs des Clients */
    static final Map<String, String> ANTWORTEN = Map.of(
            "/letto/getschule",           "{\"restkey\":\"\",\"reststatus\":" + STATUS + "}",
            "/letto/updateschule",        "{\"restkey\":\"\",\"reststatus\":" + STATUS + "}",
            "/letto/licensecheckschule",  "{\"result\":\"ungueltig\",\"licenseKey\":\"\"}",
            "/letto/getserverrestkey",    "{\"restkey\":\"\",\"msg\":" + MELDUNG + ",\"result\":\"ERROR\"}",
            "/letto/getserverinfo",       "{\"restkey\":\"\",\"msg\":" + MELDUNG + "}",
            "/letto/updateserverinfo",    "false",
            "/letto/getschullizenzen",    "{\"reststatus\":" + STATUS + ",\"schulen\":[]}");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LizenzserverPlatzhalter::antworte);
        server.start();
        System.out.println("Lizenzserver-Platzhalter auf Port " + server.getAddress().getPort());
    }

    static void antworte(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String antwort = ANTWORTEN.get(ex.getRequestURI().getPath());
        int code = antwort == null ? 404 : "POST".equals(ex.getRequestMethod()) ? 200 : 405;
        byte[] b = (code == 200 ? antwort : "{\"msg\":\"nicht vorhanden\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
