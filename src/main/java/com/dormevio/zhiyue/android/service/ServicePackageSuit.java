/*
 * A registry of app packages keyed by app id, which also tracks the highest version code among
 * them. It can be rebuilt from the JSON list produced by toString. A parse failure leaves the
 * registry empty.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class ServicePackageSuit {
    /**
     * A concurrent map, so each single get, put or remove is atomic. However, updating
     * maxVersionCode in put and remove is not atomic with the map change.
     */
    Map<String, AppPackage> binded = new ConcurrentHashMap<String, AppPackage>();

    MetaParser metaParser = new MetaParser(new JsonParser());

    /**
     * Raised by put. remove may lower it, but only through recalMax.
     */
    volatile AtomicInteger maxVersionCode = new AtomicInteger(0);

    public ServicePackageSuit() {
    }

    /**
     * Malformed content only prints the error, so the result is an empty registry with max 0.
     */
    public ServicePackageSuit(String content) {
        this();
        try {
            List<AppPackage> appPackageList = metaParser.toAppPackageList(content);
            for (AppPackage appPackage : appPackageList) {
                put(appPackage);
            }
        } catch (DataParserException e) {
            e.printStackTrace();
        }
    }

    public AppPackage get(String appId) {
        return binded.get(appId);
    }

    public int size() {
        return binded.size();
    }

    public void put(String appId, String package_name, String appName, int versionCode) {
        // Every bound app uses the same notification layout and view ids. Only the app id, names
        // and version code vary.
        put(new AppPackage(appId, package_name, appName, R.layout.notification, R.id.icon, R.id.title, R.id.text, R.id.time, versionCode));
    }

    private void put(AppPackage appPackage) {
        // The max is raised before the entry is stored. Replacing an app's entry with a lower
        // version keeps the old maximum.
        maxVersionCode.set(Math.max(appPackage.getVersionCode(), maxVersionCode.get()));
        binded.put(appPackage.getAppId(), appPackage);
    }

    public boolean containAppId(String appId) {
        return binded.containsKey(appId);
    }

    @Override
    public String toString() {
        // If serialization fails, an empty string is returned, and that empty string is what gets
        // written to the file.
        String content = "";
        try {
            content = JsonWriter.writeValue(binded.values());
        } catch (JsonFormaterException e) {
            e.printStackTrace();
        }
        return content;
    }

    public void remove(String appId) {
        binded.remove(appId);
        recalMax();
    }

    /**
     * Recomputes the maximum over the remaining entries and can only lower it. For example,
     * versions {10, 15} with 15 removed drop the max to 10, and an empty map drops it to 0.
     */
    private void recalMax() {
        int max = 0;
        for (AppPackage appPackage : binded.values()) {
            max = Math.max(max, appPackage.getVersionCode());
        }
        if (max < maxVersionCode.get()) {
            maxVersionCode.set(max);
        }
    }
}
