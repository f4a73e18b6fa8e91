// Stands in for the two outside APIs the app can't reach: the radio playlist API
// (https://metadata.radiotoolkit.com/, GET /playlist/{id}/) and the iTunes search API
// (https://itunes.apple.com, GET /search), plus the artwork images the search answers name.
// Every answer is computed from the song catalogue (stubs/catalogue.tsv) and the clock.
package ru.vellanix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;

public final class StubServer {
    /** The rotation starts at this instant: play 0 is catalogue song 0. */
    public static final long EPOCH_MILLIS = Instant.parse("2020-01-01T00:00:00Z").toEpochMilli();
    /** The pattern of the playlist timestamps (always UTC, so the zone is "+0000"). */
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final int FIRST_TRACK_ID = 1001; // trackId of catalogue song 0
    static final int MAX_COUNT = 100, MAX_IMAGE_SIZE = 2048; // the app clamps artwork sizes to 1..2048
    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern(DATE_PATTERN, Locale.ROOT).withZone(ZoneOffset.UTC);
    private static final Pattern ARTWORK =
            Pattern.compile("/artwork/(\\d{1,9})/(\\d{1,5})x(\\d{1,5})(?:bb)?(?:-\\d+)?\\.(jpg|jpeg|png)");
    private static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";

    static final class Song {
        final String artist, title, album, genre, searchText;
        final int durationSec, trackId, artistId, collectionId;

        Song(String[] fields, int trackId, int artistId, int collectionId) {
            artist = fields[0]; title = fields[1]; album = fields[2]; genre = fields.length > 4 ? fields[4] : "";
            durationSec = Math.max(1, Integer.parseInt(fields[3].trim()));
            this.trackId = trackId; this.artistId = artistId; this.collectionId = collectionId;
            searchText = normalize(artist + " " + title + " " + album);
        }
    }

    private final List<Song> songs;
    private final long[] startOffsets; // start of each song within one cycle, ms
    private final long cycleMillis;
    private final HttpServer server;
    private final ExecutorService executor;
    private volatile long clockOffset;

    private StubServer(List<Song> songs, int port) throws IOException {
        if (songs.isEmpty()) throw new IOException("empty catalogue");
        this.songs = songs;
        startOffsets = new long[songs.size()];
        long t = 0;
        for (int i = 0; i < songs.size(); t += songs.get(i++).durationSec * 1000L) startOffsets[i] = t;
        cycleMillis = t;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread th = new Thread(r, "stub-server");
            th.setDaemon(true);
            return th;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(loadCatalogue(catalogueFile()), port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Moves the server's clock by the given amount (positive = later), so the song on air changes. Only the
     * answers follow it: HttpServer always writes the Date header from the real clock.
     */
    public void setClockOffset(long millis) { clockOffset = millis; }

    public long now() { return System.currentTimeMillis() + clockOffset; }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server running at " + s.baseUrl() + " (Ctrl+C to stop)");
        Thread.currentThread().join(); // the server's threads are daemons
    }

    /** System property ultima.stubs.catalogue, else stubs/catalogue.tsv in the working directory or above. */
    static File catalogueFile() {
        String path = System.getProperty("ultima.stubs.catalogue");
        if (path != null && !path.isEmpty()) return new File(path);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (new File(dir, "stubs/catalogue.tsv").isFile()) return new File(dir, "stubs/catalogue.tsv");
        }
        throw new IllegalStateException("stubs/catalogue.tsv not found; set -Dultima.stubs.catalogue=<path>");
    }

