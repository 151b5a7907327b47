/*
 * Builds a RequestQueue and starts it, backed by a disk cache in the app cache directory under
 * "volley". The public overloads choose the HTTP stack. A caller-supplied stack is wrapped as is;
 * otherwise HurlStack is used on Gingerbread and later, and an AndroidHttpClient stack on older
 * releases. Every path ends in the private overload.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;

import java.io.File;

public class Volley {
    public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {
        BasicNetwork network;
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                network = new BasicNetwork(new HurlStack());
            } else {
                // This user agent is kept only if the package lookup fails. Otherwise it becomes
                // package name, slash, version code, for example "com.example/12".
                String userAgent = "volley/0";
                try {
                    String packageName = context.getPackageName();
                    userAgent = packageName + '/' + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                } catch (PackageManager.NameNotFoundException unused) {
                }
                network = new BasicNetwork(new HttpClientStack(AndroidHttpClient.newInstance(userAgent)));
            }
        } else {
            network = new BasicNetwork(stack);
        }
        return newRequestQueue(context, network);
    }

    private static RequestQueue newRequestQueue(Context context, Network network) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), network);
        // The returned queue is already running, so callers add requests directly and must stop it
        // themselves.
        queue.start();
        return queue;
    }

    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, (BaseHttpStack) null);
    }
}
