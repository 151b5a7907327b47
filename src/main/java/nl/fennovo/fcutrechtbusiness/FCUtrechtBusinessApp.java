/*
 * Main Cordova activity. On creation it initialises Cordova and starts Crashlytics. It then passes
 * asset credentials and sets pan mode for the soft keyboard. Next it records window insets in
 * default preferences and runs the install referrer check once per install. Only after all of that
 * does it load the configured start URL. Because setAssetCredentials runs before loadUrl,
 * credentials are set before the first page loads. createViews turns off forced dark mode for the
 * web view on Android Q and later.
 */
package nl.fennovo.fcutrechtbusiness;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import nl.norneria.tools.CordovaAssetDecrypt;
import nl.norneria.tools.InstallReferrer;
import nl.norneria.tools.PWG;
import nl.norneria.tools.Util;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class FCUtrechtBusinessApp extends CordovaActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.init();

        Fabric.with(getApplicationContext(), new Crashlytics());

        setAssetCredentials();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Store the system window insets in the default preferences
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // The listener runs on each insets pass and overwrites the stored top and bottom
            // values each time. commit writes synchronously on the calling thread.
            getWindow().getDecorView().findViewById(android.R.id.content).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(FCUtrechtBusinessApp.this.getApplicationContext());
                    SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                    edit.putInt(Util.deobfuscate(new byte[]{}), windowInsets.getSystemWindowInsetTop());
                    edit.putInt(Util.deobfuscate(new byte[]{}), windowInsets.getSystemWindowInsetBottom());
                    edit.commit();
                    // Consuming the system insets stops them from being passed on to child views.
                    return windowInsets.consumeSystemWindowInsets();
                }
            });
        }

        // The install referrer is checked only once
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean referrerChecked = prefs.getBoolean(Util.deobfuscate(new byte[]{}), false);
        // The flag is written as soon as the check is started, not when it succeeds. A failed or
        // unavailable referrer service is therefore never retried on later launches.
        if (!referrerChecked) {
            Log.d(Util.deobfuscate(new byte[]{}), Util.deobfuscate(new byte[]{}));
            InstallReferrer installReferrer = new InstallReferrer();
            installReferrer.checkReferrer(getApplicationContext());

            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(Util.deobfuscate(new byte[]{}), true);
            edit.apply();
        }

        super.loadUrl(Config.getStartUrl());
    }

    @Override
    protected void createViews() {
        super.createViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system from auto-darkening the web view when the device uses a dark theme.
            appView.getView().setForceDarkAllowed(false);
        }
    }

    // Hands the asset decryption credentials to CordovaAssetDecrypt; failures are ignored
    public static void setAssetCredentials() {
        try {
            // Any exception, including an unsupported charset name, is swallowed. In that case the
            // credentials are simply not set.
            CordovaAssetDecrypt.cred(PWG.generate(Util.deobfuscate(new byte[]{})), Util.deobfuscate(new byte[]{}).getBytes(Util.deobfuscate(new byte[]{})));
        } catch (Exception e) {
        }
    }
}
