/*
 * STAND-IN for the code-quality server, not the real server. It answers only the calls the
 * scanner and the commons library make, from a settings file, so that they can run here:
 *   GET  /api/product/details                      product and licence versions
 *   GET  /api/v2/sharedpackagedownload/NAME        zip of stubs/packages/NAME (v1: /api/v1/shardedpackagedownload/NAME)
 *   GET  /api/v1/repositories/UID/snapshots        snapshots of UID, newest first, at most "limit"
 *   GET  /api/v1/repositories/UID/config           username and password of UID, encrypted
 *   POST /api/v1/repositories/UID/contributors     keeps and prints the contributor list
 * Start: java stubs/StubServer.java PORT [SETTINGS]  (PORT 0 picks a free one; the first line
 * printed names it). It listens on localhost only and uses the JDK alone.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    private static final Pattern PACKAGE = Pattern.compile("/api/(v2/sharedpackagedownload|v1/shardedpackagedownload)/([\\w-]+)");
    private static final Pattern REPOSITORY = Pattern.compile("/api/v1/repositories/([^/]+)/(snapshots|config|contributors)");
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssXXX");

    private final Properties settings = new Properties();
    private final Map<String, String> contributors = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer();
        if (args.length > 1) {
            try (Reader in = Files.newBufferedReader(Paths.get(args[1]))) {
                stub.settings.load(in);
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("StubServer listening on port " + server.getAddress().getPort());
    }

    private String setting(String key, String defaultValue) {
        return settings.getProperty(key, defaultValue).trim();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        int status;
        try {
            Matcher repository = REPOSITORY.matcher(path);
            Matcher download = PACKAGE.matcher(path);
            boolean configCall = repository.matches() && repository.group(2).equals("config");
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // the library asks for credentials with its own token, so that call is not checked
            if (!configCall && !("Bearer " + setting("token", "stub-token")).equals(auth)) {
                status = send(exchange, 401, "application/json", "{\"error\":\"invalid token\"}");
            } else if (path.equals("/api/product/details")) {
                status = send(exchange, 200, "application/json", "{\"productVersion\":\"" + setting("productVersion", "v2")
                        + "\",\"licenseVersion\":\"" + setting("licenseVersion", "v2")
                        + "\",\"license\":{\"type\":\"" + setting("licenseType", "enterprise") + "\"}}");
            } else if (download.matches()) {
                status = sendPackage(exchange, download.group(2));
            } else if (repository.matches() && repository.group(2).equals("snapshots")) {
                status = send(exchange, 200, "application/json", snapshots(repository.group(1), uri.getQuery()));
            } else if (configCall) {
                String uid = repository.group(1);
                // a repository with no credentials configured gets an answer without them
                status = send(exchange, 200, "application/json", settings.getProperty("credentials." + uid + ".username") == null ? "{}"
                        : "{\"username\":\"" + encrypt(setting("credentials." + uid + ".username", ""))
                        + "\",\"password\":\"" + encrypt(setting("credentials." + uid + ".password", "")) + "\"}");
            } else if (repository.matches() && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                contributors.put(repository.group(1), body);
                System.out.println("contributors received for " + repository.group(1) + ": " + body.replaceAll("\\s+", " "));
                status = send(exchange, 200, "application/json", "{}");
            } else {
                status = send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = send(exchange, 500, "application/json", "{\"error\":\"" + e + "\"}");
        }
        System.out.println(exchange.getRequestMethod() + " " + uri + " -> " + status);
    }

    private static int send(HttpExchange exchange, int status, String type, String body) throws IOException {
        return send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return status;
    }

    /**
     * Zips the package folder at the time of the request, entries relative to that folder.
     */
    private int sendPackage(HttpExchange exchange, String name) throws IOException {
        Path folder = Paths.get(setting("packagesDir", "stubs/packages"), name);
        if (!Files.isDirectory(folder)) {
            return send(exchange, 404, "application/json", "{\"error\":\"no package " + name + "\"}");
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip); Stream<Path> files = Files.walk(folder)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                out.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace('\\', '/')));
                try (InputStream in = Files.newInputStream(file)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
        return send(exchange, 200, "application/zip", zip.toByteArray());
    }

    /**
     * Settings "snapshot.UID.ID=yyyy-MM-dd HH:mm:ss+hh:mm" give the snapshots of UID.
     */
    private String snapshots(String uid, String query) {
        int limit = Integer.MAX_VALUE;
        Matcher limitParam = Pattern.compile("(^|&)limit=(\\d+)").matcher(query == null ? "" : query);
        if (limitParam.find()) {
            limit = Integer.parseInt(limitParam.group(2));
        }
        String prefix = "snapshot." + uid + ".";
        List<String> keys = new ArrayList<>();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        keys.sort((a, b) -> OffsetDateTime.parse(setting(b, ""), TIMESTAMP).compareTo(OffsetDateTime.parse(setting(a, ""), TIMESTAMP)));
        return keys.stream().limit(limit)
                .map(key -> "{\"id\":" + key.substring(prefix.length()) + ",\"timestamp_raw\":\"" + setting(key, "") + "\"}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    /**
     * AES-GCM with the Base64 key in CORONA_CRY_KEY: Base64 of a 12-byte IV and the ciphertext.
     * An empty value stays empty.
     */
    private static String encrypt(String value) throws Exception {
        if (value.isEmpty()) {
            return "";
        }
        String key = System.getProperty("CORONA_CRY_KEY", System.getenv("CORONA_CRY_KEY"));
        if (key == null) {
            throw new IllegalStateException("CORONA_CRY_KEY is not set");
        }
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
