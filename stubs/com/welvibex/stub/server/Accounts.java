/*
 * Stand-in for the app's backend server (not the real service): the per-user state it keeps in
 * memory. Accounts, cookie sessions, favorites, watched marks, history, settings, my sources, filter
 * and search history, purchases (recorded, never validated as paid), device tokens and source clicks.
 */
package com.welvibex.stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Everything the stand-in server remembers. All access happens under the server's lock, so nothing
 * here is synchronized on its own.
 */
public final class Accounts {

    /** One entry of a user's watch or favorite history. */
    public static final class HistoryEntry {
        public final long id;
        public final String action;
        public final String type;
        public final long itemId;
        public final long date;
        public final long source;
        public boolean hidden;

        HistoryEntry(long id, String action, String type, long itemId, long date, long source) {
            this.id = id;
            this.action = action;
            this.type = type;
            this.itemId = itemId;
            this.date = date;
            this.source = source;
        }
    }

    /** A purchase the app registered. It is kept as sent and never counted as paid. */
    public static final class Purchase {
        public final String id;
        public final String type;
        public final String productId;
        public final String purchaseToken;
        public final String transactionId;
        public final String purchaseTime;
        public final String autoRenew;
        public final long date;

        Purchase(String id, Map<String, String> params, long date) {
            this.id = id;
            this.type = params.getOrDefault("type", "premium");
            this.productId = params.get("productid");
            this.purchaseToken = params.get("purchasetoken");
            this.transactionId = params.get("transaction_id");
            this.purchaseTime = params.getOrDefault("purchasetime", "0");
            this.autoRenew = params.getOrDefault("autorenew", "false");
            this.date = date;
        }
    }

    /** A title the user picked a source for, or a click on a source button. */
    public static final class SourceClick {
        public final String uid;
        public final String type;
        public final long itemId;
        public final long sourceId;
        public final long date;

        SourceClick(String uid, String type, long itemId, long sourceId, long date) {
            this.uid = uid;
            this.type = type;
            this.itemId = itemId;
            this.sourceId = sourceId;
            this.date = date;
        }
    }

    /** One account and everything kept for it. */
    public static final class User {
        public final String uid;
        public String email;
        String password;
        public String facebookId;
        public String facebookToken;
        public String firstName = "";
        public String lastName = "";
        public String userName = "";
        public String timeZone = "0";
        public String netflixUserName = "";
        public boolean shareRead;
        public boolean shareWatch;
        public boolean newUser = true;
        public final long created;
        public int profileRefreshes;
        public final Map<String, String> attributes = new LinkedHashMap<>();
        /** Favorite id to the time it was added, in seconds, oldest first. */
        public final LinkedHashMap<Long, Long> favoriteMovies = new LinkedHashMap<>();
        public final LinkedHashMap<Long, Long> favoriteShows = new LinkedHashMap<>();
        /** Favorites already reported by user/updatefavorites, as "movie:id" or "show:id". */
        public final Set<String> reportedFavorites = new HashSet<>();
        /** Watched id to the time it was marked, in seconds. */
        public final LinkedHashMap<Long, Long> watchedMovies = new LinkedHashMap<>();
        public final LinkedHashMap<Long, Long> watchedEpisodes = new LinkedHashMap<>();
        public final List<HistoryEntry> history = new ArrayList<>();
        public final Map<String, List<Long>> mySources = new HashMap<>();
        public final Map<String, String> pushSettings = new LinkedHashMap<>();
        public final Map<String, String> emailSettings = new LinkedHashMap<>();
        public final Map<String, String> searchSettings = new LinkedHashMap<>();
        public final List<Map<String, String>> filterSets = new ArrayList<>();
        /** Search history as "type:id", newest first. */
        public final List<String> searchHistory = new ArrayList<>();
        public final List<Purchase> purchases = new ArrayList<>();
        /** The Play product of a premium the user holds; only a test sets it, null is no premium. */
        public String premiumProductId;
        public final Map<String, String> deviceTokens = new LinkedHashMap<>();
        /** The source chosen last for a movie or an episode, as "movie:id" or "episode:id". */
        public final Map<String, Long> linkedSources = new HashMap<>();

        User(String uid, long created) {
            this.uid = uid;
            this.created = created;
            pushSettings.put("episode_airing", "1");
            pushSettings.put("episode_online", "1");
            pushSettings.put("movie_online", "1");
            pushSettings.put("clip_online", "0");
            pushSettings.put("news_article", "0");
            emailSettings.put("daily_email", "0");
            emailSettings.put("weekly_email", "1");
            searchSettings.put("history", "1");
        }

