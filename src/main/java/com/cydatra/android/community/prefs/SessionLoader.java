/*
 * Persists a UserSession's login state, community selection, counters, timestamps and contact
 * strings in a private preferences file. load copies stored values onto an existing session and,
 * if no device id results, generates one; save writes every key load reads back in a single batch.
 * Callers use load to restore a session and save after changing it, since load itself writes
 * nothing to disk.
 */
package com.cydatra.android.community.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

/**
 * Keys are paired with fields only by string. A field must use the same key and the same type in
 * load and save, because
 * SharedPreferences getters throw ClassCastException when the stored value has another type.
 */
public class SessionLoader {

    /**
     * All session keys live in this one file; the location data uses a different file, so equal
     * key names there would not clash.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("UserConfig_Preferences", Context.MODE_PRIVATE);
    }

    /**
     * Mutates the given session in place and returns nothing; each field is overwritten in turn by
     * a typed getter that matches its save call.
     */
    public static void load(Context context, UserSession session) {
        SharedPreferences prefs = prefs(context);
        // These getters default to the session's current value, so a key never saved leaves that
        // field as the session already held it.
        session.setBindPhone(prefs.getString("USER_BIND_PHONE", session.getBindPhone()));
        session.setUserChannel(prefs.getInt("USER_CHANNEL", session.getUserChannel()));
        session.setUserHead(prefs.getString("USER_HEAD", session.getUserHead()));
        session.setViewHelp(prefs.getInt("VIEW_HELP", session.getViewHelp()));
        session.setLoginFlag(prefs.getInt("IS_LOGIN", session.getLoginFlag()));
        session.setUserCode(prefs.getString("USER_CODE", session.getUserCode()));
        session.setUserName(prefs.getString("USER_NAME", session.getUserName()));
        session.setDeviceId(prefs.getString("DEVICE_ID", session.getDeviceId()));
        session.setStoreTypeVersion(prefs.getInt("STORE_TYPE_VERSION", session.getStoreTypeVersion()));
        session.setDefaultCommunitySync(prefs.getInt("DEFAULT_COMMUNITY_SYNC", session.getDefaultCommunitySync()));
        session.setUserAddress(prefs.getString("USER_ADDRESS", session.getUserAddress()));
        session.setUserInfoSync(prefs.getInt("USER_INFO_SYNC", session.getUserInfoSync()));
        session.setViewExplain1(prefs.getInt("VIEW_EXPLAIN1", session.getViewExplain1()));
        session.setViewExplain2(prefs.getInt("VIEW_EXPLAIN2", session.getViewExplain2()));
        session.setViewExplain3(prefs.getInt("VIEW_EXPLAIN3", session.getViewExplain3()));
        session.setCommunityName(prefs.getString("TAG_COMMUNITY_NAME", session.getCommunityName()));
        session.setCommunityCode(prefs.getString("TAG_COMMUNITY_CODE", session.getCommunityCode()));
        session.setCommunityLatitude(prefs.getString("TAG_COMMUNITY_LATITUDE", session.getCommunityLatitude()));
        session.setCommunityLongitude(prefs.getString("TAG_COMMUNITY_LONGITUDE", session.getCommunityLongitude()));
        session.setShopCartCount(prefs.getInt("TAG_SHOPCART_COUNT", session.getShopCartCount()));/*购物车数量*/
        session.setShopCartUrl(prefs.getString("TAG_SHOPCART_URL", session.getShopCartUrl()));
        // Key strings such as COMMUNITY_UPADTE_NOTICE, login_phone and IS_BIBD_PHONE must match
        // the save side character for character; altering one side alone makes the stored value
        // unreachable and the field falls back to its default.
        session.setCommunityUpdateNotice(prefs.getString("COMMUNITY_UPADTE_NOTICE", session.getCommunityUpdateNotice()));
        session.setLoginPhone(prefs.getString("login_phone", session.getLoginPhone()));
        session.setPhoneBound(prefs.getBoolean("IS_BIBD_PHONE", session.isPhoneBound()));

        // Runs after DEVICE_ID is read, so a stored id is kept; a freshly generated id reaches
        // disk only when save is called later, otherwise the next load again finds no stored id.
        if (TextUtils.isEmpty(session.getDeviceId())) {
            session.setDeviceId(CommonUtils.getDeviceUuid(context));
        }
        // From here most getters default to an empty string or zero rather than the session's
        // value, so a missing key resets the field: a session holding crash log "abc" with nothing
        // stored under CRASH_LOG ends with "".
        session.setCrashTime(prefs.getString("CRASH_TIME", ""));
        session.setCrashLog(prefs.getString("CRASH_LOG", ""));
        session.setCustomerServiceTel(prefs.getString("TAG_CUSTOMER_SERVICE_TEL", ""));
        session.setBusinessTel(prefs.getString("TAG_BUSINESS_TEL", ""));
        session.setServiceTime(prefs.getString("TAG_SERVICE_TIME", ""));
        // Read as long because save uses putLong; the int literal 0 widens to a long default.
        session.setStoreGoodsUpdateTime(prefs.getLong("STORE_GOODS_UPDATE_TIME", 0));
        session.setUserPhone(prefs.getString("USER_PHONE", ""));
        // TAG_CITY, like TAG_NEW_LOGIN below, defaults to the session's own value instead, so a
        // city set before load survives when nothing is stored.
        session.setCity(prefs.getString("TAG_CITY", session.getCity()));

        session.setStoreActivityAccessTime(prefs.getLong("STORE_ACTIVITY_ACCESS_TIME", 0));
        session.setChannelFrom(prefs.getString("TAG_CHANNEL_FROM", ""));
        session.setNewVersionFlag(prefs.getInt("TAG_HAS_NEW_VERSION", 0));
        session.setMsgCount(prefs.getInt("TAG_MSG_COUNT", 0));
        session.setPersonMsgCount(prefs.getInt("TAG_PERSON_MSG_COUNT", 0));
        session.setDiscoverMsgCount(prefs.getInt("TAG_DISCOVER_MSG_COUNT", 0));
        session.setPullCommunityMsgCount(prefs.getInt("TAG_PULL_COMMUNITY_MSG_COUNT", 0));
        session.setNewLogin(prefs.getBoolean("TAG_NEW_LOGIN", session.isNewLogin()));
        session.setDiscoveryTime(prefs.getString("DISCOVERY_TIME", ""));
        session.setMessageTime(prefs.getString("MESSAGE_TIME", ""));
        session.setCouponTime(prefs.getString("COUPON_TIME", ""));
    }

