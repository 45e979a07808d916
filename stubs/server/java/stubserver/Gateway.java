/*
 * Stand-in for the other-version backend's /gateway endpoints (not the real service), on the
 * data.*.example hosts: registration by SMS code, the merchants' shops, the stores' profiles and orders, the old home's
 * data. Its state (shops by the merchant's phone, radii by store type, store profiles by store code, each community's
 * home: promotion, channels, entries and notices; points and coupons by the user's phone) is loaded from
 * stubs/server/gateway.json on every reset; accounts and codes live in memory. Backend hands it every path under
 * /gateway/ and wraps its answers in the usual {code, message, data}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Gateway {

    private final Backend backend; // whose tokens tell the user behind a userCode

    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<String, String>(); // phone -> code
    private final Map<String, String> accounts = new HashMap<String, String>(); // phone -> password
    private final Map<String, JsonObject> shops = new HashMap<String, JsonObject>(); // userPhone -> shop
    private JsonObject radii;
    private final Map<String, JsonObject> stores = new HashMap<String, JsonObject>(); // storeCode -> profile
    private final List<JsonObject> orders = new ArrayList<JsonObject>(); // submitted, in order
    private JsonObject homes; // communityCode -> {promotion, channels, entries, notices}
    private JsonObject scores; // phone -> points
    private JsonArray coupons; // {code, title, value, phone, minPrice[, storeCode]}

    Gateway(Backend backend) {
        this.backend = backend;
    }

    // ---- for tests -------------------------------------------------------------------------

    /** The last registration code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The password this phone registered with, or null. */
    public synchronized String password(String phone) {
        return accounts.get(phone);
    }

    /** The shop of this merchant's phone as stored now, or null. */
    public synchronized JsonObject shop(String phone) {
        JsonObject shop = shops.get(phone);
        return shop == null ? null : shop.deepCopy();
    }

    /** The orders submitted so far, each the submitted form plus its orderCode. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<JsonObject>(orders);
    }

    synchronized void reset() {
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                    Backend.DIR.resolve("gateway.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            radii = seed.getAsJsonObject("radii");
            homes = seed.getAsJsonObject("homes");
            scores = seed.getAsJsonObject("scores");
            coupons = seed.getAsJsonArray("coupons");
            shops.clear();
            stores.clear();
            for (JsonElement e : seed.getAsJsonArray("stores")) {
                stores.put(e.getAsJsonObject().getAsJsonObject("store").getAsJsonObject("id")
                        .get("storeCode").getAsString(), e.getAsJsonObject());
            }
            for (JsonElement e : seed.getAsJsonArray("shops")) {
                shops.put(e.getAsJsonObject().get("userPhone").getAsString(), e.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("gateway seed not found under " + Backend.DIR.toAbsolutePath(), e);
        }
        smsCodes.clear();
        accounts.clear();
        orders.clear();
    }

    // ---- requests --------------------------------------------------------------------------

    /** The data of the answer, or null for a path it does not serve; a Fail is an ERROR answer. */
    synchronized JsonElement answer(String path, Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject data = new JsonObject();
        switch (path) {
        case "/gateway/sms/code": {
            String phone = phone(p, "phone");
            if (!"R".equals(p.get("businessCode"))) {
                throw new Backend.Fail("businessCode 无效");
            }
            if (accounts.containsKey(phone)) {
                throw new Backend.Fail("该手机号已注册");
            }
            smsCodes.put(phone, String.format("%04d", random.nextInt(10000)));
            return data;
        }
        case "/gateway/user/register": {
            String phone = phone(p, "phone"), password = Backend.need(p, "password");
            if (accounts.containsKey(phone)) {
                throw new Backend.Fail("该手机号已注册");
            }
            if (!Backend.need(p, "smsCode").equals(smsCodes.get(phone))) {
                throw new Backend.Fail("验证码错误");
            }
            smsCodes.remove(phone);
            accounts.put(phone, password);
            data.addProperty("phone", phone);
            return data;
        }
        case "/gateway/pastore/get": {
            JsonObject shop = shops.get(Backend.need(p, "phone"));
            if (shop == null) {
                throw new Backend.Fail("未找到该手机号的商家");
            }
            return shop.deepCopy();
        }
        case "/gateway/pastore/licence": {
            // the merchant's ID picture (file part licenceFile) becomes the shop's licenceFile; a new
            // merchant's shop starts here when the picture comes before the first save
            if (!uploads.containsKey("licenceFile")) {
                throw new Backend.Fail("请上传身份证照片");
            }
            JsonObject shop = shopOf(Backend.need(p, "userPhone"));
            shop.addProperty("licenceFile", "id/" + p.get("userPhone") + ".jpg");
            data.add("licenceFile", shop.get("licenceFile"));
            return data;
        }
        case "/gateway/store/radii": {
            JsonElement list = radii.get(String.valueOf(Backend.integer(p, "typeId", 0)));
            data.add("radii", list != null ? list : radii.get("default"));
            return data;
        }
        case "/gateway/pastore/update":
            return update(p);
        case "/gateway/store/deliverytime": {
            // the store's times on today and the next two days
            data.addProperty("openDates", LocalDate.now() + "," + LocalDate.now().plusDays(1) + ","
                    + LocalDate.now().plusDays(2));
            data.add("openTimes", store(p).get("openTimes"));
            return data;
        }
        case "/gateway/order/submit":
            return submit(p);
        case "/gateway/coupon/list": {
            // the user's coupons whose minimum the price reaches, of this store or of any
            String phone = backend.phoneOf(Backend.need(p, "userCode"));
            double price = Backend.number(p, "totalPrice");
            JsonArray list = new JsonArray();
            for (JsonElement e : coupons) {
                JsonObject coupon = e.getAsJsonObject();
                if (coupon.get("phone").getAsString().equals(phone) && price >= coupon.get("minPrice").getAsDouble()
                        && (!coupon.has("storeCode") || coupon.get("storeCode").getAsString().equals(p.get("storeCode")))) {
                    list.add(coupon.deepCopy());
                }
            }
            data.add("coupons", list);
            return data;
        }
        case "/gateway/user/score": {
            String phone = backend.phoneOf(Backend.need(p, "userCode"));
            data.addProperty("score", phone != null && scores.has(phone) ? scores.get(phone).getAsInt() : 0);
            return data;
        }
        case "/gateway/promotion":
            data.add("title", home(p).get("promotion"));
            return data;
        case "/gateway/channels":
            data.add("list", home(p).get("channels"));
            return data;
        case "/gateway/entries":
            return home(p).getAsJsonObject("entries").deepCopy();
        case "/gateway/message/community/count":
            return count(p);
        case "/gateway/order/latestOrder": {
            // the user's last submitted order: awaiting payment (status 10) when paid online, taken for
            // delivery (status 20) when paid on delivery; {} when none
            String userCode = Backend.need(p, "userCode");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i);
                if (userCode.equals(order.get("userCode").getAsString())) {
                    data.add("orderCode", order.get("orderCode"));
                    data.addProperty("status", "OFFLINE".equals(order.get("pay").getAsString()) ? 20 : 10);
                    data.add("pay", order.get("pay"));
                    data.add("totalPrice", order.get("totalPrice"));
                    return data;
                }
            }
            return data;
        }
        case "/gateway/store/profile": {
            JsonObject store = store(p).deepCopy();
            store.remove("openTimes");
            return store;
        }
        case "/gateway/store/comment": {
            // the user's comment, dated today, first among the store's comments; the count goes up
            JsonObject store = store(p), info = store.getAsJsonObject("store");
            Backend.need(p, "userCode");
            data.addProperty("userName", Backend.need(p, "userName"));
            data.addProperty("commentDate", LocalDate.now().toString().substring(5));
            data.addProperty("content", Backend.need(p, "content"));
            com.google.gson.JsonArray comments = new com.google.gson.JsonArray();
            comments.add(data);
            if (store.has("comments")) {
                comments.addAll(store.getAsJsonArray("comments"));
            }
            store.add("comments", comments);
            info.addProperty("commentNum", (info.has("commentNum") ? info.get("commentNum").getAsLong() : 0) + 1);
            return data.deepCopy();
        }
        default:
            return null;
        }
    }

    /** Stores the form's values in the phone's shop, a new one pending approval if it had none. */
    /** The shop of the phone; a new one, under review, for a phone without a shop. */
    private JsonObject shopOf(String phone) {
        JsonObject shop = shops.get(phone);
        if (shop == null) {
            shop = new JsonObject();
            shop.addProperty("userPhone", phone);
            shop.addProperty("statusFlag", 0);
            shops.put(phone, shop);
        }
        return shop;
    }

    private JsonObject update(Map<String, String> p) {
        JsonObject shop = shopOf(Backend.need(p, "userPhone"));
        for (String name : new String[] {"address", "phone1", "phone2", "serviceDesc", "openTime",
                "closeTime"}) {
            shop.addProperty(name, p.containsKey(name) ? p.get(name) : "");
        }
        shop.addProperty("storeName", Backend.need(p, "storeName"));
        shop.addProperty("longitude", Backend.number(p, "longitude"));
        shop.addProperty("latitude", Backend.number(p, "latitude"));
        shop.addProperty("matchingRadius", Backend.integer(p, "radius", 0));
        for (String name : new String[] {"onSiteFlag", "sendFees", "onSiteFees", "onSiteSpeed", "goodsMode"}) {
            shop.addProperty(name, Backend.integer(p, name, 0));
        }
        return shop.deepCopy();
    }

    private JsonObject home(Map<String, String> p) {
        JsonObject home = homes.getAsJsonObject(Backend.need(p, "communityCode"));
        if (home == null) {
            throw new Backend.Fail("小区不存在");
        }
        return home;
    }

    /**
     * The community's notices ("boardcast") and mail dated after the given date (all when it is
     * blank), and the newest date among them.
     */
    private JsonObject count(Map<String, String> p) {
        String after = p.containsKey("date") ? p.get("date") : "";
        int mail = 0, broadcast = 0;
        String latest = after;
        JsonObject home = p.containsKey("communityCode") ? homes.getAsJsonObject(p.get("communityCode")) : null;
        for (JsonElement e : home == null ? new com.google.gson.JsonArray() : home.getAsJsonArray("notices")) {
            String date = e.getAsJsonObject().get("date").getAsString();
            if (date.compareTo(after) > 0) {
                if ("mail".equals(e.getAsJsonObject().get("category").getAsString())) {
                    mail++;
                } else {
                    broadcast++;
                }
                latest = date.compareTo(latest) > 0 ? date : latest;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("mailCount", mail);
        data.addProperty("broadcastCount", broadcast);
        data.addProperty("date", latest);
        return data;
    }

    private JsonObject store(Map<String, String> p) {
        JsonObject store = stores.get(Backend.need(p, "storeCode"));
        if (store == null) {
            throw new Backend.Fail("商家不存在");
        }
        return store;
    }

    /**
     * An order of the store's items with an address and one of its delivery times (the time text
     * holds it; another is refused with code 0111); its code is "O" and its number.
     */
    private JsonObject submit(Map<String, String> p) {
        String openTimes = store(p).get("openTimes").getAsString();
        Backend.need(p, "userCode");
        Backend.need(p, "addressId");
        String time = Backend.need(p, "time");
        if (Backend.need(p, "itemIds").split(",").length != Backend.need(p, "itemCounts").split(",").length) {
            throw new Backend.Fail("商品数量不符");
        }
        boolean open = false;
        for (String t : openTimes.split(",")) {
            open |= time.contains(t);
        }
        if (!open) {
            throw new Backend.Fail("0111", "该时间商家不配送，请重新选择送达时间");
        }
        JsonObject order = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            order.addProperty(e.getKey(), e.getValue());
        }
        order.addProperty("orderCode", "O" + (orders.size() + 1));
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderCode", order.get("orderCode").getAsString());
        data.addProperty("message", "");
        return data;
    }

    private static String phone(Map<String, String> p, String name) {
        String phone = Backend.need(p, name);
        if (!phone.matches("1\\d{10}")) {
            throw new Backend.Fail("手机号格式不正确");
        }
        return phone;
    }
}
