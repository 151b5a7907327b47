/*
 * Tests FCUtrechtBusinessApp's first-launch work: asking the Play Store's install-referrer service
 * once and keeping the answer in the default shared preferences, and storing the content view's
 * window insets. standInPlayStore registers a store package, a service that the referrer bind
 * intent resolves to, and a binder handed back on bind. This lets the install-referrer client
 * connect without a real store. launch builds the activity and then idles the main looper, so that
 * service-connection callbacks have run before anything is asserted.
 */
package nl.fennovo.fcutrechtbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Insets;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.WindowInsets;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private FCUtrechtBusinessApp launch() {
        FCUtrechtBusinessApp activity = Robolectric.buildActivity(FCUtrechtBusinessApp.class).setup().get();
        // Binding and its callbacks are posted to the main looper, so without this idle the
        // preferences would be read before the referrer arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void standInPlayStore(IGetInstallReferrerService.Stub referrerService) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = store.packageName;
        service.serviceInfo.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        ComponentName name = new ComponentName(store.packageName, service.serviceInfo.name);
        // The resolve info is keyed on the bind action plus this explicit component, so the intent
        // the client builds resolves to the store's service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(name), service);
        // Binding to this component hands back the given stub, whose methods then answer the
        // client's calls.
        shadowOf(app).setComponentNameAndServiceForBindService(name, referrerService);
    }

    @Test
    public void playStoreReferrerIsKeptAndAskedOnce() {
        AtomicInteger asked = new AtomicInteger();
        standInPlayStore(new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                asked.incrementAndGet();
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=stadium");
                return answer;
            }
        });

        launch();
        assertEquals("utm_source=stadium", prefs.getString("referrer", null));
        // The second launch must reuse the stored referrer, so the service is still asked only
        // once in total.
        launch();
        assertEquals(1, asked.get());
    }

    @Test
    public void failedReferrerRequestEndsTheConnection() {
        standInPlayStore(new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) throws RemoteException {
                // The failure comes from the service call itself, after the connection has been
                // made.
                throw new RemoteException("busy");
            }
        });
        launch();
        assertFalse(prefs.contains("referrer"));
        // Nothing is stored, and exactly one connection was unbound, so the client disconnected
        // after the failed call.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void withoutPlayStoreNothingIsKept() {
        // No store package is registered here, so the client logs FEATURE_NOT_SUPPORTED under tag
        // InstallReferrer and keeps nothing.
        launch();
        assertFalse(prefs.contains("referrer"));
        assertTrue(ShadowLog.getLogsForTag("InstallReferrer").stream().anyMatch(log -> log.msg.endsWith("FEATURE_NOT_SUPPORTED")));
    }

    // The hidden keys all read "": the bottom inset is stored last, under the first-launch flag's key
    @Test
    public void contentViewInsetsAreKept() {
        // Insets.of takes left, top, right and bottom, giving top 24 and bottom 48, so the stored
        // 48 shows that the bottom inset is the one kept.
        launch().findViewById(android.R.id.content).dispatchApplyWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build());
        assertEquals(48, prefs.getInt("", 0));
    }
}