    /**
     * Writes back every key load reads, each with the same type; the puts collect in one editor
     * and take effect together at commit.
     */
    public static void save(Context context, UserSession session) {

        // Editing starts from the current file, so keys not put here stay as stored rather than
        // being cleared.
        SharedPreferences.Editor prefs = prefs(context).edit();
        prefs.putString("CRASH_TIME", session.getCrashTime());
        prefs.putString("USER_HEAD", session.getUserHead());
        prefs.putString("USER_BIND_PHONE", session.getBindPhone());
        prefs.putInt("USER_CHANNEL", session.getUserChannel());
        prefs.putInt("VIEW_HELP", session.getViewHelp());
        prefs.putInt("IS_LOGIN", session.getLoginFlag());
        prefs.putString("USER_CODE", session.getUserCode());
        prefs.putString("USER_NAME", session.getUserName());
        prefs.putString("TAG_COMMUNITY_CODE", session.getCommunityCode());
        prefs.putString("TAG_COMMUNITY_NAME", session.getCommunityName());
        prefs.putString("TAG_COMMUNITY_LATITUDE", session.getCommunityLatitude());
        prefs.putString("TAG_COMMUNITY_LONGITUDE", session.getCommunityLongitude());
        prefs.putString("DEVICE_ID", session.getDeviceId());/*软件deviceId*/
        prefs.putInt("STORE_TYPE_VERSION", session.getStoreTypeVersion());
        prefs.putInt("DEFAULT_COMMUNITY_SYNC", session.getDefaultCommunitySync());
        prefs.putString("USER_ADDRESS", session.getUserAddress());/*用户地址*/

        prefs.putInt("USER_INFO_SYNC", session.getUserInfoSync());
        prefs.putInt("VIEW_EXPLAIN1", session.getViewExplain1());
        prefs.putInt("VIEW_EXPLAIN2", session.getViewExplain2());
        prefs.putInt("VIEW_EXPLAIN3", session.getViewExplain3());
        prefs.putLong("STORE_GOODS_UPDATE_TIME", session.getStoreGoodsUpdateTime());
        prefs.putString("USER_PHONE", session.getUserPhone());
        prefs.putString("TAG_CITY", session.getCity());
        prefs.putLong("STORE_ACTIVITY_ACCESS_TIME", session.getStoreActivityAccessTime());
        prefs.putString("TAG_CHANNEL_FROM", session.getChannelFrom());/*软件渠道号*/

        prefs.putInt("TAG_HAS_NEW_VERSION", session.getNewVersionFlag());
        prefs.putInt("TAG_MSG_COUNT", session.getMsgCount());
        prefs.putInt("TAG_PERSON_MSG_COUNT", session.getPersonMsgCount());
        prefs.putInt("TAG_PULL_COMMUNITY_MSG_COUNT", session.getPullCommunityMsgCount());
        prefs.putInt("TAG_DISCOVER_MSG_COUNT", session.getDiscoverMsgCount());
        prefs.putBoolean("TAG_NEW_LOGIN", session.isNewLogin());/*是否第一次登陆*/
        prefs.putInt("TAG_SHOPCART_COUNT", session.getShopCartCount());/*购物车数量*/
        prefs.putString("TAG_SHOPCART_URL", session.getShopCartUrl());
        prefs.putString("COMMUNITY_UPADTE_NOTICE", session.getCommunityUpdateNotice()) ;
        prefs.putString("login_phone", session.getLoginPhone());
        prefs.putBoolean("IS_BIBD_PHONE", session.isPhoneBound());
        prefs.putString("DISCOVERY_TIME",session.getDiscoveryTime());
        prefs.putString("TAG_BUSINESS_TEL",session.getBusinessTel());
        prefs.putString("TAG_SERVICE_TIME",session.getServiceTime());
        prefs.putString("TAG_CUSTOMER_SERVICE_TEL",session.getCustomerServiceTel());
        prefs.putString("MESSAGE_TIME",session.getMessageTime());
        prefs.putString("COUPON_TIME",session.getCouponTime());
        prefs.putString("CRASH_LOG", session.getCrashLog());
        // commit writes synchronously on the calling thread and reports success as a boolean.
        prefs.commit();
    }

}
