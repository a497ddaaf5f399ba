/*
 * Stand-in for the app's backend server (not the real service): the catalogue it serves, read from
 * the data file catalogue.json next to this class (invented titles), and the JSON it builds from it.
 */
package com.welvibex.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Titles, sources and configuration of the stand-in server, indexed by id. Every "{base}" in the
 * data file becomes the server's own address once it is bound.
 */
public final class Catalogue {

    /** Who asks: the logged-in user if any, the sources to count as available, the platform. */
    public static final class Viewer {
        public final Accounts.User user;
        /** The user's apps for availability and MY_SOURCES; never null. */
        public final Set<Long> mySources;
        /** The "installed" request value, or null when the request carried none. */
        public final Set<Long> installed;
        public final String device;

        public Viewer(Accounts.User user, Set<Long> mySources, Set<Long> installed, String device) {
            this.user = user;
            this.mySources = mySources;
            this.installed = installed;
            this.device = device;
        }
    }

    final ObjectMapper mapper = new ObjectMapper();
    final JsonNode root;
    final String base;
    final Map<Long, JsonNode> movies = new LinkedHashMap<>();
    final Map<Long, JsonNode> shows = new LinkedHashMap<>();
    final Map<Long, JsonNode> episodes = new LinkedHashMap<>();
    final Map<Long, JsonNode> episodeShow = new HashMap<>();
    final Map<Long, Integer> episodeSeason = new HashMap<>();
    final Map<Long, JsonNode> clips = new LinkedHashMap<>();
    final Map<Long, JsonNode> sources = new LinkedHashMap<>();
    final Map<Long, JsonNode> live = new LinkedHashMap<>();
    final Map<Integer, JsonNode> ads = new LinkedHashMap<>();

    /** Reads the data file and puts base (e.g. "http://127.0.0.1:18080") in place of "{base}". */
    Catalogue(JsonNode raw, String base) {
        this.base = base;
        this.root = resolve(raw.deepCopy(), base);
        for (JsonNode n : root.path("movies")) movies.put(n.path("id").asLong(), n);
        for (JsonNode n : root.path("shows")) {
            shows.put(n.path("id").asLong(), n);
            for (JsonNode season : n.path("seasons")) {
                for (JsonNode e : season.path("episodes")) {
                    long id = e.path("id").asLong();
                    episodes.put(id, e);
                    episodeShow.put(id, n);
                    episodeSeason.put(id, season.path("number").asInt());
                }
            }
        }
        for (JsonNode n : root.path("clips")) clips.put(n.path("id").asLong(), n);
        for (JsonNode n : root.path("sources")) sources.put(n.path("id").asLong(), n);
        for (JsonNode n : root.path("live")) live.put(n.path("id").asLong(), n);
        for (JsonNode n : root.path("ads")) ads.put(n.path("ad_id").asInt(), n);
    }

    static JsonNode read(InputStream in) throws IOException {
        return new ObjectMapper().readTree(in);
    }

