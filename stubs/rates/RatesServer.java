// Stand-in for the exchange-rate service at api.rates.example (tools/ExchangeRateFragment): serves rates.json over HTTPS on 127.0.0.1:443.
// Point the host here with -Djdk.net.hosts.file=stubs/rates/hosts and trust target/rates.p12 (javax.net.ssl.trustStore, password changeit).
package rates;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RatesServer {
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] pass = "changeit".toCharArray();
        File store = new File("target/rates.p12");
        if (!store.exists()) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "rates",
                    "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=api.rates.example", "-ext", "SAN=dns:api.rates.example",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start().waitFor();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        byte[] body = Files.readAllBytes(new File("stubs/rates/rates.json").toPath());
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Every request under this path, whatever its method or query, gets the same rates.json
        // bytes read once in start, so edits to that file show only after a restart.
        server.createContext("/scheduling/getexrate", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("rates server on https://api.rates.example/scheduling/getexrate");
    }
}
