/*
 * Stand-in for the app's backend (not the real service): the state and the endpoints of the
 * stand-in server. It keeps communities, categories, stores, users, tokens, SMS codes, addresses,
 * messages, versions and what the app reports (devices, feedback, crash logs, statistics) in
 * memory, loaded from stubs/server/seed.json, and answers each call by working on that state.
 * StubServer carries the requests here; the public methods below are what tests read and arrange.
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Backend {

    /** Where the seed, key stores and files live, relative to the project root. */
    public static final Path DIR = Paths.get("stubs", "server");
    static final String FILES = "http://s.service.example";
    static final long SMS_LIFETIME_MS = 5 * 60 * 1000;
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0,
            0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    /** An ERROR answer with its message. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String message) {
            this("ERROR", message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer: status, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static class User {
        String id, bindPhone, username, headPhotoUrl = "", communityCode = "";
        int channel;
        final List<JsonObject> addresses = new ArrayList<JsonObject>();
    }

    private final Random random = new Random();
    private JsonObject seed;
    private final Map<String, User> users = new HashMap<String, User>(); // by phone or "wx:" + WeChat code
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, String[]> smsCodes = new HashMap<String, String[]>(); // phone/type -> code, millis
    private final Map<String, byte[]> files = new HashMap<String, byte[]>(); // path on s.service.example
    private final Set<String> failing = new HashSet<String>();
    final Set<String> cleartext = new HashSet<String>(); // paths asked for over plain http
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> deviceTokens = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> crashLogs = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> statistics = new ArrayList<Map<String, String>>();
    private int nextId = 1;
    /** The other-version app's /gateway endpoints. */
    public final Gateway gateway = new Gateway(this);

    Backend() {
        reset();
    }

    // ---- for tests -------------------------------------------------------------------------

    /** Forgets all users, codes, reports and switches and reloads the seed. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            files.clear();
            files.put("/file/cover.png", Files.readAllBytes(DIR.resolve("cover.png")));
            // the logos of the gateway's store S0001 and of its type 3 (/res/storelogo, /res/storetype)
            files.put("/res/storelogo/S0001.png", files.get("/file/cover.png"));
            files.put("/res/storetype/3.png", files.get("/file/cover.png"));
        } catch (IOException e) {
            throw new IllegalStateException("stub server seed not found under " + DIR.toAbsolutePath(), e);
        }
        users.clear();
        tokens.clear();
        smsCodes.clear();
        failing.clear();
        cleartext.clear();
        feedback.clear();
        devices.clear();
        deviceTokens.clear();
        crashLogs.clear();
        statistics.clear();
        nextId = 1;
        gateway.reset();
    }

    /** The last SMS code made for this phone and action type ("1" login, "2" bind), or null. */
    public synchronized String smsCode(String phone, String actionType) {
        String[] entry = smsCodes.get(phone + "/" + actionType);
        return entry == null ? null : entry[0];
    }

    /** Logs the phone's user in (making the user if new), as /user/login does; returns the token. */
    public synchronized String login(String phone) {
        return newToken(phoneUser(phone));
    }

    /** The addresses of the token's user (empty if the token is unknown). */
    public synchronized List<JsonObject> addresses(String token) {
        User user = tokens.get(token);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = 0; user != null && i < user.addresses.size(); i++) {
            out.add(user.addresses.get(i).deepCopy());
        }
        return out;
    }

    /** Gives the token's user a stored address (lenient JSON in getAddresses' fields); returns its id. */
    public synchronized String addAddress(String token, String json) {
        JsonObject a = JsonParser.parseString(json).getAsJsonObject();
        a.addProperty("addressId", nextId++);
        tokens.get(token).addresses.add(a);
        return a.get("addressId").getAsString();
    }

    /** The community last submitted for the token's user, or null. */
    public synchronized String userCommunity(String token) {
        User user = tokens.get(token);
        return user == null ? null : user.communityCode;
    }

    /** The user name shown for the token, or null. */
    public synchronized String username(String token) {
        User user = tokens.get(token);
        return user == null ? null : user.username;
    }

    /** Feedback, devices, device tokens, crash logs and statistics hits: the parameters of each. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<Map<String, String>>(feedback);
    }

    public synchronized List<Map<String, String>> devices() {
        return new ArrayList<Map<String, String>>(devices);
    }

    public synchronized List<Map<String, String>> deviceTokens() {
        return new ArrayList<Map<String, String>>(deviceTokens);
    }

    public synchronized List<Map<String, String>> crashLogs() {
        return new ArrayList<Map<String, String>>(crashLogs);
    }

    public synchronized List<Map<String, String>> statistics() {
        return new ArrayList<Map<String, String>>(statistics);
    }

    /** Sets the latest version; apps below forceBelow must update. */
    public synchronized void setLatestVersion(int versionCode, String versionName, int forceBelow) {
        JsonObject version = seed.getAsJsonObject("version");
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("forceBelow", forceBelow);
    }

    /** Adds a message (createDate "yyyy-MM-dd HH:mm:ss"; communityCode null for all); returns its id. */
    public synchronized int addMessage(String subTitle, String actionUrl, String createDate, String communityCode) {
        JsonArray messages = seed.getAsJsonArray("messages");
        int id = 1;
        for (JsonObject m : list("messages")) {
            id = Math.max(id, m.get("messageId").getAsInt() + 1);
        }
        JsonObject m = new JsonObject();
        m.addProperty("messageId", id);
        m.addProperty("subTitle", subTitle);
        m.addProperty("createDate", createDate);
        m.addProperty("actionUrl", actionUrl);
        if (communityCode != null) {
            JsonArray only = new JsonArray();
            only.add(communityCode);
            m.add("communities", only);
        }
        messages.add(m);
        return id;
    }

    /** The paths asked for over plain http rather than https. */
    public synchronized Set<String> cleartextPaths() {
        return new HashSet<String>(cleartext);
    }

    /** Makes the path (e.g. "/user/login") answer HTTP 500, or answer again. */
    public synchronized void fail(String path, boolean on) {
        if (on) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
    }

    // ---- requests --------------------------------------------------------------------------

    synchronized Reply handle(String path, Map<String, String> p, Map<String, byte[]> uploads) {
        if (failing.contains(path)) {
            return json(500, "ERROR", "服务器错误", null, "message");
        }
        if (path.equals("/statistics/1.gif")) {
            statistics.add(p);
            return new Reply(200, "image/gif", GIF);
        }
        if (files.containsKey(path)) {
            return new Reply(200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                    : "application/vnd.android.package-archive", files.get(path));
        }
        String messageKey = path.equals("/community/category") ? "msg" : "message";
        try {
            JsonElement data = answer(path, p, uploads);
            return data == null ? json(404, "ERROR", "接口不存在: " + path, null, messageKey)
                    : json(200, "SUCCESS", "", data, messageKey);
        } catch (Fail e) {
            return json(200, e.code, e.getMessage(), null, messageKey);
        }
    }

    private JsonElement answer(String path, Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject data = new JsonObject();
        switch (path) {
        case "/community/category":
            data.add("categories", visible("categories", community(need(p, "communityCode"))));
            return data;
        case "/community/bannerCollection":
            data.add("banners", visible("banners", community(need(p, "communityCode"))));
            return data;
        case "/community/search":
            return searchCommunities(p);
        case "/community/search/submitCommunity": {
            String code = community(need(p, "communityCode"));
            User user = optionalUser(p);
            if (user != null) {
                user.communityCode = code;
            }
            return data;
        }
        case "/community/citys":
            data.add("cities", cities(false));
            return data;
        case "/community/getHotCities":
            data.add("cities", cities(false));
            data.add("hotCities", cities(true));
            return data;
        case "/user/smsCode":
            data.addProperty("smsCode", makeSmsCode(p));
            return data;
        case "/user/login": {
            String phone = need(p, "phone");
            checkSmsCode(phone, "1", need(p, "smsCode"));
            data.addProperty("userToken", newToken(phoneUser(phone)));
            return data;
        }
        case "/user/wechat/login": {
            String key = "wx:" + need(p, "userCode");
            User user = users.get(key);
            if (user == null) {
                user = newUser(2);
                user.username = "微信用户" + user.id;
                users.put(key, user);
            }
            if (!blank(p.get("communityCode"))) {
                user.communityCode = p.get("communityCode");
            }
            data.addProperty("name", user.username);
            data.addProperty("userToken", newToken(user));
            data.addProperty("headUrl", user.headPhotoUrl);
            return data;
        }
        case "/user/userInfo": {
            User user = user(p);
            data.addProperty("username", user.username);
            data.addProperty("headPhotoUrl", user.headPhotoUrl);
            data.addProperty("bindPhone", user.bindPhone);
            data.addProperty("userChannel", user.channel);
            data.addProperty("hasNewCoupon", hasNewer("coupons", "time", p.get("couponTime"), null));
            return data;
        }
        case "/user/blindPhone":
            bindPhone(user(p), need(p, "phone"), need(p, "smsCode"));
            return data;
        case "/user/updateInfo": {
            User user = user(p);
            byte[] photo = uploads.get("headPhoto");
            if (photo != null) {
                String file = "/file/head/" + user.id + "-" + nextId++ + ".jpg";
                files.put(file, photo);
                user.headPhotoUrl = FILES + file;
            } else {
                user.username = need(p, "nickname");
            }
            return data;
        }
        case "/user/logout":
            user(p);
            tokens.remove(p.get("userToken"));
            return data;
        case "/user/getAddresses": {
            JsonArray addresses = new JsonArray();
            for (JsonObject a : user(p).addresses) {
                addresses.add(a);
            }
            data.add("addresses", addresses);
            return data;
        }
        case "/user/editAddress":
            return editAddress(user(p), p);
        case "/user/deleteAddress": {
            User user = user(p);
            user.addresses.remove(address(user, need(p, "addressId")));
            return data;
        }
        case "/user/searchBaiduAddresses":
            data.add("addresses", searchPlaces(p));
            return data;
        case "/user/getBaiduAddressStr": {
            final double lat = number(p, "lat"), lng = number(p, "lng");
            List<JsonObject> places = list("places");
            Collections.sort(places, byDistance(lat, lng, "location", "lat", "lng"));
            data.addProperty("addressStr", places.get(0).get("address").getAsString());
            return data;
        }
        case "/checkVersion":
        case "/gateway/app/version/check": // the other-version home asks the same latest version
            return checkVersion(p);
        case "/getCompanyContactInfo":
            return seed.getAsJsonObject("contact");
        case "/message/checkLast":
            data.addProperty("hasNewMessage",
                    hasNewer("messages", "createDate", p.get("messageTime"), p.get("communityCode")));
            return data;
        case "/message/list":
            return messages(p);
        case "/store/brandShops":
        case "/store/storeCount":
            return stores(path, need(p, "subCategoryId"), community(need(p, "communityCode")));
        case "/store/thirdStoreOrders":
            data.add("stores", seed.get("thirdStores"));
            return data;
        case "/order/orderListByBatchCode": {
            User user = user(p);
            String batchCode = need(p, "batchCode");
            for (JsonObject order : list("orders")) {
                if (order.get("batchCode").getAsString().equals(batchCode)
                        && order.get("phone").getAsString().equals(user.bindPhone)) {
                    return order;
                }
            }
            throw new Fail("订单不存在");
        }
        case "/feedback/addOpinion":
            need(p, "opinion");
            feedback.add(p);
            return data;
        case "/submitDevice":
            need(p, "deviceId");
            devices.add(p);
            return data;
        case "/submitDeviceToken":
            need(p, "deviceId");
            need(p, "deviceToken");
            deviceTokens.add(p);
            return data;
        case "/crashLog/submit":
            need(p, "log");
            crashLogs.add(p);
            return data;
        default:
            return path.startsWith("/gateway/") ? gateway.answer(path, p, uploads) : null;
        }
    }

    private JsonObject searchCommunities(Map<String, String> p) {
        String keyword = p.get("keyword"), city = bareCity(p.get("city"));
        boolean located = !blank(p.get("latitude")) && !blank(p.get("longitude"));
        if (blank(keyword) && !located) {
            throw new Fail("无法获取您的位置，请输入小区名称搜索");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : list("communities")) {
            String name = c.get("name").getAsString(), address = c.get("address").getAsString();
            if ((city.isEmpty() || bareCity(c.get("city").getAsString()).equals(city))
                    && (blank(keyword) || name.contains(keyword) || address.contains(keyword))) {
                found.add(c);
            }
        }
        if (located) {
            double lat = number(p, "latitude"), lng = number(p, "longitude");
            Collections.sort(found, byDistance(lat, lng, null, "latitude", "longitude"));
            for (JsonObject c : found) {
                c.addProperty("distance", String.valueOf(Math.round(
                        meters(lat, lng, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble()))));
            }
        }
        return page(found, p, 10, "communities", "totalPage");
    }

    private JsonArray cities(boolean hotOnly) {
        List<JsonObject> cities = list("cities");
        Collections.sort(cities, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return (a.get("first").getAsString() + a.get("name").getAsString())
                        .compareTo(b.get("first").getAsString() + b.get("name").getAsString());
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject c : cities) {
            if (!hotOnly || (c.has("hot") && c.get("hot").getAsBoolean())) {
                JsonObject city = new JsonObject();
                city.add("name", c.get("name"));
                city.add("first", c.get("first"));
                out.add(city);
            }
        }
        return out;
    }

    private String makeSmsCode(Map<String, String> p) {
        String phone = need(p, "phone"), type = need(p, "actionType");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        if (!type.equals("1") && !type.equals("2")) {
            throw new Fail("actionType 无效");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone + "/" + type, new String[] {code, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    private void checkSmsCode(String phone, String type, String code) {
        String[] entry = smsCodes.get(phone + "/" + type);
        if (entry == null || System.currentTimeMillis() - Long.parseLong(entry[1]) > SMS_LIFETIME_MS) {
            throw new Fail("验证码已失效，请重新获取");
        }
        if (!entry[0].equals(code)) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(phone + "/" + type);
    }

    private void bindPhone(User user, String phone, String code) {
        checkSmsCode(phone, "2", code);
        User owner = users.get(phone);
        if (owner != null && owner != user) {
            throw new Fail("该手机号已绑定其他账号");
        }
        users.remove(user.bindPhone);
        user.bindPhone = phone;
        users.put(phone, user);
    }

    private User phoneUser(String phone) {
        User user = users.get(phone);
        if (user == null) {
            user = newUser(1);
            user.bindPhone = phone;
            user.username = phone;
            users.put(phone, user);
        }
        return user;
    }

    private User newUser(int channel) {
        User user = new User();
        user.id = "u" + nextId++;
        user.channel = channel;
        return user;
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    private User user(Map<String, String> p) {
        User user = tokens.get(need(p, "userToken"));
        if (user == null) {
            throw new Fail("登录已失效，请重新登录");
        }
        return user;
    }

    /** The phone of the token's user, or null (the gateway keeps points by phone). */
    String phoneOf(String token) {
        User user = tokens.get(token);
        return user == null ? null : user.bindPhone;
    }

    /** The token's user; null for a visitor (no token, or the app's "NewUser"). */
    private User optionalUser(Map<String, String> p) {
        String token = p.get("userToken");
        return blank(token) || "NewUser".equals(token) || "null".equals(token) ? null : user(p);
    }

    private JsonElement editAddress(User user, Map<String, String> p) {
        JsonObject a;
        if (blank(p.get("addressId"))) {
            a = new JsonObject();
            a.addProperty("addressId", nextId++);
        } else {
            a = address(user, p.get("addressId"));
        }
        a.addProperty("name", need(p, "name"));
        a.addProperty("phone", need(p, "phone"));
        a.addProperty("address", need(p, "addressString"));
        a.addProperty("addressKeyword", need(p, "addressKeyword"));
        a.addProperty("city", need(p, "city"));
        if (!blank(p.get("lat")) && !blank(p.get("lng"))) {
            a.addProperty("lat", number(p, "lat"));
            a.addProperty("lng", number(p, "lng"));
        }
        int isDefault = "1".equals(p.get("isDefault")) ? 1 : 0;
        if (isDefault == 1) {
            for (JsonObject other : user.addresses) {
                other.addProperty("isDefault", 0);
            }
        }
        a.addProperty("isDefault", isDefault);
        if (!user.addresses.contains(a)) {
            user.addresses.add(a);
        }
        return a.get("addressId");
    }

    private JsonObject address(User user, String addressId) {
        for (JsonObject a : user.addresses) {
            if (a.get("addressId").getAsString().equals(addressId)) {
                return a;
            }
        }
        throw new Fail("地址不存在");
    }

    private JsonArray searchPlaces(Map<String, String> p) {
        String city = bareCity(need(p, "city")), keyword = p.get("keyword");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject place : list("places")) {
            if (bareCity(place.get("city").getAsString()).equals(city) && (blank(keyword)
                    || place.get("name").getAsString().contains(keyword)
                    || place.get("address").getAsString().contains(keyword))) {
                found.add(place);
            }
        }
        if (!blank(p.get("lat")) && !blank(p.get("lng"))) {
            Collections.sort(found, byDistance(number(p, "lat"), number(p, "lng"), "location", "lat", "lng"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject place : found) {
            out.add(place);
        }
        return out;
    }

    private JsonObject checkVersion(Map<String, String> p) {
        int current;
        try {
            current = Integer.parseInt(need(p, "versionCode"));
        } catch (NumberFormatException e) {
            throw new Fail("versionCode 无效");
        }
        JsonObject latest = seed.getAsJsonObject("version");
        String name = latest.get("versionName").getAsString();
        String file = "/file/community-" + name + ".apk";
        files.put(file, ("stand-in update package " + name).getBytes(StandardCharsets.UTF_8));
        boolean isNew = latest.get("versionCode").getAsInt() > current;
        JsonObject data = new JsonObject();
        data.addProperty("isNewVersion", isNew);
        data.addProperty("newVersionName", name);
        data.addProperty("newVersionUrl", FILES + file);
        data.addProperty("releaseNote", latest.get("releaseNote").getAsString());
        data.addProperty("isForceUpdate", isNew && current < latest.get("forceBelow").getAsInt());
        return data;
    }

    private JsonObject messages(Map<String, String> p) {
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonElement m : visible("messages", p.get("communityCode"))) {
            shown.add(m.getAsJsonObject());
        }
        Collections.sort(shown, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString());
            }
        });
        JsonObject data = page(shown, p, 20, "messages", null);
        int page = integer(p, "page", 1), size = integer(p, "pageSize", 20);
        data.addProperty("isNoMore", page * size >= shown.size());
        return data;
    }

    private JsonObject stores(String path, String id, String community) {
        Map<String, String> parents = new HashMap<String, String>();
        for (JsonObject category : list("categories")) {
            for (JsonElement sub : category.getAsJsonArray("subCategories")) {
                parents.put(sub.getAsJsonObject().get("id").getAsString(), category.get("id").getAsString());
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : visible("stores", community)) {
            for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("subCategories")) {
                if (id.equals(sub.getAsString()) || id.equals(parents.get(sub.getAsString()))) {
                    JsonObject store = e.getAsJsonObject();
                    store.remove("subCategories");
                    found.add(store);
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        if (path.equals("/store/brandShops")) {
            data.add("brandShops", found);
            return data;
        }
        JsonObject single = found.size() == 1 ? found.get(0).getAsJsonObject() : new JsonObject();
        data.addProperty("storeCount", found.size());
        data.addProperty("accessType", single.has("accessType") ? single.get("accessType").getAsString() : "");
        data.addProperty("actionUrl", single.has("actionUrl") ? single.get("actionUrl").getAsString() : "");
        data.addProperty("actionName", single.has("name") ? single.get("name").getAsString() : "");
        return data;
    }

    /** Whether any item shown in the community is newer than the given time (blank: any item). */
    private boolean hasNewer(String items, String timeField, String since, String community) {
        if (since == null) {
            return false;
        }
        for (JsonElement item : visible(items, community)) {
            if (item.getAsJsonObject().get(timeField).getAsString().compareTo(since) > 0) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Copies of the seed items shown in the community (only those for all when community is null). */
    private JsonArray visible(String items, String community) {
        JsonArray out = new JsonArray();
        for (JsonObject item : list(items)) {
            JsonArray only = item.getAsJsonArray("communities");
            boolean shown = only == null;
            for (int i = 0; !shown && community != null && i < only.size(); i++) {
                shown = only.get(i).getAsString().equals(community);
            }
            if (shown) {
                item.remove("communities");
                out.add(item);
            }
        }
        return out;
    }

    /** Deep copies of a seed list. */
    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    private String community(String code) {
        for (JsonObject c : list("communities")) {
            if (c.get("code").getAsString().equals(code)) {
                return code;
            }
        }
        throw new Fail("小区不存在");
    }

    private JsonObject page(List<JsonObject> all, Map<String, String> p, int defaultSize, String name,
            String totalField) {
        int page = integer(p, "page", 1), size = integer(p, "pageSize", defaultSize);
        if (page < 1 || size < 1) {
            throw new Fail("分页参数无效");
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(name, items);
        if (totalField != null) {
            data.addProperty(totalField, (all.size() + size - 1) / size);
        }
        return data;
    }

    private static Comparator<JsonObject> byDistance(final double lat, final double lng, final String holder,
            final String latField, final String lngField) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(a), distance(b));
            }

            double distance(JsonObject o) {
                JsonObject at = holder == null ? o : o.getAsJsonObject(holder);
                return meters(lat, lng, at.get(latField).getAsDouble(), at.get(lngField).getAsDouble());
            }
        };
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (blank(value)) {
            throw new Fail("缺少参数: " + name);
        }
        return value.trim();
    }

    static double number(Map<String, String> p, String name) {
        try {
            return Double.parseDouble(need(p, name));
        } catch (NumberFormatException e) {
            throw new Fail("参数无效: " + name);
        }
    }

    static int integer(Map<String, String> p, String name, int otherwise) {
        try {
            return blank(p.get(name)) ? otherwise : Integer.parseInt(p.get(name).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数无效: " + name);
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** "西安市" and "西安" are one city. */
    static String bareCity(String city) {
        city = city == null ? "" : city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    static Reply json(int status, String code, String message, JsonElement data, String messageKey) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty(messageKey, message);
        body.add("data", data == null ? new JsonObject() : data);
        return new Reply(status, "application/json;charset=UTF-8",
                new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
