/*
 * On broadcast, sends a POST to a URL carried in the intent extras through a Volley queue made for
 * that single request. It shows a short toast on success and a long toast on failure. It then
 * dismisses the notification whose id is in the GeofenceNotificationPublisher.NOTIFICATION_ID
 * extra, falling back to id 0. The cancel runs right after the request is queued, so the
 * notification goes away before the server answers.
 */
package com.aldetor.cordova.location;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import nl.norneria.tools.Util;

public class GeofenceActionReceiver extends BroadcastReceiver {
    private static final String TAG = Util.deobfuscate(new byte[]{});

    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, Intent intent) {
        Log.d(TAG, Util.deobfuscate(new byte[]{}));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, intent.getStringExtra(Util.deobfuscate(new byte[]{})), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(context, Util.deobfuscate(new byte[]{}), Toast.LENGTH_SHORT).show();
                Log.i(Util.deobfuscate(new byte[]{}), response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, Util.deobfuscate(new byte[]{}), Toast.LENGTH_LONG).show();
            }
        });
        // A new queue is built per broadcast. The finished listener stops it once its one request
        // completes, whether it succeeded or failed, so its dispatcher threads do not keep
        // running.
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(stringRequest);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra(GeofenceNotificationPublisher.NOTIFICATION_ID, 0));
    }
}
