// Stand-in for ShareSDK's account store (see Platform): the signed-in account of one platform,
// kept in that platform's SharedPreferences so that every instance of the platform sees it.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences preferences;

    PlatformDb(Context context, String platformName) {
        preferences = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
