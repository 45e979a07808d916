/*
 * Copies a Location's city, address and coordinates to and from a private preferences file, all as
 * strings under fixed keys that load and save must share.
 */
package com.cydatra.android.community.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydatra.android.community.model.Location;

public class LocationStore {

    private static SharedPreferences prefs(Context context) {
        return  context.getSharedPreferences("LocationConfig_Preferences", Context.MODE_PRIVATE);
    }

    public static void load(Context context, Location session) {
        SharedPreferences prefs = prefs(context);
        // Each getter defaults to the session's current value, so a key never saved leaves that
        // field unchanged.
        session.setLocationCity(prefs.getString("TAG_LOCATION_CITY", session.getLocationCity()));/*用户的城市*/
        session.setAddress(prefs.getString("TAG_ADDRESS", session.getAddress()));
        session.setLatitude(prefs.getString("TAG_LATITUDE", session.getLatitude()));
        session.setLongitude(prefs.getString("TAG_LONGITUDE", session.getLongitude()));

    }

    public static void save(Context context, Location session) {

        SharedPreferences.Editor prefs = prefs(context).edit();
        prefs.putString("TAG_LOCATION_CITY", session.getLocationCity());/*用户的城市*/
        prefs.putString("TAG_ADDRESS", session.getAddress());
        prefs.putString("TAG_LATITUDE", session.getLatitude());
        prefs.putString("TAG_LONGITUDE", session.getLongitude());
        // commit writes all four values at once, synchronously on the calling thread.
        prefs.commit();
    }
}
