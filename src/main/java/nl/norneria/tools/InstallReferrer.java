/*
 * Reads the Play install referrer and stores it in default preferences under "referrer".
 * checkReferrer saves the context, builds a client and starts an asynchronous connection with this
 * object as its listener. The result arrives in onInstallReferrerSetupFinished. On OK it reads and
 * stores the referrer string; for the other listed codes it logs a warning. Every listed code ends
 * the connection, but an unlisted code returns without ending it.
 */
package nl.norneria.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;

public class InstallReferrer implements InstallReferrerStateListener {
    /**
     * Set in checkReferrer and used in the later callback, so checkReferrer must run before any
     * callback arrives.
     */
    private Context context;

    protected static final String LOG_TAG = "InstallReferrer";

    private InstallReferrerClient referrerClient;

    public void checkReferrer(Context context) {
        this.context = context;
        this.referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(this);
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerResponse.SERVICE_DISCONNECTED:
                Log.w(LOG_TAG, "InstallReferrer Response.SERVICE_DISCONNECTED");
                this.referrerClient.endConnection();
                return;
            case InstallReferrerResponse.OK:
                Log.d(LOG_TAG, "InstallReferrer Response.OK");
                try {
                    String referrer = this.referrerClient.getInstallReferrer().getInstallReferrer();
                    Log.d(LOG_TAG, "Referrer: " + referrer);
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    edit.putString("referrer", referrer);
                    // apply writes to disk asynchronously; endConnection follows only after the
                    // value is queued for storage.
                    edit.apply();
                    this.referrerClient.endConnection();
                    return;
                } catch (RemoteException e) {
                    // The empty-string concatenation turns a null message into the text "null"
                    // rather than passing null to Log.e.
                    Log.e(LOG_TAG, "" + e.getMessage());
                    this.referrerClient.endConnection();
                    return;
                }
            case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Log.w(LOG_TAG, "InstallReferrer Response.SERVICE_UNAVAILABLE");
                this.referrerClient.endConnection();
                return;
            case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Log.w(LOG_TAG, "InstallReferrer Response.FEATURE_NOT_SUPPORTED");
                this.referrerClient.endConnection();
                return;
            case InstallReferrerResponse.DEVELOPER_ERROR:
                Log.w(LOG_TAG, "InstallReferrer Response.DEVELOPER_ERROR");
                this.referrerClient.endConnection();
                return;
            default:
                return;
        }
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public void onInstallReferrerServiceDisconnected() {
        // This method only logs. Nothing here reconnects, so if the service drops before setup
        // finishes, the referrer stays unread.
        Log.w(LOG_TAG, "InstallReferrer onInstallReferrerServiceDisconnected()");
    }
}
