// Stand-in for Baidu location SDK's BDLocationListener: hears LocationClient's positions on the main thread.
package com.baidu.location;

public interface BDLocationListener {

    /** location is null when no position could be had. */
    void onReceiveLocation(BDLocation location);
}
