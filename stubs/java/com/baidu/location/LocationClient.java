// Stand-in for Baidu location SDK's LocationClient, written from the app's calls: hands on to
// Android's LocationManager (the last known position of the enabled providers, the most accurate,
// then the newest) and Geocoder (its city and address), off the main thread, and delivers the
// result to the listeners on the main thread; null when no provider has a position.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Runnable locate = this::locate;
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            locate();
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(locate);
    }

    private void locate() {
        final LocationClientOption option = this.option;
        new Thread(() -> {
            final BDLocation location = find(option);
            main.post(() -> {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
                if (started && option.scanSpan >= 1000) {
                    main.postDelayed(locate, option.scanSpan);
                }
            });
        }).start();
    }

    private BDLocation find(LocationClientOption option) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                // Only last known positions are read, and no new fix is requested. The Baidu SDK,
                // by contrast, locates actively.
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || accuracy(location) < accuracy(best)
                        || accuracy(location) == accuracy(best) && location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.w("LocationClient", "no permission for " + provider);
            }
        }
        if (best == null) {
            // When no position can be had, this gives null, while the Baidu SDK delivers a
            // BDLocation whose location type reports the failure.
            return null;
        }
        String city = null;
        String address = null;
        if ((option.needAddress || "all".equals(option.addrType)) && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    city = addresses.get(0).getLocality();
                    address = addresses.get(0).getMaxAddressLineIndex() >= 0 ? addresses.get(0).getAddressLine(0) : null;
                }
            } catch (IOException | RuntimeException e) {
                Log.w("LocationClient", "no address", e);
            }
        }
        return new BDLocation(best.getLatitude(), best.getLongitude(), city, address);
    }

    private static float accuracy(Location location) {
        return location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
    }
}