        public boolean checkPassword(String plain) {
            return password != null && password.equals(plain);
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private long nextUid = 1001;
    private long nextHistoryId = 1;
    private long nextFilterSetId = 1;
    private long nextPurchaseId = 1;

    /** Purchases registered while no one was logged in, by the sender's uuid. */
    public final Map<String, List<Purchase>> anonymousPurchases = new HashMap<>();
    /** Device tokens sent while no one was logged in: android id to token. */
    public final Map<String, String> anonymousDeviceTokens = new LinkedHashMap<>();
    /** Password reset requests, by email, with the time asked. */
    public final Map<String, Long> passwordResets = new LinkedHashMap<>();
    /** A/B group of each viewer (uid or uuid), and whether it came as a new user. */
    public final Map<String, String> abGroups = new HashMap<>();
    public final Map<String, Boolean> abNewUser = new HashMap<>();
    public int abAssignments;
    /** Ad ids each viewer dismissed, and how often each ad was handed out. */
    public final Map<String, Set<Integer>> dismissedAds = new HashMap<>();
    public final Map<Integer, Integer> adImpressions = new HashMap<>();
    public final List<SourceClick> sourceClicks = new ArrayList<>();
    /** Pages of the server fetched outside the API (tracking, watch pages, ad pages). */
    public final List<String> pageHits = new ArrayList<>();

    public User user(String uid) {
        return users.get(uid);
    }

    /** Every account, oldest first (a copy). */
    public List<User> users() {
        return Collections.unmodifiableList(new ArrayList<>(users.values()));
    }

    public User findByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    public User findByFacebookId(String facebookId) {
        for (User u : users.values()) {
            if (facebookId.equals(u.facebookId)) return u;
        }
        return null;
    }

    public User createUser(long now) {
        User u = new User(String.valueOf(nextUid++), now);
        users.put(u.uid, u);
        return u;
    }

    void setCredentials(User user, String email, String password) {
        user.email = email.trim();
        user.password = password;
        if (user.userName.isEmpty()) {
            int at = user.email.indexOf('@');
            user.userName = at > 0 ? user.email.substring(0, at) : user.email;
        }
    }

    public void deleteUser(User user) {
        users.remove(user.uid);
        sessions.values().removeIf(user.uid::equals);
    }

    /** Starts a session for the user and returns its cookie value. */
    public String openSession(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), user.uid);
        return token.toString();
    }

    /** The user of a session cookie value, or null when the session is unknown or ended. */
    public User sessionUser(String token) {
        if (token == null) return null;
        String uid = sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    public boolean closeSession(String token) {
        return sessions.remove(token) != null;
    }

    /** Ends every session of the user, as the server does when they time out; returns how many. */
    public int expireSessions(User user) {
        int before = sessions.size();
        sessions.values().removeIf(user.uid::equals);
        return before - sessions.size();
    }

    public int openSessions(User user) {
        int n = 0;
        for (String uid : sessions.values()) if (uid.equals(user.uid)) n++;
        return n;
    }

    public HistoryEntry addHistory(User user, String action, String type, long itemId, long date, long source) {
        HistoryEntry entry = new HistoryEntry(nextHistoryId++, action, type, itemId, date, source);
        user.history.add(entry);
        return entry;
    }

    public Map<String, String> addFilterSet(User user, Map<String, String> values, long now) {
        Map<String, String> set = new LinkedHashMap<>(values);
        set.put("id", String.valueOf(nextFilterSetId++));
        set.put("creation_date", String.valueOf(now));
        user.filterSets.add(0, set);
        return set;
    }

    public Purchase newPurchase(Map<String, String> params, long now) {
        return new Purchase("P" + (nextPurchaseId++), params, now);
    }

    /**
     * Reads a crypt=1 password: Base64 of the Base64 text of AES/CBC/PKCS5 ciphertext. The key is
     * the first 32 characters of the hex SHA-256 of keySource and the IV the first 16 of that of
     * ivSource, each byte written without a leading zero, as the app builds them. Returns null when
     * the text does not decrypt.
     */
    public static String decryptPassword(String encrypted, String keySource, String ivSource) {
        try {
            byte[] key = hexDigest(keySource).substring(0, 32).getBytes(StandardCharsets.UTF_8);
            byte[] iv = hexDigest(ivSource).substring(0, 16).getBytes(StandardCharsets.UTF_8);
            // A '+' that reached the query unescaped was read back as a space.
            String outer = encrypted.trim().replace(' ', '+');
            String inner = new String(Base64.getDecoder().decode(outer), StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new String(cipher.doFinal(Base64.getDecoder().decode(inner.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The reverse of decryptPassword, for tests that log in the way the app does. */
    public static String encryptPassword(String plain, String keySource, String ivSource) throws Exception {
        byte[] key = hexDigest(keySource).substring(0, 32).getBytes(StandardCharsets.UTF_8);
        byte[] iv = hexDigest(ivSource).substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        String inner = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(inner.getBytes(StandardCharsets.UTF_8));
    }

    private static String hexDigest(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) builder.append(Integer.toHexString(b & 0xff));
        return builder.toString().toLowerCase(Locale.ROOT);
    }
}
