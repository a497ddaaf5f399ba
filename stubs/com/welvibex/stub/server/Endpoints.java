/*
 * Stand-in for the app's backend server (not the real service): the API endpoints of
 * network/ApiService.kt and the section request URLs the server hands out, each answered from the
 * catalogue and the stored per-user state.
 */
package com.welvibex.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The routing table and the handlers behind it. Paths are matched without a leading slash. */
final class Endpoints {

    /** An answer with meta.code other than 200. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    /** One request as the handlers see it. */
    static final class Call {
        final List<String> segments;
        final Map<String, String> query;
        final Map<String, String> vars = new HashMap<>();
        final String sessionToken;
        final String uuid;
        final String device;
        final long now;
        Accounts.User user;
        Catalogue.Viewer viewer;
        /** Session token to send back in Set-Cookie, or null. */
        String newSession;

        Call(List<String> segments, Map<String, String> query, String sessionToken, long now) {
            this.segments = segments;
            this.query = query;
            this.sessionToken = sessionToken;
            this.uuid = query.getOrDefault("uuid", "");
            this.device = query.getOrDefault("device", "android");
            this.now = now;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? null : v.trim();
        }

        String required(String name) {
            String v = q(name);
            if (v == null || v.isEmpty()) throw new ApiError(400, "missing parameter " + name);
            return v;
        }

        long id(String var) {
            try {
                return Long.parseLong(vars.get(var));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad " + var + ": " + vars.get(var));
            }
        }

        int num(String var) {
            return (int) id(var);
        }

        /** The query without the values the app's interceptor adds to every request. */
        Map<String, String> params() {
            Map<String, String> map = new LinkedHashMap<>(query);
            map.keySet().removeAll(RESERVED);
            return map;
        }

        Accounts.User requireUser() {
            if (user != null) return user;
            if (sessionToken != null) throw new ApiError(401, "session expired");
            throw new ApiError(400, "user not logged in");
        }
    }

    static final Set<String> RESERVED = Set.of("api_key", "device", "uuid");

    private static final class Route {
        final String[] parts;
        final Handler handler;