    private static JsonNode resolve(JsonNode node, String base) {
        if (node.isObject()) {
            ObjectNode object = (ObjectNode) node;
            Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                field.setValue(resolve(field.getValue(), base));
            }
        } else if (node.isArray()) {
            ArrayNode array = (ArrayNode) node;
            for (int i = 0; i < array.size(); i++) array.set(i, resolve(array.get(i), base));
        } else if (node.isTextual() && node.textValue().contains("{base}")) {
            return new TextNode(node.textValue().replace("{base}", base));
        }
        return node;
    }

    // ---- small helpers ----

    static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    /** The title's runtime, kept in seconds in the data file, in the whole minutes the app reads. */
    static String minutes(JsonNode title) {
        String seconds = text(title, "runtime");
        return seconds == null || seconds.isEmpty() ? seconds : String.valueOf(Long.parseLong(seconds) / 60);
    }

    static List<String> strings(JsonNode array) {
        List<String> list = new ArrayList<>();
        for (JsonNode n : array) list.add(n.asText());
        return list;
    }

    static <T> List<T> page(List<T> all, int from, int count) {
        int start = Math.max(0, Math.min(from, all.size()));
        int end = count <= 0 ? all.size() : Math.min(all.size(), start + count);
        return new ArrayList<>(all.subList(start, end));
    }

    static long epochSeconds(String isoDate) {
        if (isoDate == null || isoDate.isEmpty()) return 0;
        return LocalDate.parse(isoDate).atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
    }

    ArrayNode array() {
        return mapper.createArrayNode();
    }

    ObjectNode object() {
        return mapper.createObjectNode();
    }

    boolean isMovie(long id) {
        return movies.containsKey(id);
    }

    boolean isShow(long id) {
        return shows.containsKey(id);
    }

    static boolean aired(JsonNode episode) {
        String date = text(episode, "first_aired");
        return date != null && !LocalDate.parse(date).isAfter(LocalDate.now());
    }

    /** The show's episodes in season and number order. */
    List<JsonNode> episodesOf(JsonNode show) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode season : show.path("seasons")) for (JsonNode e : season.path("episodes")) list.add(e);
        return list;
    }

    List<JsonNode> airedEpisodesOf(JsonNode show) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode e : episodesOf(show)) if (aired(e)) list.add(e);
        return list;
    }

    /** The source entries of a title: an episode's own, else its show's. */
    JsonNode titleSources(JsonNode title) {
        if (title.has("sources")) return title.get("sources");
        JsonNode show = episodeShow.get(title.path("id").asLong());
        return show == null ? array() : show.path("sources");
    }

    Set<Long> sourceIds(JsonNode title) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonNode s : titleSources(title)) ids.add(s.path("id").asLong());
        return ids;
    }

    boolean hasFreeSource(JsonNode title) {
        for (JsonNode s : titleSources(title)) if ("free".equals(text(s, "type"))) return true;
        return false;
    }

    boolean availableTo(JsonNode title, Viewer viewer) {
        Set<Long> ids = sourceIds(title);
        if (viewer.installed == null && viewer.user == null) return !ids.isEmpty();
        for (Long id : ids) if (viewer.mySources.contains(id)) return true;
        return false;
    }

    Set<String> genreNames(JsonNode title) {
        Set<String> set = new HashSet<>();
        for (JsonNode g : title.path("genre")) set.add(g.asText().toLowerCase(Locale.ROOT));
        return set;
    }

    boolean showWatched(JsonNode show, Accounts.User user) {
        if (user == null) return false;
        List<JsonNode> aired = airedEpisodesOf(show);
        if (aired.isEmpty()) return false;
        for (JsonNode e : aired) if (!user.watchedEpisodes.containsKey(e.path("id").asLong())) return false;
        return true;
    }

    String lastAired(JsonNode show) {
        String last = "";
        for (JsonNode e : airedEpisodesOf(show)) {
            String d = text(e, "first_aired");
            if (d.compareTo(last) > 0) last = d;
        }
        return last;
    }

    /** Sources compatible with a platform name, in data-file order. */
    List<JsonNode> sourcesFor(String device) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode s : sources.values()) {
            for (String d : text(s, "devices").split(",")) {
                if (d.trim().equalsIgnoreCase(device)) {
                    list.add(s);
                    break;
                }
            }
        }
        return list;
    }

    // ---- JSON of the app's model classes ----

    /** A model.browse.Source entry for one title on one source. */
    ObjectNode sourceEntry(JsonNode titleSource, String kind, long itemId) {
        long id = titleSource.path("id").asLong();
        JsonNode source = sources.get(id);
        ObjectNode out = object();
        out.put("id", id);
        if (source == null) return out;
        out.put("name", text(source, "name"));
        String type = text(titleSource, "type");
        out.put("type", type != null ? type : text(source, "type"));
        String label = text(titleSource, "label");
        out.put("label", label != null ? label : text(source, "label"));
        JsonNode links = source.path("links");
        Iterator<Map.Entry<String, JsonNode>> fields = links.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> link = fields.next();
            out.put(link.getKey(), link.getValue().asText()
                    .replace("{type}", kind).replace("{id}", String.valueOf(itemId)));
        }
        return out;
    }

    ArrayNode sourceEntries(JsonNode title, String kind) {
        ArrayNode list = array();
        long id = title.path("id").asLong();
        for (JsonNode s : titleSources(title)) list.add(sourceEntry(s, kind, id));
        return list;
    }

    /** A configuration.Source as app/sources lists it (the link templates stay on the server). */
    ObjectNode configSource(JsonNode source) {
        ObjectNode out = ((ObjectNode) source).deepCopy();
        out.remove("links");
        // The app stores a source's colour as hex without the leading '#'.
        out.put("color", text(source, "color").replaceFirst("^#", ""));
        return out;
    }

    ObjectNode clip(JsonNode clip) {
        ObjectNode out = object();
        long id = clip.path("id").asLong();
        out.put("id", id);
        out.put("name", text(clip, "name"));
        out.put("type", "trailer".equals(text(clip, "kind")) ? "trailer" : "clip");
        out.put("runtime", text(clip, "runtime"));
        out.put("date", text(clip, "date"));
        out.put("watched", 0);
        out.put("parent_id", clip.path("parent_id").asLong());
        ArrayNode list = out.putArray("source");
        for (JsonNode s : clip.path("sources")) list.add(sourceEntry(s, "clip", id));
        return out;
    }

    /** Clips whose parent is the given title; for a show also those of its episodes. */
    List<JsonNode> clipsOf(String parentType, long parentId) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode c : clips.values()) {
            long parent = c.path("parent_id").asLong();
            String type = text(c, "parent_type");
            if (type.equals(parentType) && parent == parentId) {
                list.add(c);
            } else if (parentType.equals("show") && type.equals("episode")
                    && episodeShow.containsKey(parent) && episodeShow.get(parent).path("id").asLong() == parentId) {
                list.add(c);
            }
        }
        return list;
    }

    ArrayNode clipList(List<JsonNode> clipNodes) {
        ArrayNode list = array();
        for (JsonNode c : clipNodes) list.add(clip(c));
        return list;
    }

    ObjectNode movieBrowse(JsonNode movie) {
        ObjectNode out = object();
        out.put("id", movie.path("id").asLong());
        out.put("name", text(movie, "name"));
        out.put("type", "movie");
        out.put("genres", String.join(", ", strings(movie.path("genre"))));
        out.set("clips", clipList(clipsOf("movie", movie.path("id").asLong())));
        return out;
    }

    ObjectNode showBrowse(JsonNode show) {
        ObjectNode out = object();
        out.put("id", show.path("id").asLong());
        out.put("name", text(show, "name"));
        out.put("type", "show");
        out.set("genre", show.path("genre").deepCopy());
        return out;
    }

    ObjectNode rating(JsonNode title) {
        ObjectNode rating = object();
        rating.put("imdb_rating", text(title, "imdb_rating"));
        rating.put("metascore", text(title, "metascore"));
        rating.put("imdb_count", text(title, "imdb_count"));
        return rating;
    }

    ObjectNode movieFull(JsonNode movie, Viewer viewer) {
        long id = movie.path("id").asLong();
        ObjectNode out = movieBrowse(movie);
        out.put("description", text(movie, "description"));
        out.put("director", text(movie, "director"));
        out.put("language", text(movie, "language"));
        out.put("mpaa_rating", text(movie, "mpaa_rating"));
        out.put("release_date", text(movie, "release_date"));
        out.put("runtime", minutes(movie));
        out.put("url", base + "/pages/movie/" + id);
        out.set("stars", movie.path("stars").deepCopy());
        out.set("genre", movie.path("genre").deepCopy());
        boolean favorited = viewer.user != null && viewer.user.favoriteMovies.containsKey(id);
        out.put("favorited", favorited ? "1" : "0");
        out.put("clips_available", clipsOf("movie", id).size());
        out.put("watched", viewer.user != null && viewer.user.watchedMovies.containsKey(id) ? 1 : 0);
        out.put("total_reviews", movie.path("reviews").size());
        out.set("review", movie.path("reviews").deepCopy());
        out.set("rating", rating(movie));
        out.set("source", sourceEntries(movie, "movie"));
        return out;
    }

    /** A model.show.EpisodeShow: one episode inside a show's season list. */
    ObjectNode episodeShow(JsonNode episode, Viewer viewer) {
        long id = episode.path("id").asLong();
        ObjectNode out = object();
        out.put("id", id);
        out.put("name", text(episode, "name"));
        out.put("type", "episode");
        out.put("number", episode.path("number").asInt());
        out.put("description", text(episode, "description"));
        out.put("first_aired", text(episode, "first_aired"));
        out.put("runtime", minutes(episode));
        out.put("watched", viewer.user != null && viewer.user.watchedEpisodes.containsKey(id) ? 1 : 0);
        out.put("available_on_device", aired(episode) && availableTo(episode, viewer));
        out.set("source", aired(episode) ? sourceEntries(episode, "episode") : array());
        return out;
    }

    /** A model.browse.Episode: an episode listed on its own, with its show. */
    ObjectNode episode(JsonNode episode, Viewer viewer) {
        long id = episode.path("id").asLong();
        JsonNode show = episodeShow.get(id);
        ObjectNode out = object();
        out.put("id", id);
        out.put("name", text(episode, "name"));
        out.put("type", "episode");
        out.put("episode", episode.path("number").asInt());
        out.put("season", episodeSeason.get(id));
        out.put("first_aired", text(episode, "first_aired"));
        out.put("runtime", minutes(episode));
        out.put("watched", viewer.user != null && viewer.user.watchedEpisodes.containsKey(id) ? 1 : 0);
        ObjectNode parent = out.putObject("show");
        parent.put("id", show.path("id").asLong());
        parent.put("name", text(show, "name"));
        parent.put("type", "show");
        return out;
    }

    ObjectNode episodeFull(JsonNode episode, Viewer viewer) {
        long id = episode.path("id").asLong();
        JsonNode show = episodeShow.get(id);
        ObjectNode out = object();
        out.put("id", id);
        out.put("name", text(episode, "name"));
        out.put("type", "episode");
        out.put("episode", String.valueOf(episode.path("number").asInt()));
        out.put("season", String.valueOf(episodeSeason.get(id)));
        out.put("description", text(episode, "description"));
        out.put("first_aired", text(episode, "first_aired"));
        out.put("url", base + "/pages/episode/" + id);
        out.set("genre", show.path("genre").deepCopy());
        out.put("clips_available", clipsOf("episode", id).size());
        out.put("watched", viewer.user != null && viewer.user.watchedEpisodes.containsKey(id) ? 1 : 0);
        ObjectNode parent = out.putObject("show");
        parent.put("id", show.path("id").asLong());
        parent.put("name", text(show, "name"));
        parent.set("genre", show.path("genre").deepCopy());
        out.set("source", aired(episode) ? sourceEntries(episode, "episode") : array());
        return out;
    }

    /** A model.user.HistoryEpisode. */
    ObjectNode historyEpisode(JsonNode episode, Accounts.User user) {
        long id = episode.path("id").asLong();
        JsonNode show = episodeShow.get(id);
        ObjectNode out = object();
        out.put("id", id);
        out.put("name", text(episode, "name"));
        out.put("type", "episode");
        out.put("season", episodeSeason.get(id));
        out.put("episode", episode.path("number").asInt());
        out.put("air_date", epochSeconds(text(episode, "first_aired")));
        out.put("watched", user != null && user.watchedEpisodes.containsKey(id));
        out.set("show", idName(show));
        return out;
    }

    ObjectNode idName(JsonNode title) {
        ObjectNode out = object();
        out.put("id", title.path("id").asLong());
        out.put("name", text(title, "name"));
        return out;
    }

    /** A model.browse.MovieShow, as trending and similars lists carry them. */
    ObjectNode movieShow(JsonNode title, int increase) {
        ObjectNode out = idName(title);
        out.put("type", isMovie(title.path("id").asLong()) ? "movie" : "show");
        out.put("increase", increase);
        return out;
    }

    ObjectNode liveStream(JsonNode stream) {
        ObjectNode out = ((ObjectNode) stream).deepCopy();
        out.remove("label");
        out.put("type", "live_stream");
        return out;
    }

    ObjectNode ad(JsonNode ad, String placement) {
        int id = ad.path("ad_id").asInt();
        ObjectNode out = object();
        for (String field : new String[]{"ad_id", "name", "type", "placement", "placement_id", "ad_width",
                "ad_height", "click_rect", "dismiss_rect", "ad_internal_source"}) {
            out.set(field, ad.path(field).deepCopy());
        }
        out.put("ad_url", base + "/ads/" + id + ".html?placement=" + placement);
        out.put("backfill_url", base + "/ads/" + id + "/backfill.html");
        return out;
    }

    // ---- filtering, sorting, similarity, search ----

    /** The titles of one kind that pass the app's browse filters (app/filter2 keys). */
    List<JsonNode> filter(boolean movie, Map<String, String> filters, Viewer viewer) {
        List<JsonNode> list = new ArrayList<>();
        Set<Long> sourceSet = null;
        boolean free = false;
        String source = filters.getOrDefault("source", "");
        if (source.equalsIgnoreCase("free")) {
            free = true;
        } else if (source.equalsIgnoreCase("MY_SOURCES")) {
            sourceSet = viewer.mySources;
        } else if (!source.isEmpty() && !source.equalsIgnoreCase("ALL_SOURCES")) {
            sourceSet = BackendServer.ids(source);
        }
        String unavailable = filters.getOrDefault("unavailable", "yes");
        boolean keepUnavailable = unavailable.equals("0") || unavailable.equalsIgnoreCase("no");
        Set<String> genres = values(filters.get("genre"));
        Set<String> ratings = values(filters.get("mpaa_rating"));
        Set<String> networks = values(filters.get("network"));
        int[] years = yearRange(filters.get("year"));
        double minImdb = minimum(filters.get("imdb_rating"));
        double minMeta = minimum(filters.get("metascore"));
        boolean hideWatched = on(filters.get("hide_watched"));
        boolean favorites = on(filters.get("favorites"));
        for (JsonNode t : (movie ? movies : shows).values()) {
            long id = t.path("id").asLong();
            Set<Long> ids = sourceIds(t);
            if (!keepUnavailable) {
                if (ids.isEmpty()) continue;
                if (free && !hasFreeSource(t)) continue;
                if (sourceSet != null && ids.stream().noneMatch(sourceSet::contains)) continue;
            }
            if (!genres.isEmpty() && !matchesGenre(t, genres)) continue;
            if (!ratings.isEmpty() && !ratings.contains(text(t, "mpaa_rating").toLowerCase(Locale.ROOT))) continue;
            if (!networks.isEmpty() && !networks.contains(String.valueOf(text(t, "network")))) continue;
            int year = t.path("year").asInt();
            if (years != null && (year < years[0] || year > years[1])) continue;
            if (t.path("imdb_rating").asDouble() < minImdb) continue;
            if (t.path("metascore").asDouble() < minMeta) continue;
            Accounts.User user = viewer.user;
            if (favorites && (user == null
                    || !(movie ? user.favoriteMovies : user.favoriteShows).containsKey(id))) continue;
            if (hideWatched && user != null
                    && (movie ? user.watchedMovies.containsKey(id) : showWatched(t, user))) continue;
            list.add(t);
        }
        list.sort(order(filters.getOrDefault("sort", "popular"), movie));
        return list;
    }

    Comparator<JsonNode> order(String sort, boolean movie) {
        String date = movie ? "release_date" : "premiere_date";
        Comparator<JsonNode> byId = Comparator.comparingLong(n -> n.path("id").asLong());
        Comparator<JsonNode> c;
        switch (sort) {
            case "newest":
                c = Comparator.comparing((JsonNode n) -> text(n, date)).reversed();
                break;
            case "oldest":
                c = Comparator.comparing((JsonNode n) -> text(n, date));
                break;
            case "recently_added":
                c = Comparator.comparingLong((JsonNode n) -> n.path("added").asLong()).reversed();
                break;
            case "recently_aired":
                c = movie ? Comparator.comparing((JsonNode n) -> text(n, date)).reversed()
                        : Comparator.comparing(this::lastAired).reversed();
                break;
            case "imdb_rating":
                c = Comparator.comparingDouble((JsonNode n) -> n.path("imdb_rating").asDouble()).reversed();
                break;
            case "metascore":
                c = Comparator.comparingDouble((JsonNode n) -> n.path("metascore").asDouble()).reversed();
                break;
            case "alpha":
                c = Comparator.comparing((JsonNode n) -> text(n, "name"));
                break;
            case "popular":
                c = Comparator.comparingInt((JsonNode n) -> n.path("popularity").asInt()).reversed();
                break;
            default:
                throw new Endpoints.ApiError(400, "unknown sort " + sort);
        }
        return c.thenComparing(byId);
    }

    private boolean matchesGenre(JsonNode title, Set<String> wanted) {
        for (JsonNode id : title.path("genre_ids")) if (wanted.contains(id.asText())) return true;
        for (String name : genreNames(title)) if (wanted.contains(name)) return true;
        return false;
    }

    static Set<String> values(String csv) {
        Set<String> set = new HashSet<>();
        if (csv == null) return set;
        for (String v : csv.split(",")) {
            String t = v.trim().toLowerCase(Locale.ROOT);
            if (!t.isEmpty() && !t.equals("any") && !t.equals("all")) set.add(t);
        }
        return set;
    }

    static boolean on(String value) {
        return value != null && !value.isEmpty() && !value.equals("0") && !value.equalsIgnoreCase("false")
                && !value.equalsIgnoreCase("no");
    }

    static double minimum(String value) {
        if (value == null || value.isEmpty() || value.equalsIgnoreCase("any")) return Double.NEGATIVE_INFINITY;
        try {
            return Double.parseDouble(value.replace("+", ""));
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /** "1990,present", "2001-2005" or "2010" as an inclusive range; null for none. */
    static int[] yearRange(String value) {
        if (value == null || value.isEmpty() || value.equalsIgnoreCase("any")) return null;
        String[] parts = value.split("[,-]");
        int[] range = new int[2];
        for (int i = 0; i < 2; i++) {
            String p = parts[Math.min(i, parts.length - 1)].trim();
            try {
                range[i] = p.equalsIgnoreCase("present") ? LocalDate.now().getYear() : Integer.parseInt(p);
            } catch (NumberFormatException e) {
                throw new Endpoints.ApiError(400, "bad year " + value);
            }
        }
        return range;
    }

    /** Titles like the given one (either kind), most alike first, by shared genres then popularity. */
    List<JsonNode> similar(JsonNode title, boolean movies, boolean shows) {
        Set<String> genres = genreNames(title);
        long selfId = title.path("id").asLong();
        List<JsonNode> candidates = new ArrayList<>();
        if (movies) candidates.addAll(this.movies.values());
        if (shows) candidates.addAll(this.shows.values());
        Map<JsonNode, Double> score = new HashMap<>();
        for (JsonNode c : candidates) {
            if (c.path("id").asLong() == selfId) continue;
            Set<String> other = genreNames(c);
            Set<String> union = new HashSet<>(genres);
            union.addAll(other);
            other.retainAll(genres);
            if (!other.isEmpty()) score.put(c, (double) other.size() / union.size());
        }
        List<JsonNode> list = new ArrayList<>(score.keySet());
        list.sort(Comparator.comparingDouble((JsonNode n) -> score.get(n)).reversed()
                .thenComparing(Comparator.comparingInt((JsonNode n) -> n.path("popularity").asInt()).reversed())
                .thenComparingLong(n -> n.path("id").asLong()));
        return list;
    }

    /**
     * Titles and episodes whose name holds every word of the query, best first: whole name, then
     * name start, then word start, then anywhere; people in a movie's credits rank after names.
     */
    List<JsonNode> search(String query, boolean withMovies, boolean withShows, boolean withEpisodes) {
        String q = normalize(query);
        String[] words = q.isEmpty() ? new String[0] : q.split(" ");
        Map<JsonNode, Integer> rank = new HashMap<>();
        List<JsonNode> candidates = new ArrayList<>();
        if (withMovies) candidates.addAll(movies.values());
        if (withShows) candidates.addAll(shows.values());
        if (withEpisodes) candidates.addAll(episodes.values());
        for (JsonNode t : candidates) {
            String name = normalize(text(t, "name"));
            int r = -1;
            if (words.length == 0) {
                r = -1;
            } else if (name.equals(q)) {
                r = 0;
            } else if (name.startsWith(q)) {
                r = 1;
            } else if (containsAll(name, words)) {
                r = (" " + name).contains(" " + words[0]) ? 2 : 3;
            } else if (t.has("stars")) {
                String people = normalize(text(t, "director") + " " + String.join(" ", strings(t.path("stars"))));
                if (containsAll(people, words)) r = 4;
            }
            if (r >= 0) rank.put(t, r * 2 + (episodes.containsKey(t.path("id").asLong()) ? 1 : 0));
        }
        List<JsonNode> list = new ArrayList<>(rank.keySet());
        list.sort(Comparator.comparingInt((JsonNode n) -> rank.get(n))
                .thenComparing(Comparator.comparingInt((JsonNode n) -> popularity(n)).reversed())
                .thenComparingLong(n -> n.path("id").asLong()));
        return list;
    }

    int popularity(JsonNode title) {
        JsonNode show = episodeShow.get(title.path("id").asLong());
        return (show != null ? show : title).path("popularity").asInt();
    }

    private static boolean containsAll(String text, String[] words) {
        for (String w : words) if (!text.contains(w)) return false;
        return true;
    }

    static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ").replaceAll("\\s+", " ").trim();
    }
}
