// Stand-in for the analytics SDK that BaseActivity tells of resume and pause; the SDK can't be had here.
// It records nothing and sends nothing.
package com.b.a;

import android.content.Context;

public class b {
    /** The page went to the background. */
    public static void a(Context context) {
    }

    /** The page came to the front. */
    public static void b(Context context) {
    }
}
