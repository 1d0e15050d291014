/*
 * Stand-in for the update server: GET /version.json from stubs/data/version.properties, with the
 * SHA-256 and size computed from the APK file it names; GET of that APK path serves the file.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Properties;

final class UpdateServer {
    private final Path data;

    UpdateServer(Path data) {
        this.data = data;
    }

    void register(HttpServer server) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(data.resolve("version.properties"))) {
            p.load(r);
        }
        String apk = p.getProperty("apk");
        Path file = data.resolve(p.getProperty("file"));
        server.createContext("/version.json", ex -> {
            byte[] bytes = Files.readAllBytes(file);
            String sha;
            try {
                sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            StubServer.json(ex, 200, "{\"versionCode\":" + Integer.parseInt(p.getProperty("versionCode"))
                    + ",\"versionName\":" + StubServer.str(p.getProperty("versionName"))
                    + ",\"notes\":" + StubServer.str(p.getProperty("notes"))
                    + ",\"minCode\":" + Integer.parseInt(p.getProperty("minCode"))
                    + ",\"sha256\":\"" + sha + "\",\"sizeMb\":" + Math.round(bytes.length / 10485.76) / 100.0
                    + ",\"apk\":" + StubServer.str(apk) + "}");
        });
        server.createContext(apk, ex -> StubServer.send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file)));
    }
}
