/*
 * Plain stand-in for the Baidu map SDK's SDKInitializer (a native map engine, not rebuilt): there
 * is no engine to start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
