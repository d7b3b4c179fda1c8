package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng update SDK. No update service exists here, so the check finds no update
 * and shows nothing.
 */
public class UmengUpdateAgent {
    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update check: no update service, nothing to do");
    }
}