        Route(String pattern, Handler handler) {
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final BackendServer server;
    private final Accounts accounts;
    private Catalogue cat;

    Endpoints(BackendServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
        register();
    }

    void setCatalogue(Catalogue catalogue) {
        this.cat = catalogue;
    }

    /** Finds the handler for the path segments and fills call.vars, or returns null. */
    Handler match(Call call) {
        List<String> seg = call.segments;
        for (Route r : routes) {
            if (r.parts.length != seg.size()) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < r.parts.length && ok; i++) {
                String p = r.parts[i];
                if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), seg.get(i));
                else ok = p.equals(seg.get(i));
            }
            if (ok) {
                call.vars.putAll(vars);
                return r.handler;
            }
        }
        return null;
    }

    private void on(String pattern, Handler handler) {
        routes.add(new Route(pattern, handler));
    }

    private void register() {
        // accounts and session
        on("user/login", this::login);
        on("user/status", c -> userJson(c.requireUser()));
        on("user/fblogin", this::facebookLogin);
        on("user/signup", this::signUp);
        on("user/updatefavorites", this::updateFavorites);
        on("user/updatefriends", c -> {
            Accounts.User u = c.requireUser();
            u.profileRefreshes++;
            return userJson(u);
        });
        on("user/linkedaccounts", c -> linkedAccounts(c.requireUser()));
        on("user/forgotpass", this::forgotPassword);
        on("user/attributes/edit", this::editAttributes);
        on("user/delete", c -> {
            Accounts.User u = c.requireUser();
            accounts.deleteUser(u);
            return message("deleted", "account " + u.uid + " deleted");
        });
        on("user/logout", this::logout);
        on("user/devicetoken/add", this::addDeviceToken);
        on("user/purchase", this::purchase);
        // favorites, watchlist, history
        on("user/recommendations/{from}/{count}", this::recommendations);
        on("user/favorite/{from}/{count}", this::watchlist);
        on("user/history/hide/{id}", this::hideHistory);
        on("user/history/next/{from}/{count}", c -> {
            List<ObjectNode> list = Catalogue.page(nextEpisodes(c.requireUser()), c.num("from"), c.num("count"));
            ObjectNode out = cat.object();
            out.set("history", cat.array().addAll(list));
            out.put("total number of watched episodes", c.user.watchedEpisodes.size());
            return out;
        });
        on("user/history/{from}/{count}", c -> listOf("history",
                Catalogue.page(historyItems(c.requireUser(), c.params()), c.num("from"), c.num("count"))));
        on("user/activity/{from}/{count}", c -> listOf("activities",
                Catalogue.page(activities(c.requireUser(), c.viewer), c.num("from"), c.num("count"))));
        on("filters/history/add", this::addFilterSet);
        on("filters/history/{from}/{count}", this::filterSets);
        on("movies/favorite/multiple", c -> favoriteMany(c, true, c.required("movie")));
        on("shows/favorite/multiple", c -> favoriteMany(c, false, c.required("show")));
        on("movies/favorite/{id}", c -> favorite(c, true, c.id("id"), true));
        on("movies/unfavorite/{id}", c -> favorite(c, true, c.id("id"), false));
        on("shows/favorite/{id}", c -> favorite(c, false, c.id("id"), true));
        on("shows/unfavorite/{id}", c -> favorite(c, false, c.id("id"), false));
        on("movies/watch/{id}", c -> watchMovie(c, c.id("id"), true));
        on("movies/unwatch/{id}", c -> watchMovie(c, c.id("id"), false));
        on("episodes/watch/{id}", c -> watchEpisodes(c, List.of(episode(c.id("id"))), true, "episode"));
        on("episodes/unwatch/{id}", c -> watchEpisodes(c, List.of(episode(c.id("id"))), false, "episode"));
        on("shows/watch/season/{id}/{season}", c -> watchEpisodes(c, seasonEpisodes(c), true, "season"));
        on("shows/unwatch/season/{id}/{season}", c -> watchEpisodes(c, seasonEpisodes(c), false, "season"));
        on("shows/watch/{id}", c -> watchEpisodes(c, cat.episodesOf(show(c.id("id"))), true, "show"));
        on("shows/unwatch/{id}", c -> watchEpisodes(c, cat.episodesOf(show(c.id("id"))), false, "show"));
        on("movies/user_attributes/{id}", c -> {
            Accounts.User u = c.requireUser();
            long id = movie(c.id("id")).path("id").asLong();
            return attributes(u.favoriteMovies.containsKey(id), u.watchedMovies.containsKey(id));
        });
        on("shows/user_attributes/{id}", c -> {
            Accounts.User u = c.requireUser();
            JsonNode show = show(c.id("id"));
            return attributes(u.favoriteShows.containsKey(c.id("id")), cat.showWatched(show, u));
        });
        on("shows/episode_user_attributes/{id}", c -> {
            Accounts.User u = c.requireUser();
            long id = episode(c.id("id")).path("id").asLong();
            long showId = cat.episodeShow.get(id).path("id").asLong();
            return attributes(u.favoriteShows.containsKey(showId), u.watchedEpisodes.containsKey(id));
        });
        on("movies/linked_to/{id}", c -> linkSource(c, "movie", movie(c.id("id"))));
        on("episodes/linked_to/{id}", c -> linkSource(c, "episode", episode(c.id("id"))));
        // settings and configuration
        on("app/settings", c -> appSettings());
        on("app/abtest", this::abTest);
        on("app/imagesizes", c -> cat.root.path("image_sizes").deepCopy());
        on("app/genres", c -> {
            ObjectNode out = cat.root.path("genres").deepCopy();
            out.put("timestamp", version("genres"));
            return out;
        });
        on("app/networks/{device}", c -> {
            ObjectNode out = listOf("network", cat.root.path("networks"));
            out.put("timestamp", version("networks"));
            return out;
        });
        on("app/sources/{device}", c -> {
            List<JsonNode> list = cat.sourcesFor(c.vars.get("device"));
            if (list.isEmpty()) list = new ArrayList<>(cat.sources.values());
            ArrayNode array = cat.array();
            for (JsonNode s : list) array.add(cat.configSource(s));
            ObjectNode out = listOf("source", array);
            out.put("timestamp", version("sources"));
            return out;
        });
        on("app/devices", c -> {
            ObjectNode out = listOf("device", cat.root.path("devices"));
            out.put("version", version("devices"));
            return out;
        });
        on("app/user/sources/edit/{device}/{sources}", this::editMySources);
        on("app/user/sources/{device}", c -> mySources(c.requireUser(), c.vars.get("device")));
        on("app/user/pushsettings/edit", c -> editSettings(c.requireUser().pushSettings, c));
        on("app/user/pushsettings", c -> settings(c.requireUser().pushSettings));
        on("app/user/emailsettings/edit", c -> editSettings(c.requireUser().emailSettings, c));
        on("app/user/emailsettings", c -> settings(c.requireUser().emailSettings));
        on("app/user/searchsettings/edit", c -> editSettings(c.requireUser().searchSettings, c));
        on("app/user/searchsettings", c -> settings(c.requireUser().searchSettings));
        // catalogue
        on("toppicks", c -> {
            ObjectNode out = cat.object();
            out.set("section", cat.array().addAll(sections(cat.root.path("sections").path("toppicks"), c, 100, true)));
            return out;
        });
        on("movies/sections/{from}/{count}", c -> browse(c, "movies", 200));
        on("shows/sections/{from}/{count}", c -> browse(c, "shows", 300));
        on("movies/all/{from}/{count}", c -> titleList(c, true, c.params(), c.num("from"), c.num("count")));
        on("shows/all/{from}/{count}", c -> titleList(c, false, c.params(), c.num("from"), c.num("count")));
        on("movies/get/{id}/{from}/{count}", c -> cat.movieFull(movie(c.id("id")), c.viewer));
        on("movies/related/{id}", c -> related(c, movie(c.id("id")), true));
        on("shows/related/{id}", c -> related(c, show(c.id("id")), false));
        on("movies/u_similars_group/similars/{id}/{from}/{count}", c -> similarTitles(c, true));
        on("shows/u_similars_group/similars/{id}/{from}/{count}", c -> similarTitles(c, false));
        on("search/similars/{id}/{from}/{count}", c -> listOf("similars",
                Catalogue.page(similars(title(c.id("id"))), c.num("from"), c.num("count"))));
        on("search/trending/{from}/{count}", c -> listOf("trending",
                Catalogue.page(trending(c.now), c.num("from"), c.num("count"))));
        on("search/complete/{query}/{from}/{count}", this::searchComplete);
        on("search/history/add", this::addSearchHistory);
        on("search/history/{from}/{count}", this::searchHistory);
        on("movies/clips/{id}/{from}/{count}", c -> clips(cat.clipsOf("movie", movie(c.id("id")).path("id").asLong()), c.num("from"), c.num("count")));
        on("shows/get/episode/clips/{id}/{from}/{count}", c -> clips(cat.clipsOf("episode", episode(c.id("id")).path("id").asLong()), c.num("from"), c.num("count")));
        on("shows/get/episode/{id}", c -> cat.episodeFull(episode(c.id("id")), c.viewer));
        on("shows/get/seasons/{id}/{from}/{count}", this::showSeasons);
        on("shows/get/{id}/clips", c -> clips(cat.clipsOf("show", show(c.id("id")).path("id").asLong()), 0, 0));
        on("shows/get/{id}/{from}/{count}", this::showDetail);
        on("clips/all/{from}/{count}", this::allClips);
        on("episodes/all/{from}/{count}", c -> listOf("episode",
                Catalogue.page(episodeList(c.params(), c.viewer), c.num("from"), c.num("count"))));
        on("live/{from}/{count}", c -> listOf("live", Catalogue.page(liveList(c), c.num("from"), c.num("count"))));
        on("ad/get/{placement}/{video}", c -> listOf("ads", ads(c, c.vars.get("placement"))));
        on("ad/dismiss/{id}", c -> {
            int id = c.num("id");
            if (!cat.ads.containsKey(id)) throw new ApiError(400, "unknown ad " + id);
            accounts.dismissedAds.computeIfAbsent(adViewer(c), k -> new HashSet<>()).add(id);
            return "ad " + id + " dismissed";
        });
    }

    // ---- lookups ----

    JsonNode movie(long id) {
        JsonNode n = cat.movies.get(id);
        if (n == null) throw new ApiError(400, "unknown movie " + id);
        return n;
    }

    JsonNode show(long id) {
        JsonNode n = cat.shows.get(id);
        if (n == null) throw new ApiError(400, "unknown show " + id);
        return n;
    }

    JsonNode episode(long id) {
        JsonNode n = cat.episodes.get(id);
        if (n == null) throw new ApiError(400, "unknown episode " + id);
        return n;
    }

    JsonNode title(long id) {
        JsonNode n = cat.movies.containsKey(id) ? cat.movies.get(id) : cat.shows.get(id);
        if (n == null) throw new ApiError(400, "unknown title " + id);
        return n;
    }

    private List<JsonNode> seasonEpisodes(Call c) {
        int number = c.num("season");
        for (JsonNode season : show(c.id("id")).path("seasons")) {
            if (season.path("number").asInt() == number) {
                List<JsonNode> list = new ArrayList<>();
                season.path("episodes").forEach(list::add);
                return list;
            }
        }
        throw new ApiError(400, "show " + c.id("id") + " has no season " + number);
    }

    private long version(String name) {
        return cat.root.path("versions").path(name).asLong();
    }

    // ---- small builders ----

    ObjectNode listOf(String key, Iterable<? extends JsonNode> items) {
        ObjectNode out = cat.object();
        ArrayNode array = out.putArray(key);
        for (JsonNode n : items) array.add(n);
        out.put("total", array.size());
        return out;
    }

    ObjectNode message(String key, String text) {
        ObjectNode out = cat.object();
        out.put(key, true);
        out.put("message", text);
        return out;
    }

    ObjectNode attributes(boolean favorited, boolean watched) {
        ObjectNode out = cat.object();
        out.put("favorited", favorited ? "1" : "0");
        out.put("watched", watched ? "1" : "0");
        return out;
    }

    ObjectNode settings(Map<String, String> map) {
        ObjectNode out = cat.object();
        map.forEach(out::put);
        return out;
    }

    ObjectNode editSettings(Map<String, String> map, Call c) {
        Map<String, String> changes = c.params();
        if (changes.isEmpty()) throw new ApiError(400, "no settings given");
        map.putAll(changes);
        return settings(map);
    }

    // ---- accounts ----

    ObjectNode userJson(Accounts.User u) {
        ObjectNode out = cat.object();
        out.put("uid", u.uid);
        out.put("email", u.email);
        out.put("fbid", u.facebookId);
        out.put("first_name", u.firstName);
        out.put("last_name", u.lastName);
        out.put("user_name", u.userName);
        out.put("new_user", u.newUser ? "1" : "0");
        out.put("time_zone", u.timeZone);
        out.put("netflix_user_name", u.netflixUserName);
        out.put("netflix_status", u.netflixUserName.isEmpty() ? "add" : "checked");
        // Registered purchases are never validated, so only an account a test made premium is.
        out.put("premium_user", u.premiumProductId != null ? "1" : "0");
        out.put("premium_user_origin", "0");
        out.put("premium_user_productid", u.premiumProductId != null ? u.premiumProductId : "0");
        out.put("premium_user_purchasetoken", "0");
        out.put("premium_user_transaction_id", "");
        out.put("premium_user_purchasetime", "0");
        out.put("premium_user_autorenew", "0");
        out.put("premium_user_trial", "0");
        out.put("premium_user_expirationtime", "0");
        out.put("shareReadSwitch", u.shareRead);
        out.put("shareWatchSwitch", u.shareWatch);
        ArrayNode purchases = out.putArray("purchases");
        for (Accounts.Purchase p : u.purchases) {
            ObjectNode o = purchases.addObject();
            o.put("id", p.id);
            o.put("type", p.type);
            o.put("product", p.productId);
            o.put("date", String.valueOf(p.date));
            o.put("status", "unverified");
            o.putArray("source_ids");
            o.put("expiration_date", "0");
        }
        String token = null;
        for (String t : u.deviceTokens.values()) token = t;
        out.put("device_token", token);
        return out;
    }

    /** Answers with the user and, the first time only, new_user "1". */
    private ObjectNode loggedIn(Call c, Accounts.User u) {
        c.newSession = accounts.openSession(u);
        ObjectNode out = userJson(u);
        u.newUser = false;
        return out;
    }

    private Object login(Call c) {
        String email = c.required("user_email");
        String password = c.query.getOrDefault("user_password", "");
        if (password.isEmpty()) throw new ApiError(400, "missing parameter user_password");
        if ("1".equals(c.q("crypt"))) {
            if (server.keySource() == null || server.ivSource() == null) {
                throw new ApiError(400, "encrypted passwords are not accepted: no key settings");
            }
            password = Accounts.decryptPassword(password, server.keySource(), server.ivSource());
            if (password == null) throw new ApiError(400, "password could not be decrypted");
        }
        Accounts.User u = accounts.findByEmail(email);
        if (u == null || !u.checkPassword(password)) throw new ApiError(400, "wrong email or password");
        return loggedIn(c, u);
    }

    private Object facebookLogin(Call c) {
        String facebookId = c.required("uid");
        String token = c.required("access_token");
        Accounts.User u = accounts.findByFacebookId(facebookId);
        if (u == null && c.user != null && c.user.facebookId == null) {
            u = c.user;
            u.facebookId = facebookId;
        }
        if (u == null) {
            u = accounts.createUser(c.now);
            u.facebookId = facebookId;
            u.userName = "fb" + facebookId;
        }
        u.facebookToken = token;
        return loggedIn(c, u);
    }

    private Object signUp(Call c) {
        String email = c.required("user_email");
        String password = c.query.getOrDefault("user_password", "");
        if (!email.contains("@")) throw new ApiError(400, "invalid email address");
        if (password.isEmpty()) throw new ApiError(400, "missing parameter user_password");
        if (accounts.findByEmail(email) != null) throw new ApiError(400, "an account already uses " + email);
        Accounts.User u;
        if (c.user != null && c.user.email == null) {
            u = c.user;
        } else {
            u = accounts.createUser(c.now);
            c.newSession = accounts.openSession(u);
        }
        accounts.setCredentials(u, email, password);
        ObjectNode out = cat.object();
        out.put("uid", u.uid);
        out.put("email", u.email);
        return out;
    }

    private Object logout(Call c) {
        Accounts.User u = c.requireUser();
        accounts.closeSession(c.sessionToken);
        ObjectNode out = cat.object();
        out.put("uid", u.uid);
        out.put("open_sessions", accounts.openSessions(u));
        return out;
    }

    private Object forgotPassword(Call c) {
        String email = c.required("u_email");
        if (accounts.findByEmail(email) == null) throw new ApiError(400, "no account uses " + email);
        accounts.passwordResets.put(email.toLowerCase(Locale.ROOT), c.now);
        return message("sent", "a reset link was sent to " + email);
    }

    private Object editAttributes(Call c) {
        Accounts.User u = c.requireUser();
        Map<String, String> changes = c.params();
        if (changes.isEmpty()) throw new ApiError(400, "no attributes given");
        for (Map.Entry<String, String> e : changes.entrySet()) {
            String v = e.getValue();
            switch (e.getKey()) {
                case "time_zone": u.timeZone = v; break;
                case "first_name": u.firstName = v; break;
                case "last_name": u.lastName = v; break;
                case "user_name": u.userName = v; break;
                case "netflix_user_name": u.netflixUserName = v; break;
                case "shareReadSwitch": u.shareRead = Catalogue.on(v); break;
                case "shareWatchSwitch": u.shareWatch = Catalogue.on(v); break;
                default: u.attributes.put(e.getKey(), v); break;
            }
        }
        return userJson(u);
    }

    private ObjectNode linkedAccounts(Accounts.User u) {
        ArrayNode list = cat.array();
        if (u.facebookId != null) {
            String fullName = (u.firstName + " " + u.lastName).trim();
            list.add(linkedAccount(1, "Facebook", "facebook", fullName.isEmpty() ? u.userName : fullName));
        }
        if (!u.netflixUserName.isEmpty()) {
            list.add(linkedAccount(2, "Linked streaming account", "netflix", u.netflixUserName));
        }
        if (u.email != null) list.add(linkedAccount(3, "Email", "email", u.email));
        ObjectNode out = cat.object();
        out.set("account", list);
        return out;
    }

    private ObjectNode linkedAccount(long id, String name, String type, String userName) {
        ObjectNode o = cat.object();
        o.put("id", id);
        o.put("name", name);
        o.put("type", type);
        o.put("instant_only", "0");
        o.putObject("user").put("name", userName);
        return o;
    }

    private Object addDeviceToken(Call c) {
        String token = c.required("firebase_token");
        String androidId = c.required("android_id");
        if (c.user != null) c.user.deviceTokens.put(androidId, token);
        else accounts.anonymousDeviceTokens.put(androidId, token);
        ObjectNode out = cat.object();
        out.put("android_id", androidId);
        out.put("firebase_token", token);
        return out;
    }

    private Object purchase(Call c) {
        Map<String, String> params = c.params();
        if (params.getOrDefault("productid", "").isEmpty() || params.getOrDefault("purchasetoken", "").isEmpty()) {
            throw new ApiError(400, "productid and purchasetoken are required");
        }
        Accounts.Purchase p = accounts.newPurchase(params, c.now);
        if (c.user != null) c.user.purchases.add(p);
        else accounts.anonymousPurchases.computeIfAbsent(c.uuid, k -> new ArrayList<>()).add(p);
        // Recorded only: there is no premium key, as nothing was checked with the store.
        ObjectNode out = cat.object();
        out.put("id", p.id);
        out.put("status", "unverified");
        return out;
    }

    // ---- favorites, watched marks, history ----

    private Object favorite(Call c, boolean movie, long id, boolean add) {
        Accounts.User u = c.requireUser();
        JsonNode title = movie ? movie(id) : show(id);
        Map<Long, Long> map = movie ? u.favoriteMovies : u.favoriteShows;
        String kind = movie ? "movie" : "show";
        if (add) {
            if (map.containsKey(id)) return text(title) + " is already a favorite";
            map.put(id, c.now);
            accounts.addHistory(u, "favorited", kind, id, c.now, 0);
            return text(title) + " added to favorites";
        }
        if (map.remove(id) == null) return text(title) + " was not a favorite";
        u.reportedFavorites.remove(kind + ":" + id);
        u.history.removeIf(e -> e.action.equals("favorited") && e.type.equals(kind) && e.itemId == id);
        return text(title) + " removed from favorites";
    }

    private Object favoriteMany(Call c, boolean movie, String list) {
        c.requireUser();
        int added = 0;
        for (Long id : BackendServer.ids(list)) {
            if (!(movie ? cat.movies : cat.shows).containsKey(id)) continue;
            Map<Long, Long> map = movie ? c.user.favoriteMovies : c.user.favoriteShows;
            if (map.containsKey(id)) continue;
            favorite(c, movie, id, true);
            added++;
        }
        if (added == 0 && BackendServer.ids(list).stream().noneMatch((movie ? cat.movies : cat.shows)::containsKey)) {
            throw new ApiError(400, "no known " + (movie ? "movies" : "shows") + " in " + list);
        }
        ObjectNode out = cat.object();
        out.put("added", added);
        return out;
    }

    private static String text(JsonNode title) {
        return Catalogue.text(title, "name");
    }

    private Object watchMovie(Call c, long id, boolean watched) {
        Accounts.User u = c.requireUser();
        JsonNode movie = movie(id);
        if (watched) {
            if (u.watchedMovies.containsKey(id)) return text(movie) + " is already watched";
            u.watchedMovies.put(id, c.now);
            accounts.addHistory(u, "watched", "movie", id, c.now, u.linkedSources.getOrDefault("movie:" + id, 0L));
            return text(movie) + " marked watched";
        }
        if (u.watchedMovies.remove(id) == null) return text(movie) + " was not watched";
        u.history.removeIf(e -> e.action.equals("watched") && e.type.equals("movie") && e.itemId == id);
        return text(movie) + " marked unwatched";
    }

    /** Marks episodes (one, a season or a whole show) watched or unwatched; upcoming ones are skipped. */
    private Object watchEpisodes(Call c, List<JsonNode> list, boolean watched, String scope) {
        Accounts.User u = c.requireUser();
        int changed = 0;
        Set<Long> ids = new HashSet<>();
        for (JsonNode e : list) {
            long id = e.path("id").asLong();
            ids.add(id);
            if (watched) {
                if (!Catalogue.aired(e) || u.watchedEpisodes.containsKey(id)) continue;
                u.watchedEpisodes.put(id, c.now);
                if (!scope.equals("show")) {
                    accounts.addHistory(u, "watched", "episode", id, c.now,
                            u.linkedSources.getOrDefault("episode:" + id, 0L));
                }
                changed++;
            } else if (u.watchedEpisodes.remove(id) != null) {
                changed++;
            }
        }
        long showId = list.isEmpty() ? 0 : cat.episodeShow.get(list.get(0).path("id").asLong()).path("id").asLong();
        if (scope.equals("show")) {
            if (watched && changed > 0) accounts.addHistory(u, "watched", "show", showId, c.now, 0);
            if (!watched) u.history.removeIf(e -> e.action.equals("watched") && e.type.equals("show") && e.itemId == showId);
        }
        if (!watched) u.history.removeIf(e -> e.action.equals("watched") && e.type.equals("episode") && ids.contains(e.itemId));
        if (watched && changed == 0 && scope.equals("episode") && !Catalogue.aired(list.get(0))) {
            throw new ApiError(400, "episode " + list.get(0).path("id").asLong() + " has not aired yet");
        }
        return changed + " episode(s) marked " + (watched ? "watched" : "unwatched");
    }

    private Object linkSource(Call c, String kind, JsonNode title) {
        long id = title.path("id").asLong();
        long source;
        try {
            source = Long.parseLong(c.required("source"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad source " + c.q("source"));
        }
        if (!cat.sourceIds(title).contains(source)) {
            throw new ApiError(400, "source " + source + " does not carry " + kind + " " + id);
        }
        accounts.sourceClicks.add(new Accounts.SourceClick(c.user == null ? null : c.user.uid, kind, id, source, c.now));
        if (c.user != null) c.user.linkedSources.put(kind + ":" + id, source);
        return kind + " " + id + " linked to source " + source;
    }

    private Object updateFavorites(Call c) {
        Accounts.User u = c.requireUser();
        ObjectNode out = cat.object();
        out.set("movie", reportNew(u, u.favoriteMovies, "movie"));
        out.set("show", reportNew(u, u.favoriteShows, "show"));
        return out;
    }

    /** Favorites not reported by an earlier updatefavorites call, which are then marked reported. */
    private ArrayNode reportNew(Accounts.User u, Map<Long, Long> favorites, String kind) {
        ArrayNode list = cat.array();
        for (Map.Entry<Long, Long> f : favorites.entrySet()) {
            if (!u.reportedFavorites.add(kind + ":" + f.getKey())) continue;
            JsonNode title = kind.equals("movie") ? cat.movies.get(f.getKey()) : cat.shows.get(f.getKey());
            ObjectNode item = cat.idName(title);
            item.put("type", kind);
            item.put("creation_date", f.getValue());
            list.add(item);
        }
        return list;
    }

    private Object watchlist(Call c) {
        Accounts.User u = c.requireUser();
        ObjectNode out = cat.object();
        out.set("movies", favorites(u.favoriteMovies, true, c));
        out.set("shows", favorites(u.favoriteShows, false, c));
        return out;
    }

    private ObjectNode favorites(Map<Long, Long> map, boolean movie, Call c) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(map.entrySet());
        entries.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<JsonNode> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : Catalogue.page(entries, c.num("from"), c.num("count"))) {
            JsonNode title = movie ? cat.movies.get(e.getKey()) : cat.shows.get(e.getKey());
            ObjectNode f = cat.idName(title);
            f.put("videoType", movie ? "movie" : "tv");
            f.put("creation_date", e.getValue());
            f.put("description", Catalogue.text(title, "description"));
            if (movie) f.put("release_date", Catalogue.text(title, "release_date"));
            else f.put("premiere_date", Catalogue.text(title, "premiere_date"));
            f.put("url", cat.base + "/pages/" + (movie ? "movie/" : "show/") + e.getKey());
            list.add(f);
        }
        ObjectNode out = cat.object();
        out.set("favorites", cat.array().addAll(list));
        out.put("total", list.size());
        return out;
    }

    ObjectNode historyItem(Accounts.HistoryEntry e, Accounts.User u) {
        ObjectNode out = cat.object();
        out.put("id", e.id);
        out.put("action", e.action);
        out.put("date", String.valueOf(e.date));
        out.put("source", e.source);
        switch (e.type) {
            case "movie": {
                JsonNode m = cat.movies.get(e.itemId);
                out.put("name", text(m));
                out.set("movie", cat.idName(m));
                break;
            }
            case "show": {
                JsonNode s = cat.shows.get(e.itemId);
                out.put("name", text(s));
                out.set("show", cat.idName(s));
                break;
            }
            case "episode": {
                JsonNode ep = cat.episodes.get(e.itemId);
                out.put("name", text(ep));
                out.set("episode", cat.historyEpisode(ep, u));
                out.set("show", cat.idName(cat.episodeShow.get(e.itemId)));
                break;
            }
            default:
                throw new IllegalStateException("history entry of unknown type " + e.type);
        }
        return out;
    }

    /** The user's visible history, newest first, narrowed by type, action, completed and episode_id. */
    List<ObjectNode> historyItems(Accounts.User u, Map<String, String> filters) {
        String type = filters.get("type");
        String action = filters.get("action");
        boolean completed = "true".equals(filters.get("completed"));
        Set<Long> episodeIds = filters.containsKey("episode_id") ? BackendServer.ids(filters.get("episode_id")) : null;
        List<Accounts.HistoryEntry> entries = new ArrayList<>(u.history);
        entries.sort(Comparator.comparingLong((Accounts.HistoryEntry e) -> e.date)
                .thenComparingLong(e -> e.id).reversed());
        List<ObjectNode> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Accounts.HistoryEntry e : entries) {
            if (e.hidden) continue;
            if (type != null && !type.isEmpty() && !type.equals(e.type)) continue;
            if (action != null && !action.isEmpty() && !action.equals(e.action)) continue;
            if (episodeIds != null && !(e.type.equals("episode") && episodeIds.contains(e.itemId))) continue;
            if (completed) {
                boolean done = e.type.equals("movie") ? u.watchedMovies.containsKey(e.itemId)
                        : e.type.equals("show") && cat.showWatched(cat.shows.get(e.itemId), u);
                if (!done || !seen.add(e.type + e.itemId)) continue;
            }
            list.add(historyItem(e, u));
        }
        return list;
    }

    private Object hideHistory(Call c) {
        Accounts.User u = c.requireUser();
        long id = c.id("id");
        for (Accounts.HistoryEntry e : u.history) {
            if (e.id == id) {
                e.hidden = true;
                ObjectNode out = cat.object();
                out.put("id", id);
                out.put("hidden", true);
                return out;
            }
        }
        throw new ApiError(400, "no history item " + id);
    }

    /** For each show with watched episodes: the last one watched and the next aired one not watched. */
    List<ObjectNode> nextEpisodes(Accounts.User u) {
        Map<Long, Long> lastWatchedOfShow = new LinkedHashMap<>();
        Map<Long, Long> lastTime = new HashMap<>();
        for (Map.Entry<Long, Long> w : u.watchedEpisodes.entrySet()) {
            long showId = cat.episodeShow.get(w.getKey()).path("id").asLong();
            if (w.getValue() >= lastTime.getOrDefault(showId, Long.MIN_VALUE)) {
                lastTime.put(showId, w.getValue());
                lastWatchedOfShow.put(showId, w.getKey());
            }
        }
        List<Long> showIds = new ArrayList<>(lastWatchedOfShow.keySet());
        showIds.sort(Comparator.comparingLong((Long id) -> lastTime.get(id)).reversed());
        List<ObjectNode> list = new ArrayList<>();
        for (long showId : showIds) {
            JsonNode show = cat.shows.get(showId);
            List<JsonNode> aired = cat.airedEpisodesOf(show);
            long lastId = lastWatchedOfShow.get(showId);
            JsonNode next = null;
            boolean after = false;
            for (JsonNode e : aired) {
                long id = e.path("id").asLong();
                if (id == lastId) after = true;
                else if (after && !u.watchedEpisodes.containsKey(id)) {
                    next = e;
                    break;
                }
            }
            if (next == null) continue;
            ObjectNode item = cat.object();
            item.put("id", showId);
            item.put("name", text(show));
            item.put("type", "show");
            item.put("action", "watched");
            item.put("date", lastTime.get(showId));
            item.set("episode", cat.historyEpisode(cat.episodes.get(lastId), u));
            item.set("next_episode", cat.historyEpisode(next, u));
            item.set("show", cat.idName(show));
            list.add(item);
        }
        return list;
    }

    /** Aired episodes of the user's favorite shows, newest first, as model.myfeed.Activity. */
    List<ObjectNode> activities(Accounts.User u, Catalogue.Viewer viewer) {
        List<JsonNode> list = new ArrayList<>();
        for (long showId : u.favoriteShows.keySet()) list.addAll(cat.airedEpisodesOf(cat.shows.get(showId)));
        list.sort(Comparator.comparing((JsonNode e) -> Catalogue.text(e, "first_aired")).reversed()
                .thenComparingLong(e -> e.path("id").asLong()));
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode e : list) {
            long id = e.path("id").asLong();
            JsonNode show = cat.episodeShow.get(id);
            ObjectNode a = cat.object();
            a.put("id", id);
            a.put("name", text(e));
            a.put("type", "episode");
            ObjectNode ep = a.putObject("episode");
            ep.put("id", id);
            ep.put("name", text(e));
            ep.put("air_date", Catalogue.text(e, "first_aired"));
            ep.put("description", Catalogue.text(e, "description"));
            ep.put("duration", Catalogue.text(e, "runtime"));
            ep.put("episode_number", e.path("number").asInt());
            ep.put("season_number", cat.episodeSeason.get(id));
            ep.put("url", cat.base + "/pages/episode/" + id);
            ep.put("watched", u.watchedEpisodes.containsKey(id) ? 1 : 0);
            ep.set("source", cat.sourceEntries(e, "episode"));
            a.set("show", cat.idName(show));
            out.add(a);
        }
        return out;
    }

    private Object addFilterSet(Call c) {
        Accounts.User u = c.requireUser();
        Map<String, String> values = c.params();
        String type = values.getOrDefault("type", "");
        if (!type.equals("movie") && !type.equals("show")) throw new ApiError(400, "type must be movie or show");
        if (values.containsKey("source") && !values.containsKey("sources")) values.put("sources", values.remove("source"));
        values.putIfAbsent("name", filterSetName(values));
        return filterSet(accounts.addFilterSet(u, values, c.now));
    }

    private String filterSetName(Map<String, String> values) {
        List<String> parts = new ArrayList<>();
        JsonNode genres = cat.root.path("genres").path(values.get("type").equals("movie") ? "movies" : "shows");
        List<String> names = new ArrayList<>();
        for (JsonNode g : genres) if (Catalogue.values(values.get("genre")).contains(g.path("id").asText())) names.add(Catalogue.text(g, "name"));
        if (!names.isEmpty()) parts.add(String.join(", ", names));
        if (values.containsKey("year") && Catalogue.yearRange(values.get("year")) != null) {
            int[] r = Catalogue.yearRange(values.get("year"));
            parts.add(r[0] == r[1] ? String.valueOf(r[0]) : r[0] + "-" + r[1]);
        }
        List<String> sourceNames = new ArrayList<>();
        for (Long id : BackendServer.ids(values.getOrDefault("sources", ""))) {
            if (cat.sources.containsKey(id)) sourceNames.add(Catalogue.text(cat.sources.get(id), "name"));
        }
        if (!sourceNames.isEmpty()) parts.add(String.join(", ", sourceNames));
        parts.add(values.getOrDefault("sort", "popular").replace('_', ' '));
        return (values.get("type").equals("movie") ? "Movies: " : "Shows: ") + String.join(" / ", parts);
    }

    /** The filter keys every saved set answers with, "" where the set has no value. */
    private static final List<String> FILTER_SET_KEYS = List.of("favorites", "genre", "hide_watched", "imdb_rating",
            "language", "layout", "metascore", "mpaa_rating", "network", "sort", "sources", "year");

    private ObjectNode filterSet(Map<String, String> set) {
        ObjectNode o = cat.object();
        for (String key : FILTER_SET_KEYS) o.put(key, "");
        for (Map.Entry<String, String> e : set.entrySet()) {
            if (e.getKey().equals("id")) o.put("id", Long.parseLong(e.getValue()));
            else o.put(e.getKey(), e.getValue());
        }
        return o;
    }

    private Object filterSets(Call c) {
        Accounts.User u = c.requireUser();
        String type = c.q("type");
        List<JsonNode> list = new ArrayList<>();
        for (Map<String, String> set : u.filterSets) {
            if (type == null || type.isEmpty() || type.equals(set.get("type"))) list.add(filterSet(set));
        }
        return listOf("filters", Catalogue.page(list, c.num("from"), c.num("count")));
    }

    // ---- my sources ----

    /**
     * The viewer of a call. Its apps are the user's saved list, else the "installed" value, else
     * the visible sources of the platform.
     */
    Catalogue.Viewer viewerFor(Call c) {
        String value = c.q("installed");
        Set<Long> installed = value == null || value.isEmpty() ? null : BackendServer.ids(value);
        Set<Long> mine;
        Accounts.User u = c.user;
        if (u != null && u.mySources.containsKey(c.device)) mine = new LinkedHashSet<>(u.mySources.get(c.device));
        else if (u != null && !u.mySources.isEmpty()) mine = new LinkedHashSet<>(u.mySources.values().iterator().next());
        else if (installed != null) mine = installed;
        else mine = new LinkedHashSet<>(mySourceIds(null, c.device));
        return new Catalogue.Viewer(u, mine, installed, c.device);
    }

    /** The user's apps for a device name, else the visible sources that run on it. */
    List<Long> mySourceIds(Accounts.User u, String device) {
        if (u != null && u.mySources.containsKey(device)) return u.mySources.get(device);
        List<Long> ids = new ArrayList<>();
        for (JsonNode s : cat.sourcesFor(device)) if (s.path("visible").asInt() == 1) ids.add(s.path("id").asLong());
        if (ids.isEmpty()) {
            for (JsonNode s : cat.sources.values()) if (s.path("visible").asInt() == 1) ids.add(s.path("id").asLong());
        }
        return ids;
    }

    private ObjectNode mySources(Accounts.User u, String device) {
        ArrayNode list = cat.array();
        for (long id : mySourceIds(u, device)) {
            ObjectNode s = list.addObject();
            s.put("id", id);
            s.put("name", Catalogue.text(cat.sources.get(id), "name"));
        }
        ObjectNode out = listOf("source", list);
        out.put("timestamp", version("sources"));
        out.put("dirty", false);
        return out;
    }

    private Object editMySources(Call c) {
        Accounts.User u = c.requireUser();
        List<Long> ids = new ArrayList<>();
        for (String token : c.vars.get("sources").split(",")) {
            if (token.trim().isEmpty()) continue;
            Set<Long> found = BackendServer.ids(token);
            if (found.isEmpty()) continue;
            long id = found.iterator().next();
            if (!cat.sources.containsKey(id)) throw new ApiError(400, "unknown source " + id);
            if (!ids.contains(id)) ids.add(id);
        }
        u.mySources.put(c.vars.get("device"), ids);
        return mySources(u, c.vars.get("device"));
    }

    // ---- configuration ----

    private ObjectNode appSettings() {
        ObjectNode out = cat.root.path("app_settings").deepCopy();
        out.put("sourcesVer", String.valueOf(version("sources")));
        out.put("genresVer", String.valueOf(version("genres")));
        out.put("networksVer", String.valueOf(version("networks")));
        out.put("devicesVer", String.valueOf(version("devices")));
        return out;
    }

    private Object abTest(Call c) {
        String viewer = c.user != null ? "user:" + c.user.uid : "uuid:" + c.uuid;
        String group = accounts.abGroups.get(viewer);
        if (group == null) {
            JsonNode groups = cat.root.path("abtest").path("groups");
            group = groups.get(accounts.abAssignments++ % groups.size()).asText();
            accounts.abGroups.put(viewer, group);
        }
        accounts.abNewUser.put(viewer, "true".equals(c.q("new_user")));
        ObjectNode out = cat.object();
        out.put("group", group);
        return out;
    }

    // ---- catalogue lists ----

    private ObjectNode titleList(Call c, boolean movie, Map<String, String> filters, int from, int count) {
        if (Catalogue.on(filters.get("favorites"))) c.requireUser();
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode t : Catalogue.page(cat.filter(movie, filters, c.viewer), from, count)) {
            out.add(movie ? cat.movieBrowse(t) : cat.showBrowse(t));
        }
        return listOf(movie ? "movie" : "show", out);
    }

    private ObjectNode similarTitles(Call c, boolean movie) {
        JsonNode title = movie ? movie(c.id("id")) : show(c.id("id"));
        return similarPage(title, movie, c.q("installed") != null ? c.viewer : null, c.num("from"), c.num("count"));
    }

    /** Titles of the same kind like the given one; with a viewer only those available on its apps. */
    private ObjectNode similarPage(JsonNode title, boolean movie, Catalogue.Viewer onApps, int from, int count) {
        List<JsonNode> list = cat.similar(title, movie, !movie);
        if (onApps != null) list.removeIf(t -> !cat.availableTo(t, onApps));
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode t : Catalogue.page(list, from, count)) out.add(movie ? cat.movieBrowse(t) : cat.showBrowse(t));
        return listOf("similars", out);
    }

    List<JsonNode> similars(JsonNode title) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode t : cat.similar(title, true, true)) out.add(cat.movieShow(t, 0));
        return out;
    }

    /** Titles by popularity plus ten points per favorite or watch in the last week; increase counts those. */
    List<JsonNode> trending(long now) {
        Map<Long, Integer> recent = new HashMap<>();
        long since = now - 7 * 24 * 3600;
        for (Accounts.User u : accounts.users()) {
            for (Accounts.HistoryEntry e : u.history) {
                if (e.date < since) continue;
                long id = e.type.equals("episode") ? cat.episodeShow.get(e.itemId).path("id").asLong() : e.itemId;
                recent.merge(id, 1, Integer::sum);
            }
        }
        List<JsonNode> titles = new ArrayList<>(cat.movies.values());
        titles.addAll(cat.shows.values());
        titles.sort(Comparator.comparingInt((JsonNode t) -> t.path("popularity").asInt()
                + 10 * recent.getOrDefault(t.path("id").asLong(), 0)).reversed()
                .thenComparingLong(t -> t.path("id").asLong()));
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode t : titles) out.add(cat.movieShow(t, recent.getOrDefault(t.path("id").asLong(), 0)));
        return out;
    }

    private Object recommendations(Call c) {
        // A visitor not logged in (the tour asks before any login) has no favorites yet: popular titles.
        Accounts.User u = c.sessionToken != null ? c.requireUser() : new Accounts.User("", c.now);
        Map<String, Integer> weight = new HashMap<>();
        for (long id : u.favoriteMovies.keySet()) cat.genreNames(cat.movies.get(id)).forEach(g -> weight.merge(g, 2, Integer::sum));
        for (long id : u.favoriteShows.keySet()) cat.genreNames(cat.shows.get(id)).forEach(g -> weight.merge(g, 2, Integer::sum));
        for (long id : u.watchedMovies.keySet()) cat.genreNames(cat.movies.get(id)).forEach(g -> weight.merge(g, 1, Integer::sum));
        Map<JsonNode, Integer> score = new HashMap<>();
        List<JsonNode> candidates = new ArrayList<>(cat.movies.values());
        candidates.addAll(cat.shows.values());
        for (JsonNode t : candidates) {
            long id = t.path("id").asLong();
            if (u.favoriteMovies.containsKey(id) || u.favoriteShows.containsKey(id) || u.watchedMovies.containsKey(id)) continue;
            int s = 0;
            for (String g : cat.genreNames(t)) s += weight.getOrDefault(g, 0);
            if (s > 0 || weight.isEmpty()) score.put(t, s * 100 + t.path("popularity").asInt());
        }
        List<JsonNode> list = new ArrayList<>(score.keySet());
        list.sort(Comparator.comparingInt((JsonNode t) -> score.get(t)).reversed().thenComparingLong(t -> t.path("id").asLong()));
        ArrayNode out = cat.array();
        for (JsonNode t : Catalogue.page(list, c.num("from"), c.num("count"))) {
            long id = t.path("id").asLong();
            if (cat.isMovie(id)) {
                ObjectNode m = cat.movieBrowse(t);
                m.put("description", Catalogue.text(t, "description"));
                m.put("favorited", "0");
                m.set("genre", t.path("genre").deepCopy());
                m.put("mpaa_rating", Catalogue.text(t, "mpaa_rating"));
                m.set("rating", cat.rating(t));
                m.put("release_date", Catalogue.text(t, "release_date"));
                m.put("clips_available", cat.clipsOf("movie", id).size());
                out.add(m);
            } else {
                ObjectNode s = cat.idName(t);
                s.put("type", "show");
                s.put("description", Catalogue.text(t, "description"));
                int available = 0;
                for (JsonNode e : cat.airedEpisodesOf(t)) if (!cat.sourceIds(e).isEmpty()) available++;
                s.put("episodes_available", available);
                s.put("favorited", "0");
                s.set("genre", t.path("genre").deepCopy());
                s.put("premiere_date", Catalogue.text(t, "premiere_date"));
                out.add(s);
            }
        }
        return listOf("recommendation", out);
    }

    private ObjectNode related(Call c, JsonNode title, boolean movie) {
        long id = title.path("id").asLong();
        String kind = movie ? "movie" : "show";
        String path = (movie ? "movies" : "shows") + "/u_similars_group/similars/" + id + "/0/20";
        List<ObjectNode> sections = new ArrayList<>();
        ObjectNode similar = similarPage(title, movie, null, 0, 20);
        if (similar.path("total").asInt() > 0) {
            sections.add(section(1, "Similars", "More Like " + text(title), path, false, null, kind, similar));
        }
        Set<Long> installed = c.viewer.installed;
        if (installed != null && !installed.isEmpty()) {
            ObjectNode onApps = similarPage(title, movie, c.viewer, 0, 20);
            if (onApps.path("total").asInt() > 0) {
                sections.add(section(2, "Installed Similars", "Similar On Your Apps",
                        path + "?installed=" + BackendServer.join(installed), false, null, kind, onApps));
            }
        }
        JsonNode genreIds = title.path("genre_ids");
        if (genreIds.size() > 0) {
            Map<String, String> filters = new LinkedHashMap<>();
            filters.put("genre", genreIds.get(0).asText());
            filters.put("sort", "popular");
            ObjectNode more = titleList(c, movie, filters, 0, 21);
            ArrayNode items = (ArrayNode) more.get(movie ? "movie" : "show");
            for (int i = items.size() - 1; i >= 0; i--) if (items.get(i).path("id").asLong() == id) items.remove(i);
            while (items.size() > 20) items.remove(items.size() - 1);
            more.put("total", items.size());
            if (items.size() > 0) {
                String genre = title.path("genre").get(0).asText();
                sections.add(section(3, "poster", "More " + genre + (movie ? " Movies" : " Shows"),
                        (movie ? "movies" : "shows") + "/all/0/20?" + BackendServer.query(filters), true, kind, kind, more));
            }
        }
        ObjectNode out = cat.object();
        out.set("section", cat.array().addAll(sections));
        out.put("total", sections.size());
        return out;
    }

    // ---- sections (top picks and browse) ----

    ObjectNode section(long id, String type, String title, String request, boolean seeAll, String clickable,
                       String definition, JsonNode response) {
        ObjectNode s = cat.object();
        s.put("id", id);
        s.put("type", type);
        s.put("title", title);
        s.put("request", request);
        s.put("see_all", seeAll);
        if (clickable != null) s.put("clickable", clickable);
        ObjectNode def = s.putObject("response_definition");
        if (definition != null) def.put("type", definition);
        s.set("section_response", response);
        return s;
    }

    private Object browse(Call c, String which, int idBase) {
        List<ObjectNode> all = sections(cat.root.path("sections").path(which), c, idBase, false);
        List<ObjectNode> page = Catalogue.page(all, c.num("from"), c.num("count"));
        ObjectNode out = cat.object();
        out.set("section", cat.array().addAll(page));
        out.put("total", page.size());
        return out;
    }

    /** Expands the section plans of the data file for this viewer; empty sections are left out. */
    List<ObjectNode> sections(JsonNode specs, Call c, int idBase, boolean topPicks) {
        List<ObjectNode> out = new ArrayList<>();
        Accounts.User u = c.user;
        for (JsonNode spec : specs) {
            String kind = Catalogue.text(spec, "kind");
            String type = Catalogue.text(spec, "type");
            String title = Catalogue.text(spec, "title");
            boolean seeAll = spec.path("see_all").asBoolean();
            if (spec.path("login").asBoolean() && u == null) continue;
            Map<String, String> filters = new LinkedHashMap<>();
            spec.path("filters").fields().forEachRemaining(f -> filters.put(f.getKey(), f.getValue().asText()));
            long id = idBase + out.size() + 1;
            switch (kind) {
                case "movies":
                case "shows":
                case "free_movies": {
                    boolean movie = !kind.equals("shows");
                    if (topPicks && c.viewer.installed != null && !filters.containsKey("source")) {
                        Map<String, String> onApps = new LinkedHashMap<>(filters);
                        onApps.put("source", BackendServer.join(c.viewer.installed));
                        if (cat.filter(movie, onApps, c.viewer).size() >= 5) filters.putAll(onApps);
                    }
                    addTitles(out, id, type, title, seeAll, null, movie, filters, c);
                    break;
                }
                case "genre_movies":
                case "genre_shows": {
                    boolean movie = kind.equals("genre_movies");
                    for (JsonNode genreId : spec.path("genres")) {
                        String name = null;
                        for (JsonNode g : cat.root.path("genres").path(movie ? "movies" : "shows")) {
                            if (g.path("id").asLong() == genreId.asLong()) name = Catalogue.text(g, "name");
                        }
                        if (name == null) continue;
                        Map<String, String> f = new LinkedHashMap<>();
                        f.put("genre", genreId.asText());
                        f.put("sort", "popular");
                        addTitles(out, idBase + out.size() + 1, type, title.replace("{genre}", name), seeAll, null, movie, f, c);
                    }
                    break;
                }
                case "source_shows": {
                    int wanted = spec.path("per_source").asInt(3);
                    Set<Long> apps = c.viewer.installed != null ? c.viewer.installed : c.viewer.mySources;
                    for (long sourceId : apps) {
                        JsonNode source = cat.sources.get(sourceId);
                        if (wanted == 0 || source == null || source.path("has_shows").asInt() != 1) continue;
                        Map<String, String> f = new LinkedHashMap<>();
                        f.put("source", String.valueOf(sourceId));
                        f.put("sort", "popular");
                        int before = out.size();
                        addTitles(out, idBase + out.size() + 1, type, title.replace("{source}", Catalogue.text(source, "name")),
                                true, "show", false, f, c);
                        if (out.size() > before) wanted--;
                    }
                    break;
                }
                case "trending": {
                    ObjectNode r = listOf("trending", Catalogue.page(trending(c.now), 0, 20));
                    out.add(section(id, type, title, "search/trending/0/20", seeAll, null, "/trending/all", r));
                    break;
                }
                case "because_watched": {
                    JsonNode basis = lastTitle(u);
                    if (basis == null) break;
                    long basisId = basis.path("id").asLong();
                    ObjectNode r = listOf("similars", Catalogue.page(similars(basis), 0, 20));
                    if (r.path("total").asInt() == 0) break;
                    out.add(section(id, type, text(basis), "search/similars/" + basisId + "/0/20", false, null,
                            "/similars/" + (cat.isMovie(basisId) ? "movie" : "show"), r));
                    break;
                }
                case "ad": {
                    List<JsonNode> ads = ads(c, Catalogue.text(spec, "placement"));
                    if (ads.isEmpty()) break;
                    out.add(section(id, type, title, "ad/get/" + Catalogue.text(spec, "placement") + "/0", false, null,
                            null, cat.array().addAll(ads)));
                    break;
                }
                case "activity": {
                    List<ObjectNode> items = Catalogue.page(activities(u, c.viewer), 0, 20);
                    if (items.isEmpty()) break;
                    ObjectNode r = cat.object();
                    r.putArray("episode");
                    r.set("activities", cat.array().addAll(items));
                    out.add(section(id, type, title, "user/activity/0/20", seeAll, null, "episode", r));
                    break;
                }
                case "history": {
                    List<ObjectNode> items = historyItems(u, filters);
                    if (items.isEmpty()) break;
                    ObjectNode r = cat.object();
                    r.set("history", cat.array().addAll(Catalogue.page(items, 0, 7)));
                    out.add(section(id, type, title, "user/history/{START}/{LIMIT}?" + BackendServer.query(filters),
                            seeAll, null, "history", r));
                    break;
                }
                case "next_episodes": {
                    List<ObjectNode> items = Catalogue.page(nextEpisodes(u), 0, 20);
                    if (items.isEmpty()) break;
                    ObjectNode r = cat.object();
                    r.set("history", cat.array().addAll(items));
                    out.add(section(id, type, title, "user/history/next/0/20", seeAll, null, null, r));
                    break;
                }
                case "live": {
                    List<JsonNode> items = Catalogue.page(liveList(c), 0, 20);
                    if (items.isEmpty()) break;
                    out.add(section(id, type, title, "live/0/20", seeAll, null, null, listOf("live", items)));
                    break;
                }
                case "episodes": {
                    List<JsonNode> items = Catalogue.page(episodeList(filters, c.viewer), 0, 20);
                    if (items.isEmpty()) break;
                    ObjectNode r = cat.object();
                    r.set("episode", cat.array().addAll(items));
                    r.putArray("activities");
                    out.add(section(id, type, title, "episodes/all/0/20?" + BackendServer.query(filters), seeAll, null,
                            "episode", r));
                    break;
                }
                default:
                    throw new IllegalStateException("unknown section kind in catalogue: " + kind);
            }
        }
        return out;
    }

    private void addTitles(List<ObjectNode> out, long id, String type, String title, boolean seeAll, String clickable,
                           boolean movie, Map<String, String> filters, Call c) {
        List<JsonNode> items = Catalogue.page(cat.filter(movie, filters, c.viewer), 0, 20);
        if (items.isEmpty()) return;
        List<JsonNode> nodes = new ArrayList<>();
        for (JsonNode t : items) nodes.add(movie ? cat.movieBrowse(t) : cat.showBrowse(t));
        String path = (movie ? "movies" : "shows") + "/all/0/20?" + BackendServer.query(filters);
        out.add(section(id, type, title, path, seeAll, clickable, movie ? "movie" : "show",
                listOf(movie ? "movie" : "show", nodes)));
    }

    /** The title the user watched or favorited last (an episode counts as its show). */
    private JsonNode lastTitle(Accounts.User u) {
        Accounts.HistoryEntry last = null;
        for (Accounts.HistoryEntry e : u.history) if (last == null || e.date >= last.date) last = e;
        if (last == null) return null;
        if (last.type.equals("movie")) return cat.movies.get(last.itemId);
        if (last.type.equals("show")) return cat.shows.get(last.itemId);
        return cat.episodeShow.get(last.itemId);
    }

    // ---- shows, episodes, clips, live, ads, search ----

    private Object showDetail(Call c) {
        JsonNode show = show(c.id("id"));
        Map<String, String> filters = c.params();
        Accounts.User u = c.user;
        JsonNode selected = null;
        String wanted = filters.getOrDefault("season", "latest");
        for (JsonNode season : show.path("seasons")) {
            if (wanted.equals("latest")) {
                boolean anyAired = false;
                for (JsonNode e : season.path("episodes")) anyAired |= Catalogue.aired(e);
                if (anyAired || selected == null) selected = season;
            } else if (season.path("number").asText().equals(wanted)) {
                selected = season;
            }
        }
        if (selected == null) throw new ApiError(400, "show " + c.id("id") + " has no season " + wanted);
        Catalogue.Viewer viewer = c.viewer;
        String source = filters.getOrDefault("source", "");
        if (!source.isEmpty() && !source.equalsIgnoreCase("ALL_SOURCES")) {
            Set<Long> only = source.equalsIgnoreCase("MY_SOURCES") ? viewer.mySources
                    : source.equalsIgnoreCase("free") ? freeSources() : BackendServer.ids(source);
            viewer = new Catalogue.Viewer(viewer.user, only, only, viewer.device);
        }
        List<JsonNode> episodes = new ArrayList<>();
        selected.path("episodes").forEach(episodes::add);
        if (Catalogue.on(filters.get("hide_watched")) && u != null) {
            episodes.removeIf(e -> u.watchedEpisodes.containsKey(e.path("id").asLong()));
        }
        if ("newest".equals(filters.get("sort"))) episodes.sort(Comparator.comparingInt((JsonNode e) -> e.path("number").asInt()).reversed());
        episodes = Catalogue.page(episodes, c.num("from"), c.num("count"));
        ObjectNode out = cat.showBrowse(show);
        for (String f : new String[]{"description", "premiere_date", "status", "url"}) out.put(f, Catalogue.text(show, f));
        JsonNode network = null;
        for (JsonNode n : cat.root.path("networks")) if (n.path("id").asText().equals(Catalogue.text(show, "network"))) network = n;
        out.put("network", network == null ? null : Catalogue.text(network, "name"));
        out.set("rating", cat.rating(show));
        Set<Long> sourceIds = new LinkedHashSet<>();
        int available = 0, free = 0, total = 0, firstAvailable = 0;
        for (JsonNode season : show.path("seasons")) {
            for (JsonNode e : season.path("episodes")) {
                total++;
                if (!Catalogue.aired(e) || cat.sourceIds(e).isEmpty()) continue;
                available++;
                if (cat.hasFreeSource(e)) free++;
                sourceIds.addAll(cat.sourceIds(e));
                if (firstAvailable == 0) firstAvailable = season.path("number").asInt();
            }
        }
        out.put("available_sources", BackendServer.join(sourceIds));
        out.put("clips_available", cat.clipsOf("show", show.path("id").asLong()).size());
        out.put("currentSeasonNumber", selected.path("number").asInt());
        out.put("episodes_available", available);
        out.put("episodes_loaded", episodes.size());
        out.put("first_available_season", firstAvailable);
        out.put("free_available", free);
        out.put("total_episodes", total);
        out.put("total_seasons", show.path("seasons").size());
        ObjectNode season = out.putArray("season").addObject();
        season.put("season_number", selected.path("number").asInt());
        season.put("year", Catalogue.text(selected, "year"));
        season.put("total", episodes.size());
        season.put("watched", seasonWatched(selected, u) ? 1 : 0);
        ArrayNode list = season.putArray("episode");
        for (JsonNode e : episodes) list.add(cat.episodeShow(e, viewer));
        return out;
    }

    private Set<Long> freeSources() {
        Set<Long> ids = new HashSet<>();
        for (JsonNode s : cat.sources.values()) if ("free".equals(Catalogue.text(s, "type"))) ids.add(s.path("id").asLong());
        return ids;
    }

    private boolean seasonWatched(JsonNode season, Accounts.User u) {
        if (u == null) return false;
        boolean any = false;
        for (JsonNode e : season.path("episodes")) {
            if (!Catalogue.aired(e)) continue;
            any = true;
            if (!u.watchedEpisodes.containsKey(e.path("id").asLong())) return false;
        }
        return any;
    }

    private Object showSeasons(Call c) {
        JsonNode show = show(c.id("id"));
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode season : show.path("seasons")) {
            ObjectNode info = cat.object();
            info.put("number", season.path("number").asInt());
            info.put("year", Catalogue.text(season, "year"));
            info.put("total", season.path("episodes").size());
            info.put("watched", seasonWatched(season, c.user) ? 1 : 0);
            int available = 0;
            for (JsonNode e : season.path("episodes")) {
                if (Catalogue.aired(e) && cat.availableTo(e, c.viewer)) available++;
            }
            info.put("available", available);
            list.add(info);
        }
        ObjectNode out = cat.object();
        out.set("season", cat.array().addAll(Catalogue.page(list, c.num("from"), c.num("count"))));
        return out;
    }

    /** Aired episodes, newest first, narrowed by source and show. */
    List<JsonNode> episodeList(Map<String, String> filters, Catalogue.Viewer viewer) {
        List<JsonNode> list = new ArrayList<>();
        Set<Long> only = null;
        String source = filters.getOrDefault("source", "");
        if (source.equalsIgnoreCase("MY_SOURCES")) only = viewer.mySources;
        else if (source.equalsIgnoreCase("free")) only = freeSources();
        else if (!source.isEmpty() && !source.equalsIgnoreCase("ALL_SOURCES")) only = BackendServer.ids(source);
        Set<Long> showIds = filters.containsKey("show") ? BackendServer.ids(filters.get("show")) : null;
        for (JsonNode e : cat.episodes.values()) {
            if (!Catalogue.aired(e)) continue;
            if (showIds != null && !showIds.contains(cat.episodeShow.get(e.path("id").asLong()).path("id").asLong())) continue;
            if (only != null && cat.sourceIds(e).stream().noneMatch(only::contains)) continue;
            list.add(e);
        }
        boolean oldest = "oldest".equals(filters.get("sort"));
        Comparator<JsonNode> byDate = Comparator.comparing((JsonNode e) -> Catalogue.text(e, "first_aired"));
        list.sort((oldest ? byDate : byDate.reversed()).thenComparingLong(e -> e.path("id").asLong()));
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode e : list) out.add(cat.episode(e, viewer));
        return out;
    }

    private ObjectNode clips(List<JsonNode> list, int from, int count) {
        return listOf("clip", cat.clipList(Catalogue.page(list, from, count)));
    }

    private Object allClips(Call c) {
        Map<String, String> f = c.params();
        String type = f.getOrDefault("type", "");
        Set<Long> only = null;
        String source = f.getOrDefault("source", "");
        if (source.equalsIgnoreCase("MY_SOURCES")) only = c.viewer.mySources;
        else if (!source.isEmpty() && !source.equalsIgnoreCase("ALL_SOURCES") && !source.equalsIgnoreCase("free")) only = BackendServer.ids(source);
        Set<String> genres = Catalogue.values(f.get("genre"));
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode clip : cat.clips.values()) {
            String parentType = Catalogue.text(clip, "parent_type");
            long parentId = clip.path("parent_id").asLong();
            JsonNode parent = parentType.equals("movie") ? cat.movies.get(parentId)
                    : parentType.equals("show") ? cat.shows.get(parentId) : cat.episodeShow.get(parentId);
            boolean movieClip = parentType.equals("movie");
            if (type.equals("movie") && !movieClip || type.equals("show") && movieClip) continue;
            if (only != null) {
                boolean match = false;
                for (JsonNode s : clip.path("sources")) match |= only.contains(s.path("id").asLong());
                if (!match) continue;
            }
            if (!genres.isEmpty() && Catalogue.values(String.join(",", cat.genreNames(parent))).stream().noneMatch(genres::contains)) continue;
            list.add(clip);
        }
        Comparator<JsonNode> byDate = Comparator.comparingLong((JsonNode n) -> n.path("date").asLong());
        if ("oldest".equals(f.get("sort"))) list.sort(byDate);
        else list.sort(byDate.reversed().thenComparingLong(n -> n.path("id").asLong()));
        return clips(list, c.num("from"), c.num("count"));
    }

    List<JsonNode> liveList(Call c) {
        List<JsonNode> list = new ArrayList<>();
        String source = c.q("source");
        for (JsonNode stream : cat.live.values()) {
            boolean onDevice = false;
            for (String d : Catalogue.text(stream, "devices").split(",")) onDevice |= d.trim().equalsIgnoreCase(c.device);
            if (!onDevice) continue;
            if (source != null && !source.isEmpty()) {
                boolean match = false;
                for (JsonNode s : stream.path("source")) match |= BackendServer.ids(source).contains(s.path("id").asLong());
                if (!match) continue;
            }
            list.add(cat.liveStream(stream));
        }
        return list;
    }

    private String adViewer(Call c) {
        if (c.user != null) return "user:" + c.user.uid;
        String androidId = c.q("android_id");
        return androidId != null && !androidId.isEmpty() ? "android:" + androidId : "uuid:" + c.uuid;
    }

    /** House ads for a screen, minus those this viewer dismissed and those for an app already installed. */
    List<JsonNode> ads(Call c, String placement) {
        Set<Integer> dismissed = accounts.dismissedAds.getOrDefault(adViewer(c), Set.of());
        Set<Long> installed = c.viewer.installed != null ? c.viewer.installed : Set.of();
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode ad : cat.ads.values()) {
            int id = ad.path("ad_id").asInt();
            boolean onScreen = false;
            for (JsonNode s : ad.path("screens")) onScreen |= s.asText().equalsIgnoreCase(placement);
            if (!onScreen || dismissed.contains(id)) continue;
            if (ad.has("only_without_source") && installed.contains(ad.path("only_without_source").asLong())) continue;
            accounts.adImpressions.merge(id, 1, Integer::sum);
            list.add(cat.ad(ad, placement));
        }
        return list;
    }

    private Object searchComplete(Call c) {
        String type = c.q("type") == null ? "" : c.q("type").toLowerCase(Locale.ROOT);
        boolean all = type.isEmpty() || type.equals("all");
        List<JsonNode> found = cat.search(c.vars.get("query"), all || type.contains("movie"),
                all || type.contains("show") || type.contains("tv"), all || type.contains("episode"));
        ArrayNode out = cat.array();
        for (JsonNode t : Catalogue.page(found, c.num("from"), c.num("count"))) out.add(searchResult(t, c));
        return out;
    }

    private ObjectNode searchResult(JsonNode t, Call c) {
        long id = t.path("id").asLong();
        Accounts.User u = c.user;
        ObjectNode r = cat.idName(t);
        if (cat.isMovie(id)) {
            r.put("type", "movie");
            r.put("year", t.path("year").asText());
            if (u != null) r.put("favorited", u.favoriteMovies.containsKey(id));
            r.set("clips", cat.clipList(cat.clipsOf("movie", id)));
        } else if (cat.isShow(id)) {
            r.put("type", "show");
            r.put("year", t.path("year").asText());
            if (u != null) r.put("favorited", u.favoriteShows.containsKey(id));
            r.set("clips", cat.clipList(cat.clipsOf("show", id)));
        } else {
            JsonNode show = cat.episodeShow.get(id);
            r.put("type", "episode");
            r.put("year", Catalogue.text(t, "first_aired").substring(0, 4));
            r.put("episode_number", t.path("number").asText());
            r.put("season_number", String.valueOf(cat.episodeSeason.get(id)));
            if (u != null) r.put("favorited", u.favoriteShows.containsKey(show.path("id").asLong()));
            r.set("show", cat.idName(show));
        }
        r.put("available_on_device", cat.availableTo(t, c.viewer) ? "1" : "0");
        return r;
    }

    private Object addSearchHistory(Call c) {
        Accounts.User u = c.requireUser();
        long id;
        try {
            id = Long.parseLong(c.required("id"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad id " + c.q("id"));
        }
        String type = c.required("type");
        JsonNode title = type.equals("movie") ? cat.movies.get(id) : type.equals("show") ? cat.shows.get(id) : null;
        if (title == null) throw new ApiError(400, "unknown " + type + " " + id);
        if ("0".equals(u.searchSettings.get("history"))) return "search history is off";
        String key = type + ":" + id;
        u.searchHistory.remove(key);
        u.searchHistory.add(0, key);
        return text(title) + " saved to search history";
    }

    private Object searchHistory(Call c) {
        Accounts.User u = c.requireUser();
        List<JsonNode> list = new ArrayList<>();
        for (String key : Catalogue.page(u.searchHistory, c.num("from"), c.num("count"))) {
            String[] parts = key.split(":");
            long id = Long.parseLong(parts[1]);
            boolean movie = parts[0].equals("movie");
            JsonNode t = movie ? cat.movies.get(id) : cat.shows.get(id);
            ObjectNode r = cat.idName(t);
            r.put("type", parts[0]);
            r.put("year", t.path("year").asText());
            r.put("favorited", (movie ? u.favoriteMovies : u.favoriteShows).containsKey(id));
            r.set("clips", cat.clipList(cat.clipsOf(parts[0], id)));
            list.add(r);
        }
        return listOf("history", list);
    }
}
