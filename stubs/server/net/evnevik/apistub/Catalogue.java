// Stand-in for the app's GraphQL API: its data (read from catalogue.txt) and state (users, likes, bookmarks, reports, views).
package net.evnevik.apistub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Supplier;

public final class Catalogue {
    public record Genre(String id, String name) {}
    public record Image(String small, String large) {}
    public record Video(String language, String url, String subtitleUrl) {}
    public record Bookmark(int position, boolean complete) {}
    public record User(String id, String name, String token) {}
    public record Report(User user, Episode episode, String reason) {}

    public static final class Show {
        public final int n;
        public final String id, name, year, created, overview;
        public int likeCount, views;
        public final List<Genre> genres = new ArrayList<>();
        public final List<Episode> episodes = new ArrayList<>();
        public Image posterImage, backdropImage;

        Show(String[] f) {
            n = Integer.parseInt(f[1]);
            id = f[1]; name = f[2]; year = f[3]; created = f[4];
            likeCount = Integer.parseInt(f[5]);
            views = Integer.parseInt(f[6]);
            overview = f[8].isEmpty() ? null : f[8];
        }

        public List<Integer> getSeasons() { return episodes.stream().map(e -> e.season).distinct().toList(); }
        public int getEpisodeCount() { return episodes.size(); }
        public Episode getLatestEpisode() { return episodes.isEmpty() ? null : episodes.get(episodes.size() - 1); }
    }

    public static final class Episode {
        public final String id, name;
        public final int season, number, seconds;
        public final LocalDate aired;
        public final Show tvShow;
        public final List<Video> videos = new ArrayList<>();

        Episode(Show show, int season, int number, int seconds, String name, LocalDate aired) {
            id = String.valueOf(show.n * 100 + season * 10 + number);
            tvShow = show; this.season = season; this.number = number; this.seconds = seconds; this.name = name; this.aired = aired;
        }

        public Episode getPrevious() { return step(-1); }
        public Episode getNext() { return step(1); }
        private Episode step(int d) {
            int i = tvShow.episodes.indexOf(this) + d;
            return i >= 0 && i < tvShow.episodes.size() ? tvShow.episodes.get(i) : null;
        }
    }

    public static final int PAGE_SIZE = 10;
    public final Map<String, Genre> genres = new LinkedHashMap<>();
    public final Map<String, Show> shows = new LinkedHashMap<>();
    public final Map<String, Episode> episodes = new HashMap<>();
    public final List<Report> reports = new ArrayList<>();
    final Map<String, Supplier<byte[]>> files = new HashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byFacebook = new HashMap<>();
    private final Map<User, List<Show>> likes = new HashMap<>();
    private final Map<String, Bookmark> bookmarks = new HashMap<>();
    private final List<String> names = new ArrayList<>();
    private final String base;

