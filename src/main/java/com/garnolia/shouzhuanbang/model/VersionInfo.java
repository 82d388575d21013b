/*
 * Downloads a version file over HTTP and reads its four fields into a new VersionInfo. Network
 * errors and malformed JSON both reach the caller as IOException.
 */
package com.garnolia.shouzhuanbang.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * describe :更新文件中的版本信息，如
 * {"versionCode": 2, "versionName": "1.1", "notes": "修复问题", "apkUrl": "http://m.portal.example/app.apk"}
 */
public class VersionInfo {
    public int versionCode;
    public String versionName;
    public String notes;
    public String apkUrl;

    public static VersionInfo parse(String url) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole body is buffered before parsing, and try-with-resources closes the stream even
        // when a read fails.
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        try {
            // The body is decoded as UTF-8. A missing key or a non-numeric versionCode makes
            // getInt or getString throw JSONException, which is rewrapped so callers handle only
            // IOException.
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            VersionInfo version = new VersionInfo();
            version.versionCode = json.getInt("versionCode");
            version.versionName = json.getString("versionName");
            version.notes = json.getString("notes");
            version.apkUrl = json.getString("apkUrl");
            return version;
        } catch (JSONException e) {
            throw new IOException("malformed version file", e);
        }
    }
}