    /** Tab-separated: artist, title, album, duration in seconds, genre; '#' lines are comments. */
    static List<Song> loadCatalogue(File file) throws IOException {
        List<Song> list = new ArrayList<>();
        Map<String, Integer> artists = new HashMap<>(), albums = new HashMap<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] fields = line.split("\t");
            if (fields.length < 4) throw new IOException("bad catalogue line: " + line);
            int artistId = artists.computeIfAbsent(fields[0], k -> 100 + artists.size());
            int albumId = albums.computeIfAbsent(fields[0] + "\t" + fields[2], k -> 500 + albums.size());
            list.add(new Song(fields, FIRST_TRACK_ID + list.size(), artistId, albumId));
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Matcher m = ARTWORK.matcher(path);
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, TEXT, "method not allowed");
            } else if (path.matches("/playlist/[^/]+/?")) {
                send(ex, 200, JSON, playlistJson(query));
            } else if (path.equals("/search")) {
                send(ex, 200, JSON, searchJson(query));
            } else if (m.matches()) {
                int index = Integer.parseInt(m.group(1)) - FIRST_TRACK_ID;
                int w = Integer.parseInt(m.group(2)), h = Integer.parseInt(m.group(3));
                boolean png = m.group(4).equals("png");
                if (index < 0 || index >= songs.size() || w < 1 || h < 1 || w > MAX_IMAGE_SIZE || h > MAX_IMAGE_SIZE) {
                    send(ex, 404, TEXT, "not found");
                } else {
                    send(ex, 200, png ? "image/png" : "image/jpeg", artwork(index, w, h, png));
                }
            } else {
                send(ex, 404, TEXT, "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, TEXT, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length); // HttpServer adds the Date header itself (real time)
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) { // URLDecoder also turns '+' into a space
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static int intParam(Map<String, String> query, String name, int def, int max) {
        String v = query.get(name);
        int n = v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        return Math.max(0, Math.min(max, n));
    }

    /** The index of the play on air at the given time, counted from the epoch; -1 before it. */
    long playIdAt(long millis) {
        long t = millis - EPOCH_MILLIS;
        if (t < 0) return -1;
        int i = songs.size() - 1;
        while (startOffsets[i] > t % cycleMillis) i--;
        return t / cycleMillis * songs.size() + i;
    }

    long playStart(long playId) {
        return EPOCH_MILLIS + playId / songs.size() * cycleMillis + startOffsets[(int) (playId % songs.size())];
    }

    /** Newest first: offset 0 is the song on air now, then the earlier plays. */
    String playlistJson(Map<String, String> query) {
        int offset = intParam(query, "offset", 0, Integer.MAX_VALUE), count = intParam(query, "count", 20, MAX_COUNT);
        StringBuilder sb = new StringBuilder("[");
        long first = playIdAt(now()) - offset;
        for (long id = first; id >= 0 && id > first - count; id--) {
            Song s = songs.get((int) (id % songs.size()));
            sb.append(id == first ? "" : ",").append("{\"playedSongId\":").append(id)
                    .append(",\"timestamp\":").append(jsonString(DATE_FORMAT.format(Instant.ofEpochMilli(playStart(id)))))
                    .append(",\"song\":{\"artist\":").append(jsonString(s.artist))
                    .append(",\"title\":").append(jsonString(s.title)).append("}}");
        }
        return sb.append(']').toString();
    }

    /** Lower case letters and digits, words split by single spaces; apostrophes dropped as the app does. */
    static String normalize(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("['`\u2019]", "").replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** Songs whose artist, title and album together contain every word of the term, in catalogue order. */
    String searchJson(Map<String, String> query) {
        // Every word of the term must appear as a substring of artist, title and album together,
        // and hits keep catalogue order. The real search API ranks hits by relevance and returns
        // more fields per result, such as kind and previewUrl.
        String term = normalize(query.containsKey("term") ? query.get("term") : "");
        int limit = intParam(query, "limit", 50, 200);
        List<Song> found = new ArrayList<>();
        for (Song s : songs) {
            boolean all = !term.isEmpty() && found.size() < limit;
            for (String w : term.split(" ")) all &= s.searchText.contains(w);
            if (all) found.add(s);
        }
        StringBuilder sb = new StringBuilder("{\"resultCount\":").append(found.size()).append(",\"results\":[");
        for (Song s : found) {
            String art = baseUrl() + "/artwork/" + s.trackId + "/";
            // trackViewUrl is built from the trackId alone, and the artwork URLs point back at
            // this server. The real service links to the track's store page and to its own image
            // host.
            sb.append(s == found.get(0) ? "" : ",").append("{\"artistId\":").append(s.artistId)
                    .append(",\"collectionId\":").append(s.collectionId)
                    .append(",\"trackId\":").append(s.trackId)
                    .append(",\"artistName\":").append(jsonString(s.artist))
                    .append(",\"collectionName\":").append(jsonString(s.album))
                    .append(",\"trackName\":").append(jsonString(s.title))
                    .append(",\"artworkUrl30\":").append(jsonString(art + "30x30bb.jpg"))
                    .append(",\"artworkUrl60\":").append(jsonString(art + "60x60bb.jpg"))
                    .append(",\"artworkUrl100\":").append(jsonString(art + "100x100bb.jpg"))
                    .append(",\"primaryGenreName\":").append(jsonString(s.genre))
                    .append(",\"trackViewUrl\":").append(jsonString("https://music.example/track/" + s.trackId))
                    .append('}');
        }
        return sb.append("]}").toString();
    }

    static String jsonString(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    /** Hues spread by the golden ratio, so each catalogue song gets a clearly different colour. */
    static Color colourOf(int index) {
        return Color.getHSBColor((float) ((index * 0.618033988749895) % 1.0), 0.6f, 0.85f - 0.125f * (index % 3));
    }

    /** A solid image in the song's colour, TYPE_INT_RGB, as JPEG or PNG. */
    byte[] artwork(int index, int w, int h, boolean png) throws IOException {
        // Every size of a song's artwork is one flat colour, where the real service serves the
        // actual album cover.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), colourOf(index).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, png ? "png" : "jpg", out)) throw new IOException("no image writer");
        return out.toByteArray();
    }
}
