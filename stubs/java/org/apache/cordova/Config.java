// Stand-in for Apache Cordova 3's Config: the app's res/xml/config.xml, i.e. the whitelist of
// origins whose pages load inside a CordovaWebView (<access origin="..." subdomains="true"/>) and
// the plugin class of each service (<feature name="..."><param name="android-package"
// value="..."/></feature>).
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Config {

    private static final String TAG = "Config";

    /** "scheme://host" ("://host" for any scheme, "*" for every URL) to whether subdomains match. */
    private static final Map<String, Boolean> origins = new HashMap<String, Boolean>();
    private static final Map<String, String> plugins = new HashMap<String, String>();
    private static boolean loaded;

    /** Reads config.xml once; later calls keep what was read and added. */
    public static synchronized void init(Activity activity) {
        if (loaded) {
            return;
        }
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        if (id == 0) {
            Log.e(TAG, "res/xml/config.xml is missing");
            return;
        }
        XmlResourceParser xml = activity.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Cordova's Config also reads preference and content tags; this stub reads only
                // access, feature and param tags.
                if ("access".equals(xml.getName())) {
                    addWhiteListEntry(xml.getAttributeValue(null, "origin"), "true".equals(xml.getAttributeValue(null, "subdomains")));
                } else if ("feature".equals(xml.getName())) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(xml.getName()) && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    // Cordova's Config does not read features; there its PluginManager maps each
                    // service to its plugin class.
                    plugins.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
            loaded = true;
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "config.xml", e);
        } finally {
            xml.close();
        }
    }

    /** The origin is "*", a URL (its scheme and host count) or a bare host. */
    public static synchronized void addWhiteListEntry(String origin, boolean subdomains) {
        if (origin == null) {
            return;
        }
        String key = origin;
        if (!"*".equals(origin)) {
            Uri uri = Uri.parse(origin);
            key = uri.getHost() == null ? "://" + origin : uri.getScheme() + "://" + uri.getHost();
        }
        origins.put(key, subdomains || Boolean.TRUE.equals(origins.get(key)));
    }

    static synchronized boolean isUrlWhiteListed(String url) {
        if (origins.containsKey("*")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        for (String domain = host; domain != null; domain = domain.indexOf('.') < 0 ? null : domain.substring(domain.indexOf('.') + 1)) {
            for (String key : new String[] { uri.getScheme() + "://" + domain, "://" + domain }) {
                Boolean subdomains = origins.get(key);
                if (subdomains != null && (subdomains || domain.equals(host))) {
                    return true;
                }
            }
        }
        return false;
    }

    static synchronized String getPluginClass(String service) {
        return plugins.get(service);
    }
}
