// Stand-in for the app's GraphQL API: answers POST /graphql (schema.graphqls) and serves its images (a random backdrop at /api/random_backdrop), videos and subtitles, on the loopback address.
package net.evnevik.apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import net.evnevik.apistub.Catalogue.Episode;
import net.evnevik.apistub.Catalogue.Show;
import net.evnevik.apistub.Catalogue.User;

/** Start one per test (fresh data), stop it after; stop it (or set failing) to make the API fail. */
public final class ApiServer {
    /** The port of the app's api_url string resource. */
    public static final int PORT = 18765;
    /** Where schema.graphqls is (the working directory of Maven runs is the project root). */
    public static final Path DIR = Path.of("stubs/server");
    public final Catalogue data;
    /** When set, POST /graphql answers HTTP 500. */
    public volatile boolean failing;
    /** The Authorization header of the last POST /graphql (null when it had none). */
    public volatile String lastAuthorization;
    private final HttpServer http;
    private final GraphQL graphql;

    public static ApiServer start() throws IOException { return new ApiServer(PORT); }
    /** Starts on the port of the given URL, e.g. the app's api_url. */
    public static ApiServer start(String apiUrl) throws IOException { return new ApiServer(URI.create(apiUrl).getPort()); }
    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

    private ApiServer(int port) throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        data = new Catalogue(DIR.resolve("net/evnevik/apistub/catalogue.txt"), "http://" + host.getHostAddress() + ":" + port());
        Catalogue d = data;
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", t -> t
                        .dataFetcher("allTvShows", e -> Catalogue.page(d.sorted(d.find(e.getArgument("genreId"), e.getArgument("query")),
                                e.getArgument("sort")), e.getArgument("after"), e.getArgument("first"), "endCursor", "hasNextPage"))
                        .dataFetcher("allGenres", e -> Map.of("items", List.copyOf(d.genres.values())))
                        .dataFetcher("tvShow", e -> d.shows.get((String) e.getArgument("id")))
                        .dataFetcher("episode", e -> Collections.singletonMap("item", d.episodes.get((String) e.getArgument("id"))))
                        .dataFetcher("likedTvShows", e -> {
                            if (user(e) == null) throw new IllegalStateException("Login required");
                            return Catalogue.page(d.liked(user(e)), e.getArgument("after"), e.getArgument("first"), "endCursor", "hasNextPage");
                        })
                        .dataFetcher("me", ApiServer::user))
                .type("Mutation", t -> t
                        .dataFetcher("login", e -> d.login(e.getArgument("facebookToken")))
                        .dataFetcher("likeTvShow", mutation((u, in) -> d.like(u, in, true)))
                        .dataFetcher("unlikeTvShow", mutation((u, in) -> d.like(u, in, false)))
                        .dataFetcher("updateBookmark", mutation(d::updateBookmark))
                        .dataFetcher("deleteBookmark", mutation(d::deleteBookmark))
                        .dataFetcher("createReport", mutation(d::createReport))
                        .dataFetcher("trackEpisodeView", mutation(d::trackView)))
                .type("TvShow", t -> t
                        .dataFetcher("isLiked", e -> d.liked(user(e)).contains(e.<Show>getSource()))
                        .dataFetcher("episodes", e -> {
                            int season = e.getArgument("season");
                            return Catalogue.page(e.<Show>getSource().episodes.stream().filter(x -> x.season == season).toList(),
                                    e.getArgument("cursor"), e.getArgument("count"), "cursor", "hasMoreItems");
                        }))
                .type("Episode", t -> t.dataFetcher("bookmark", e -> d.bookmark(user(e), e.<Episode>getSource())))
                .build();
        graphql = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(
                new SchemaParser().parse(DIR.resolve("schema.graphqls").toFile()), wiring)).build();
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private static User user(DataFetchingEnvironment e) { return e.getGraphQlContext().get("user"); }

    private static DataFetcher<Object> mutation(BiFunction<User, Map<String, Object>, String> op) {
        return e -> Collections.singletonMap("error", user(e) == null ? "Login required" : op.apply(user(e), e.getArgument("input")));
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json";
        byte[] body;
        int code = 200;
        if (path.equals("/api/random_backdrop")) { // the large backdrop of a show picked at random on each request
            path = URI.create(List.copyOf(data.shows.values()).get(new Random().nextInt(data.shows.size())).backdropImage.large()).getPath();
        }
        if (!path.equals("/graphql")) {
            Supplier<byte[]> file = data.files.get(path);
            body = file == null ? null : file.get();
            code = body == null ? 404 : 200;
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "application/x-subrip";
        } else if (failing) {
            code = 500;
            body = "{\"errors\":[{\"message\":\"The API fails on purpose\"}]}".getBytes();
        } else if (!x.getRequestMethod().equals("POST")) {
            code = 405;
            body = null;
        } else {
            try {
                body = Json.write(execute(x)).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException ex) {
                code = 400;
                body = Json.write(Map.of("errors", List.of(Map.of("message", String.valueOf(ex))))).getBytes(StandardCharsets.UTF_8);
            }
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) x.getResponseBody().write(body);
        x.close();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> execute(HttpExchange x) throws IOException {
        Map<String, Object> req = (Map<String, Object>) new Json(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value();
        String auth = lastAuthorization = x.getRequestHeaders().getFirst("Authorization");
        User u = auth != null && auth.startsWith("Bearer ") ? data.byToken.get(auth.substring(7).trim()) : null;
        Object vars = req.get("variables");
        return graphql.execute(ExecutionInput.newExecutionInput((String) req.get("query"))
                .operationName((String) req.get("operationName"))
                .variables(vars instanceof Map ? (Map<String, Object>) vars : Map.of())
                .graphQLContext(c -> { if (u != null) c.put("user", u); })
                .build()).toSpecification();
    }

    /** A PNG image of w x h pixels of one colour (0xRRGGBB). */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (w * 3 + 1);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        byte[] idat = new byte[raw.length + 64];
        idat = Arrays.copyOf(idat, z.deflate(idat));
        z.end();
        ByteBuffer b = ByteBuffer.allocate(8 + 25 + 12 + idat.length + 12).putLong(0x89504E470D0A1A0AL);
        chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(b, "IDAT", idat);
        chunk(b, "IEND", new byte[0]);
        return b.array();
    }

    private static void chunk(ByteBuffer b, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        b.putInt(data.length).put(type.getBytes()).put(data).putInt((int) crc.getValue());
    }

    /** A WAV file (PCM, 8 kHz, 8-bit mono) of a 440 Hz tone lasting the given seconds. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 50 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        return b.array();
    }

    /** SubRip subtitles: one cue over the whole episode. */
    static byte[] srt(Episode e, String language) {
        return String.format("1\n00:00:00,000 --> 00:00:%02d,000\n%s S%dE%d (%s)\n\n", e.seconds, e.tvShow.name, e.season, e.number, language)
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Just enough JSON: reads objects, arrays, strings, numbers, booleans and null; writes maps, lists and scalars. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                i++;
                while (true) {
                    while (Character.isWhitespace(s.charAt(i))) i++;
                    if (s.charAt(i) == (c == '{' ? '}' : ']')) break;
                    if (s.charAt(i) == ',') i++;
                    if (c == '[') {
                        list.add(value());
                        continue;
                    }
                    String key = (String) value();
                    while (s.charAt(i) != ':') i++;
                    i++;
                    map.put(key, value());
                }
                i++;
                return c == '{' ? map : list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        int k = "bfnrt".indexOf(c);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        } else if (k >= 0) c = "\b\f\n\r\t".charAt(k);
                    }
                    b.append(c);
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            return switch (t) {
                case "true" -> true;
                case "false" -> false;
                case "null" -> null;
                default -> t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
            };
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(b, o);
            return b.toString();
        }

        private static void write(StringBuilder b, Object o) {
            if (o instanceof Map<?, ?> m) {
                b.append('{');
                m.forEach((k, v) -> {
                    if (b.charAt(b.length() - 1) != '{') b.append(',');
                    write(b, String.valueOf(k));
                    b.append(':');
                    write(b, v);
                });
                b.append('}');
            } else if (o instanceof Collection<?> l) {
                b.append('[');
                for (Object v : l) {
                    if (b.charAt(b.length() - 1) != '[') b.append(',');
                    write(b, v);
                }
                b.append(']');
            } else if (o instanceof String t) {
                b.append('"');
                for (char c : t.toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else b.append(o);
        }
    }
}
