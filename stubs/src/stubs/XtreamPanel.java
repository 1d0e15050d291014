/*
 * Stand-in for an Xtream-codes panel: player_api.php (account info and the actions the app calls),
 * get.php and /m3u/ (the M3U Plus list made from the same data), the stream paths /live/, /movie/ and
 * /series/ (a small media file for known ids of a valid user, 404 otherwise; each request is
 * logged) and /images/ (placeholder images, one solid colour each). Data: stubs/data/*.tsv.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

public final class XtreamPanel {
    private final Path data;
    private final List<String[]> users, liveCats, live, epg, vodCats, movies, seriesCats, series, episodes;
    /** Every stream request, as its path. */
    public final List<String> streamLog = Collections.synchronizedList(new ArrayList<>());

    XtreamPanel(Path data) throws IOException {
        this.data = data;
        users = StubServer.table(data.resolve("users.tsv"));
        liveCats = StubServer.table(data.resolve("live_categories.tsv"));
        live = StubServer.table(data.resolve("live.tsv"));
        epg = StubServer.table(data.resolve("epg.tsv"));
        vodCats = StubServer.table(data.resolve("vod_categories.tsv"));
        movies = StubServer.table(data.resolve("movies.tsv"));
        seriesCats = StubServer.table(data.resolve("series_categories.tsv"));
        series = StubServer.table(data.resolve("series.tsv"));
        episodes = StubServer.table(data.resolve("episodes.tsv"));
    }

    void register(HttpServer server) {
        server.createContext("/player_api.php", this::api);
        server.createContext("/get.php", this::m3u);
        server.createContext("/m3u/", this::m3u);
        server.createContext("/live/", ex -> stream(ex, live, 0));
        server.createContext("/movie/", ex -> stream(ex, movies, 0));
        server.createContext("/series/", ex -> stream(ex, episodes, 3));
        server.createContext("/images/", this::image);
    }

    private String[] user(Map<String, String> q) {
        for (String[] u : users) {
            if (u[0].equals(q.get("username")) && u[1].equals(q.get("password"))) return u;
        }
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String[] u = user(q);
        if (u == null) {
            StubServer.json(ex, 200, "{\"user_info\":{\"auth\":0}}");
            return;
        }
        String base = StubServer.base(ex);
        String action = q.get("action");
        String cat = q.get("category_id");
        if (action == null) {
            long exp = now() + TimeUnit.DAYS.toSeconds(Long.parseLong(u[3]));
            StubServer.json(ex, 200, "{\"user_info\":{\"username\":" + StubServer.str(u[0]) + ",\"auth\":1,\"status\":"
                    + StubServer.str(u[2]) + ",\"exp_date\":\"" + exp + "\",\"is_trial\":\"0\",\"active_cons\":\"0\""
                    + ",\"max_connections\":\"" + u[4] + "\",\"allowed_output_formats\":[\"m3u8\",\"ts\"]},"
                    + "\"server_info\":{\"url\":" + StubServer.str(ex.getLocalAddress().getHostString()) + ",\"port\":\""
                    + ex.getLocalAddress().getPort() + "\",\"server_protocol\":\"http\",\"timestamp_now\":" + now() + "}}");
            return;
        }
        StringJoiner out = new StringJoiner(",", "[", "]");
        switch (action) {
            case "get_live_categories": categories(out, liveCats); break;
            case "get_vod_categories": categories(out, vodCats); break;
            case "get_series_categories": categories(out, seriesCats); break;
            case "get_live_streams":
                for (String[] c : live) {
                    if (cat != null && !cat.equals(c[3])) continue;
                    out.add("{\"num\":" + c[1] + ",\"name\":" + StubServer.str(c[2]) + ",\"stream_type\":\"live\",\"stream_id\":" + c[0]
                            + ",\"stream_icon\":" + StubServer.str(base + "/images/live-" + c[0] + ".png")
                            + ",\"epg_channel_id\":null,\"category_id\":" + StubServer.str(c[3]) + "}");
                }
                break;
            case "get_vod_streams":
                for (String[] m : movies) {
                    if (cat != null && !cat.equals(m[2])) continue;
                    out.add("{\"stream_id\":" + m[0] + ",\"name\":" + StubServer.str(m[1]) + ",\"stream_type\":\"movie\""
                            + ",\"stream_icon\":" + StubServer.str(base + "/images/movie-" + m[0] + ".png")
                            + ",\"rating\":" + StubServer.str(m[4]) + ",\"added\":\"" + (now() - TimeUnit.DAYS.toSeconds(Long.parseLong(m[5])))
                            + "\",\"category_id\":" + (m[2].isEmpty() ? "null" : StubServer.str(m[2]))
                            + ",\"container_extension\":" + StubServer.str(m[3]) + "}");
                }
                break;
            case "get_series":
                for (String[] s : series) {
                    if (cat != null && !cat.equals(s[2])) continue;
                    out.add("{\"series_id\":" + s[0] + ",\"name\":" + StubServer.str(s[1])
                            + ",\"cover\":" + StubServer.str(base + "/images/series-" + s[0] + ".png")
                            + ",\"plot\":" + StubServer.str(s[3]) + ",\"genre\":" + StubServer.str(s[4]) + ",\"cast\":" + StubServer.str(s[5])
                            + ",\"rating\":" + StubServer.str(s[6]) + ",\"releaseDate\":" + StubServer.str(s[7])
                            + ",\"backdrop_path\":[" + StubServer.str(base + "/images/backdrop-series-" + s[0] + ".png") + "]"
                            + ",\"category_id\":" + StubServer.str(s[2]) + "}");
                }
                break;
            case "get_vod_info": {
                String[] m = find(movies, 0, q.get("vod_id"));
                if (m == null) {
                    StubServer.json(ex, 200, "{\"info\":[],\"movie_data\":[]}");
                    return;
                }
                StubServer.json(ex, 200, "{\"info\":{\"plot\":" + StubServer.str(m[6]) + ",\"genre\":" + StubServer.str(m[7])
                        + ",\"director\":" + StubServer.str(m[8]) + ",\"cast\":" + StubServer.str(m[9])
                        + ",\"releasedate\":" + StubServer.str(m[10]) + ",\"duration\":" + StubServer.str(m[11])
                        + ",\"rating\":" + StubServer.str(m[4])
                        + ",\"movie_image\":" + StubServer.str(base + "/images/movie-" + m[0] + ".png")
                        + ",\"backdrop_path\":[" + StubServer.str(base + "/images/backdrop-movie-" + m[0] + ".png") + "]},"
                        + "\"movie_data\":{\"stream_id\":" + m[0] + ",\"name\":" + StubServer.str(m[1])
                        + ",\"container_extension\":" + StubServer.str(m[3]) + "}}");
                return;
            }
            case "get_series_info": {
                String[] s = find(series, 0, q.get("series_id"));
                if (s == null) {
                    StubServer.json(ex, 200, "{\"seasons\":[],\"info\":[],\"episodes\":[]}");
                    return;
                }
                StringJoiner seasons = new StringJoiner(",", "{", "}");
                String season = null;
                StringJoiner eps = null;
                for (String[] e : episodes) {
                    if (!e[0].equals(s[0])) continue;
                    if (!e[1].equals(season)) {
                        if (eps != null) seasons.add("\"" + season + "\":" + eps);
                        season = e[1];
                        eps = new StringJoiner(",", "[", "]");
                    }
                    eps.add("{\"id\":\"" + e[3] + "\",\"episode_num\":" + e[2] + ",\"title\":" + StubServer.str(e[4])
                            + ",\"container_extension\":" + StubServer.str(e[5]) + ",\"season\":" + e[1]
                            + ",\"info\":{\"plot\":" + StubServer.str(e[6]) + ",\"duration\":" + StubServer.str(e[7])
                            + ",\"movie_image\":" + StubServer.str(base + "/images/episode-" + e[3] + ".png") + "}}");
                }
                if (eps != null) seasons.add("\"" + season + "\":" + eps);
                StubServer.json(ex, 200, "{\"info\":{\"name\":" + StubServer.str(s[1]) + ",\"plot\":" + StubServer.str(s[3])
                        + ",\"genre\":" + StubServer.str(s[4]) + ",\"cast\":" + StubServer.str(s[5]) + ",\"rating\":" + StubServer.str(s[6])
                        + "},\"episodes\":" + seasons + "}");
                return;
            }
            case "get_short_epg": {
                int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 4;
                StubServer.json(ex, 200, "{\"epg_listings\":" + shortEpg(q.get("stream_id"), limit) + "}");
                return;
            }
            default:
                break;
        }
        StubServer.json(ex, 200, out.toString());
    }

    private static void categories(StringJoiner out, List<String[]> cats) {
        for (String[] c : cats) {
            out.add("{\"category_id\":" + StubServer.str(c[0]) + ",\"category_name\":" + StubServer.str(c[1]) + ",\"parent_id\":0}");
        }
    }

    private static String[] find(List<String[]> rows, int col, String id) {
        for (String[] r : rows) if (r[col].equals(id)) return r;
        return null;
    }

    /** The channel's schedule repeats from the epoch; the listings run from the programme on now. */
    private String shortEpg(String streamId, int limit) {
        List<String[]> programmes = new ArrayList<>();
        long cycle = 0;
        for (String[] e : epg) {
            if (e[0].equals(streamId)) {
                programmes.add(e);
                cycle += Long.parseLong(e[3]) * 60;
            }
        }
        StringJoiner out = new StringJoiner(",", "[", "]");
        if (programmes.isEmpty()) return out.toString();
        long now = now();
        long start = now - now % cycle;
        int i = 0;
        while (start + Long.parseLong(programmes.get(i)[3]) * 60 <= now) {
            start += Long.parseLong(programmes.get(i)[3]) * 60;
            i = (i + 1) % programmes.size();
        }
        Base64.Encoder b64 = Base64.getEncoder();
        for (int n = 0; n < limit; n++) {
            String[] p = programmes.get(i);
            long end = start + Long.parseLong(p[3]) * 60;
            out.add("{\"id\":\"" + (start / 60) + "\",\"epg_id\":\"" + streamId
                    + "\",\"title\":\"" + b64.encodeToString(p[1].getBytes(StandardCharsets.UTF_8))
                    + "\",\"description\":\"" + b64.encodeToString(p[2].getBytes(StandardCharsets.UTF_8))
                    + "\",\"start_timestamp\":\"" + start + "\",\"stop_timestamp\":\"" + end + "\",\"channel_id\":\"" + streamId + "\"}");
            start = end;
            i = (i + 1) % programmes.size();
        }
        return out.toString();
    }

    /** get.php?username=&password= or /m3u/{user}/{pass}/lista.m3u (a list link without panel parameters). */
    private void m3u(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String[] parts = ex.getRequestURI().getPath().split("/");
        if (parts.length == 5 && parts[1].equals("m3u")) {
            q.put("username", parts[2]);
            q.put("password", parts[3]);
        }
        String[] u = user(q);
        if (u == null) {
            StubServer.send(ex, 401, "text/plain", new byte[0]);
            return;
        }
        String base = StubServer.base(ex);
        String path = u[0] + "/" + u[1] + "/";
        String liveExt = "hls".equals(q.get("output")) || "m3u8".equals(q.get("output")) ? "m3u8" : "ts";
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        for (String[] c : live) {
            b.append(extinf(c[2], c[0], base + "/images/live-" + c[0] + ".png", name(liveCats, c[3]), " tvg-chno=\"" + c[1] + "\""))
                    .append(base).append("/live/").append(path).append(c[0]).append('.').append(liveExt).append('\n');
        }
        for (String[] m : movies) {
            b.append(extinf(m[1], m[0], base + "/images/movie-" + m[0] + ".png", name(vodCats, m[2]), ""))
                    .append(base).append("/movie/").append(path).append(m[0]).append('.').append(m[3]).append('\n');
        }
        for (String[] e : episodes) {
            String[] s = find(series, 0, e[0]);
            String title = String.format("%s S%02dE%02d %s", s[1], Integer.parseInt(e[1]), Integer.parseInt(e[2]), e[4]);
            b.append(extinf(title, e[3], base + "/images/series-" + s[0] + ".png", name(seriesCats, s[2]), ""))
                    .append(base).append("/series/").append(path).append(e[3]).append('.').append(e[5]).append('\n');
        }
        StubServer.send(ex, 200, "audio/x-mpegurl; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String extinf(String title, String id, String logo, String group, String extra) {
        return "#EXTINF:-1 tvg-id=\"" + id + "\" tvg-name=\"" + title + "\" tvg-logo=\"" + logo + "\""
                + extra + " group-title=\"" + group + "\"," + title + "\n";
    }

    private static String name(List<String[]> cats, String id) {
        String[] c = find(cats, 0, id);
        return c == null ? "" : c[1];
    }

    /** /{kind}/{user}/{pass}/{id}.{ext}: the sample file when the user is valid and the id is known. */
    private void stream(HttpExchange ex, List<String[]> rows, int idCol) throws IOException {
        String path = ex.getRequestURI().getPath();
        streamLog.add(path);
        System.out.println("stream request: " + path);
        String[] parts = path.split("/");
        if (parts.length == 5 && parts[4].contains(".")) {
            String id = parts[4].substring(0, parts[4].lastIndexOf('.'));
            String ext = parts[4].substring(parts[4].lastIndexOf('.') + 1);
            for (String[] u : users) {
                if (u[0].equals(parts[2]) && u[1].equals(parts[3]) && find(rows, idCol, id) != null) {
                    boolean ts = ext.equals("ts") || ext.equals("m3u8");
                    StubServer.send(ex, 200, ts ? "video/mp2t" : "video/mp4", Files.readAllBytes(data.resolve(ts ? "sample.ts" : "sample.mp4")));
                    return;
                }
            }
        }
        StubServer.send(ex, 404, "text/plain", new byte[0]);
    }

    /** A placeholder image: one solid colour, picked from the name, so that images tell apart. */
    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        boolean wide = name.startsWith("backdrop");
        BufferedImage img = new BufferedImage(wide ? 320 : 120, wide ? 180 : 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.75f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StubServer.send(ex, 200, "image/png", out.toByteArray());
    }
}
