/*
 * Instance wrapper that answers whether a network is connected, via Config.
 */
package com.soltevo.util;

import android.content.Context;

public class CheckConnectivity {

    public boolean isOnline(Context context) {
        return Config.isOnline(context);
    }
}
