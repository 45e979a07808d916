package com.cydatra.android.community.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

/**
 * Key names are paired with fields only by string, so a key's name says nothing about the field it
 * holds. A field must use the same key and the same type in load and save, because
 * SharedPreferences getters throw ClassCastException when the stored value has another type.
 */
public class SessionLoader {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("UserConfig_Preferences", Context.MODE_PRIVATE);
    }

    public static void load(Context context, UserSession session) {
        SharedPreferences prefs = prefs(context);
        // From here through IS_BIBD_PHONE, a missing key keeps the session's current value as the
        // default.
        session.setDistrict(prefs.getString("USER_BIND_PHONE", session.getDistrict()));
        session.setAge(prefs.getInt("USER_CHANNEL", session.getAge()));
        session.setCity(prefs.getString("USER_HEAD", session.getCity()));
        session.setLevel(prefs.getInt("VIEW_HELP", session.getLevel()));
        session.setCount(prefs.getInt("IS_LOGIN", session.getCount()));
        session.setIntro(prefs.getString("USER_CODE", session.getIntro()));
        session.setMobile(prefs.getString("USER_NAME", session.getMobile()));
        session.setRealName(prefs.getString("DEVICE_ID", session.getRealName()));
        session.setScore(prefs.getInt("STORE_TYPE_VERSION", session.getScore()));
        session.setRank(prefs.getInt("DEFAULT_COMMUNITY_SYNC", session.getRank()));
        session.setStreet(prefs.getString("USER_ADDRESS", session.getStreet()));
        session.setAuth(prefs.getInt("USER_INFO_SYNC", session.getAuth()));
        session.setSexCode(prefs.getInt("VIEW_EXPLAIN1", session.getSexCode()));
        session.setLoginType(prefs.getInt("VIEW_EXPLAIN2", session.getLoginType()));
        session.setStatus(prefs.getInt("VIEW_EXPLAIN3", session.getStatus()));
        session.setEmail(prefs.getString("TAG_COMMUNITY_NAME", session.getEmail()));
        session.setGender(prefs.getString("TAG_COMMUNITY_CODE", session.getGender()));
        session.setToken(prefs.getString("TAG_COMMUNITY_LATITUDE", session.getToken()));
        session.setRefreshToken(prefs.getString("TAG_COMMUNITY_LONGITUDE", session.getRefreshToken()));
        session.setPointScore(prefs.getInt("TAG_SHOPCART_COUNT", session.getPointScore()));/*购物车数量*/
        session.setCityId(prefs.getString("TAG_SHOPCART_URL", session.getCityId()));
        session.setSessionKey(prefs.getString("COMMUNITY_UPADTE_NOTICE", session.getSessionKey()));
        session.setHeadPhoto(prefs.getString("login_phone", session.getHeadPhoto()));
        session.setLoggedIn(prefs.getBoolean("IS_BIBD_PHONE", session.isLoggedIn()));

        // An empty stored DEVICE_ID falls back to the device's id, and the next save persists that
        // id under DEVICE_ID.
        if (TextUtils.isEmpty(session.getRealName())) {
            session.setRealName(CommonUtils.getDeviceUuid(context));
        }
        // From here, most fields default to an empty string or zero rather than the current value,
        // so a missing key clears what the session held. TAG_CITY and TAG_NEW_LOGIN are the
        // exceptions.
        session.setUserName(prefs.getString("CRASH_TIME", ""));
        session.setUserId(prefs.getString("CRASH_LOG", ""));
        session.setSignature(prefs.getString("TAG_CUSTOMER_SERVICE_TEL", ""));
        session.setAvatarUrl(prefs.getString("TAG_BUSINESS_TEL", ""));
        session.setNickname(prefs.getString("TAG_SERVICE_TIME", ""));
        session.setLastLogin(prefs.getLong("STORE_GOODS_UPDATE_TIME", 0));
        session.setAddressLine(prefs.getString("USER_PHONE", ""));
        session.setSession(prefs.getString("TAG_CITY", session.getSession()));

        session.setExpireTime(prefs.getLong("STORE_ACTIVITY_ACCESS_TIME", 0));
        session.setDevice(prefs.getString("TAG_CHANNEL_FROM", ""));
        session.setPageIndex(prefs.getInt("TAG_HAS_NEW_VERSION", 0));
        session.setTotal(prefs.getInt("TAG_MSG_COUNT", 0));
        session.setMaxCount(prefs.getInt("TAG_PERSON_MSG_COUNT", 0));
        session.setMinCount(prefs.getInt("TAG_DISCOVER_MSG_COUNT", 0));
        session.setPageSize(prefs.getInt("TAG_PULL_COMMUNITY_MSG_COUNT", 0));
        session.setEnabled(prefs.getBoolean("TAG_NEW_LOGIN", session.isEnabled()));
        session.setCookie(prefs.getString("DISCOVERY_TIME", ""));
        session.setCityName(prefs.getString("MESSAGE_TIME", ""));
        session.setProvince(prefs.getString("COUPON_TIME", ""));
    }

    /**
     * Nothing is stored until commit, so all keys land in one write. putString with a null value
     * removes that key, and the next load then falls back to its default.
     */
    public static void save(Context context, UserSession session) {

        SharedPreferences.Editor prefs = prefs(context).edit();
        prefs.putString("CRASH_TIME", session.getUserName());
        prefs.putString("USER_HEAD", session.getCity());
        prefs.putString("USER_BIND_PHONE", session.getDistrict());
        prefs.putInt("USER_CHANNEL", session.getAge());
        prefs.putInt("VIEW_HELP", session.getLevel());
        prefs.putInt("IS_LOGIN", session.getCount());
        prefs.putString("USER_CODE", session.getIntro());
        prefs.putString("USER_NAME", session.getMobile());
        prefs.putString("TAG_COMMUNITY_CODE", session.getGender());
        prefs.putString("TAG_COMMUNITY_NAME", session.getEmail());
        prefs.putString("TAG_COMMUNITY_LATITUDE", session.getToken());
        prefs.putString("TAG_COMMUNITY_LONGITUDE", session.getRefreshToken());
        prefs.putString("DEVICE_ID", session.getRealName());/*软件deviceId*/
        prefs.putInt("STORE_TYPE_VERSION", session.getScore());
        prefs.putInt("DEFAULT_COMMUNITY_SYNC", session.getRank());
        prefs.putString("USER_ADDRESS", session.getStreet());/*用户地址*/

        prefs.putInt("USER_INFO_SYNC", session.getAuth());
        prefs.putInt("VIEW_EXPLAIN1", session.getSexCode());
        prefs.putInt("VIEW_EXPLAIN2", session.getLoginType());
        prefs.putInt("VIEW_EXPLAIN3", session.getStatus());
        prefs.putLong("STORE_GOODS_UPDATE_TIME", session.getLastLogin());
        prefs.putString("USER_PHONE", session.getAddressLine());
        prefs.putString("TAG_CITY", session.getSession());
        prefs.putLong("STORE_ACTIVITY_ACCESS_TIME", session.getExpireTime());
        prefs.putString("TAG_CHANNEL_FROM", session.getDevice());/*软件渠道号*/

        prefs.putInt("TAG_HAS_NEW_VERSION", session.getPageIndex());
        prefs.putInt("TAG_MSG_COUNT", session.getTotal());
        prefs.putInt("TAG_PERSON_MSG_COUNT", session.getMaxCount());
        prefs.putInt("TAG_PULL_COMMUNITY_MSG_COUNT", session.getPageSize());
        prefs.putInt("TAG_DISCOVER_MSG_COUNT", session.getMinCount());
        prefs.putBoolean("TAG_NEW_LOGIN", session.isEnabled());/*是否第一次登陆*/
        prefs.putInt("TAG_SHOPCART_COUNT", session.getPointScore());/*购物车数量*/
        prefs.putString("TAG_SHOPCART_URL", session.getCityId());
        prefs.putString("COMMUNITY_UPADTE_NOTICE", session.getSessionKey()) ;
        prefs.putString("login_phone", session.getHeadPhoto());
        prefs.putBoolean("IS_BIBD_PHONE", session.isLoggedIn());
        prefs.putString("DISCOVERY_TIME",session.getCookie());
        prefs.putString("TAG_BUSINESS_TEL",session.getAvatarUrl());
        prefs.putString("TAG_SERVICE_TIME",session.getNickname());
        prefs.putString("TAG_CUSTOMER_SERVICE_TEL",session.getSignature());
        prefs.putString("MESSAGE_TIME",session.getCityName());
        prefs.putString("COUPON_TIME",session.getProvince());
        prefs.putString("CRASH_LOG", session.getUserId());
        // Synchronous write on the calling thread; it returns whether the write succeeded.
        prefs.commit();
    }

}