    Catalogue(Path file, String base) throws IOException {
        this.base = base;
        Show show = null;
        for (String line : Files.readAllLines(file)) {
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "G" -> genres.put(f[1], new Genre(f[1], f[2]));
                case "U" -> names.add(f[1]);
                case "S" -> {
                    Show s = show = new Show(f);
                    shows.put(s.id, s);
                    for (String g : f[7].split(",")) s.genres.add(Objects.requireNonNull(genres.get(g), line));
                    s.posterImage = image(s, "poster", 100, 150);
                    s.backdropImage = image(s, "backdrop", 160, 90);
                }
                case "E" -> {
                    int season = Integer.parseInt(f[1]);
                    String[] eps = f[4].split(";", -1);
                    for (int k = 0; k < eps.length; k++) {
                        String[] e = eps[k].split(":", 2);
                        Episode ep = new Episode(show, season, k + 1, Integer.parseInt(e[0]), e[1].isEmpty() ? null : e[1],
                                LocalDate.parse(f[2]).plusWeeks(k));
                        show.episodes.add(ep);
                        episodes.put(ep.id, ep);
                        for (String v : f[3].split(",")) {
                            String lang = v.replace("+", ""), path = "/" + ep.id + "-" + lang;
                            ep.videos.add(new Video(lang, file("/videos" + path + ".wav", () -> ApiServer.wav(ep.seconds)),
                                    v.endsWith("+") ? file("/subtitles" + path + ".srt", () -> ApiServer.srt(ep, lang)) : null));
                        }
                    }
                }
                default -> { if (!line.isBlank() && !line.startsWith("#")) throw new IOException("Bad line: " + line); }
            }
        }
    }

    private Image image(Show s, String kind, int w, int h) {
        int rgb = color(s.id, kind.equals("backdrop"));
        String path = "/images/" + s.id + "-" + kind;
        return new Image(file(path + "-small.png", () -> ApiServer.png(w / 4, h / 4, rgb)), file(path + ".png", () -> ApiServer.png(w, h, rgb)));
    }

    /** The one colour (0xRRGGBB) of a show's poster or backdrop images. */
    public static int color(String showId, boolean backdrop) {
        return (Integer.parseInt(showId) * 2 + (backdrop ? 1 : 0)) * 0x9E3779B1 >>> 8;
    }

    private String file(String path, Supplier<byte[]> content) {
        files.put(path, content);
        return base + path;
    }

    /** The shows in the order of a sort string such as "-likes,-views,name,id" ("-": descending). */
    public List<Show> sorted(Collection<Show> in, String sort) {
        Comparator<Show> c = null;
        for (String key : (sort == null ? "name,id" : sort).split(",")) {
            Comparator<Show> k = switch (key.replaceFirst("^-", "")) {
                case "name" -> Comparator.comparing(s -> s.name, String.CASE_INSENSITIVE_ORDER);
                case "id" -> Comparator.comparingInt(s -> s.n);
                case "likes" -> Comparator.comparingInt(s -> s.likeCount);
                case "views" -> Comparator.comparingInt(s -> s.views);
                case "created_at" -> Comparator.comparing(s -> s.created);
                case "latest_episode" -> Comparator.comparing(s -> s.getLatestEpisode().aired);
                default -> throw new IllegalArgumentException("Unknown sort key: " + key);
            };
            k = key.startsWith("-") ? k.reversed() : k;
            c = c == null ? k : c.thenComparing(k);
        }
        List<Show> list = new ArrayList<>(in);
        list.sort(c);
        return list;
    }

    public List<Show> find(String genreId, String query) {
        return shows.values().stream().filter(s -> (genreId == null || s.genres.contains(genres.get(genreId)))
                && (query == null || s.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))).toList();
    }

    /** One page of items after an opaque cursor, under the schema's names for the cursor and "more" flag. */
    static Map<String, Object> page(List<?> all, String cursor, Integer first, String cursorKey, String moreKey) {
        int from = 0, count = first == null ? PAGE_SIZE : first;
        if (cursor != null && !cursor.isEmpty()) {
            String c = new String(Base64.getUrlDecoder().decode(cursor));
            if (!c.startsWith("offset:")) throw new IllegalArgumentException("Invalid cursor");
            from = Math.min(all.size(), Integer.parseInt(c.substring(7)));
        }
        if (count < 0) throw new IllegalArgumentException("Negative page size");
        int to = Math.min(all.size(), from + count);
        return Map.of("items", all.subList(from, to), cursorKey, Base64.getUrlEncoder().withoutPadding().encodeToString(("offset:" + to).getBytes()),
                moreKey, to < all.size());
    }

    Map<String, Object> login(String facebookToken) {
        Map<String, Object> r = new HashMap<>();
        if (facebookToken == null || facebookToken.isBlank()) {
            r.put("error", "Facebook token required");
            return r;
        }
        User u = byFacebook.computeIfAbsent(facebookToken, k -> {
            int n = byFacebook.size();
            return new User(String.valueOf(n + 1), names.get(n % names.size()) + (n < names.size() ? "" : " " + (n / names.size() + 1)),
                    UUID.randomUUID().toString());
        });
        byToken.put(u.token(), u);
        r.put("token", u.token());
        r.put("user", u);
        return r;
    }

    public List<Show> liked(User u) { return u == null ? List.of() : List.copyOf(likes.getOrDefault(u, List.of())); }

    public Bookmark bookmark(User u, Episode e) { return u == null ? null : bookmarks.get(u.id() + "/" + e.id); }

    String like(User u, Map<String, Object> in, boolean like) {
        Show s = shows.get((String) in.get("tvShowId"));
        if (s == null) return "Unknown TV show";
        List<Show> l = likes.computeIfAbsent(u, k -> new ArrayList<>());
        if (l.contains(s) != like) {
            if (like) l.add(0, s); else l.remove(s);
            s.likeCount += like ? 1 : -1;
        }
        return null;
    }

    /** Applies op to the episode of input's episodeId: the error, or null when done. */
    String episode(Map<String, Object> in, java.util.function.Function<Episode, String> op) {
        Episode e = episodes.get((String) in.get("episodeId"));
        return e == null ? "Unknown episode" : op.apply(e);
    }

    String updateBookmark(User u, Map<String, Object> in) {
        return episode(in, e -> {
            bookmarks.put(u.id() + "/" + e.id, new Bookmark((Integer) in.get("position"), (Boolean) in.get("complete")));
            return null;
        });
    }

    String deleteBookmark(User u, Map<String, Object> in) {
        return episode(in, e -> { bookmarks.remove(u.id() + "/" + e.id); return null; });
    }

    String createReport(User u, Map<String, Object> in) {
        String reason = (String) in.get("reason");
        return episode(in, e -> {
            if (reason.isBlank()) return "Reason required";
            reports.add(new Report(u, e, reason));
            return null;
        });
    }

    String trackView(User u, Map<String, Object> in) {
        return episode(in, e -> { e.tvShow.views++; return null; });
    }
}
