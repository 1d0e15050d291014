/*
 * Stand-in for the playlists service (POST /api/v1/playlists with {code, key}): answers the lists
 * registered for that device code in stubs/data/playlists.tsv, {"lists": []} for an unknown code.
 * A server written as {base} points at this same host (the panel stand-in).
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;

final class PlaylistsService {
    private final List<String[]> rows; // code, id, server, username, password, kind, liveFormat, name

    PlaylistsService(Path data) throws IOException {
        rows = StubServer.table(data.resolve("playlists.tsv"));
    }

    void register(HttpServer server) {
        server.createContext("/api/v1/playlists", ex -> {
            String code = StubServer.field(StubServer.body(ex), "code");
            String clean = code == null ? "" : code.replace(":", "").toUpperCase();
            StringJoiner lists = new StringJoiner(",", "{\"lists\":[", "]}");
            for (String[] r : rows) {
                if (!r[0].replace(":", "").equalsIgnoreCase(clean)) continue;
                lists.add("{\"id\":" + Long.parseLong(r[1])
                        + ",\"server\":" + StubServer.str(r[2].replace("{base}", StubServer.base(ex)))
                        + ",\"username\":" + StubServer.str(r[3]) + ",\"password\":" + StubServer.str(r[4])
                        + ",\"kind\":" + StubServer.str(r[5])
                        + ",\"liveFormat\":" + (r[6].isEmpty() ? "null" : StubServer.str(r[6]))
                        + ",\"name\":" + StubServer.str(r[7]) + "}");
            }
            StubServer.json(ex, 200, lists.toString());
        });
    }
}
