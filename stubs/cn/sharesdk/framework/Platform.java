// Stand-in for ShareSDK's platform, a share and sign-in service that can't be had here.
// Sharing hands the content to the platform's client app in an ACTION_SEND intent; signing in
// answers with the account kept in getDb(), which only a caller (a test) puts there.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;

    protected Platform(Context context, String name, String clientPackage) {
        this.context = context;
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return new PlatformDb(context, name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        if (!isClientValid()) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("未安装 " + clientPackage));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(clientPackage);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, params.text + "\n" + params.url);
        intent.putExtra("imageUrl", params.imageUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * Unlike ShareSDK, whose authorize starts the platform's sign-in flow, this stub shows nothing
     * and calls the listener before returning: onError without a client, onCancel without a stored
     * userID, otherwise onComplete with the stored account.
     */
    public void authorize() {
        PlatformDb db = getDb();
        if (!isClientValid()) {
            listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("未安装 " + clientPackage));
        } else if (db.getUserId() == null) {
            listener.onCancel(this, ACTION_AUTHORIZING);
        } else {
            HashMap<String, Object> account = new HashMap<String, Object>();
            account.put("userID", db.getUserId());
            account.put("nickname", db.getUserName());
            account.put("icon", db.getUserIcon());
            listener.onComplete(this, ACTION_AUTHORIZING, account);
        }
    }

    public static class ShareParams {
        String title;
        String text;
        String url;
        String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
