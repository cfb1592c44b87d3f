// Stand-in for the server-list server, which can't be had here: it serves over HTTPS on loopback
// the CSV that ServerListParser reads, one row for each VPN endpoint that it really listens on.
// Run: java serverlist.ServerListServer IP:PORT:CC:Country ... (port 0 picks a free one). The
// client trusts its certificate through javax.net.ssl.trustStore=KEYSTORE (PKCS12, password
// PASSWORD).
package serverlist;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServerListServer {
    public static final File KEYSTORE = new File("target/server-list.p12");
    public static final String PASSWORD = "changeit";

    private final HttpsServer https;
    private final List<ServerSocket> endpoints = new ArrayList<>();

    /** Each endpoint is IP:PORT:CC:Country. */
    public ServerListServer(String... endpointSpecs) throws IOException, GeneralSecurityException {
        StringBuilder csv = new StringBuilder("*vpn_servers\n#HostName,IP,Score,Ping,Speed,CountryLong,CountryShort,"
                + "NumVpnSessions,Uptime,TotalUsers,TotalTraffic,LogType,Operator,Message,OpenVPN_ConfigData_Base64\n");
        for (String spec : endpointSpecs) {
            String[] parts = spec.split(":", 4);
            ServerSocket endpoint = new ServerSocket(Integer.parseInt(parts[1]), 50, InetAddress.getByName(parts[0]));
            endpoints.add(endpoint);
            new Thread(() -> holdConnections(endpoint)).start();
            String config = "client\ndev tun\nproto tcp\nremote " + parts[0] + " " + endpoint.getLocalPort() + "\n";
            // Every row carries the same fixed score, ping, speed, session, uptime, user and
            // traffic numbers. Its config holds only a remote and TCP, with no certificate or key
            // block, so these rows stand for no real server's figures.
            csv.append("vpn-").append(parts[2].toLowerCase()).append('-').append(endpoints.size()).append(',')
                    .append(parts[0]).append(",1000,10,100000000,").append(parts[3]).append(',').append(parts[2])
                    .append(",1,3600000,10,1000,2weeks,stand-in,,")
                    .append(Base64.getEncoder().encodeToString(config.getBytes(StandardCharsets.UTF_8))).append('\n');
        }
        byte[] body = csv.append("*\n").toString().getBytes(StandardCharsets.UTF_8);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        https.start();
    }

    public String url() {
        return "https://" + https.getAddress().getAddress().getHostAddress() + ":" + https.getAddress().getPort() + "/";
    }

    public void stop() throws IOException {
        https.stop(0);
        for (ServerSocket endpoint : endpoints) endpoint.close();
    }

    /** Accepts connections and keeps them open, as a VPN endpoint would. */
    private static void holdConnections(ServerSocket endpoint) {
        List<Socket> held = new ArrayList<>();
        try {
            while (true) held.add(endpoint.accept());
        } catch (IOException closed) {
            for (Socket socket : held) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A self-signed certificate for 127.0.0.1, made once by the JDK's keytool. */
    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        synchronized (KEYSTORE) {
            if (!KEYSTORE.exists()) {
                KEYSTORE.getAbsoluteFile().getParentFile().mkdirs();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "server-list", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                        "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                        "-keystore", KEYSTORE.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                        .inheritIO().start();
                try {
                    if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("server list at " + new ServerListServer(args).url());
    }
}
