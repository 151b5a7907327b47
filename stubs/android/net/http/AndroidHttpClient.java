// Stand-in for Android's legacy HTTP library (android.net.http.AndroidHttpClient), which no registry serves:
// a small working client on Apache HttpClient that sends the given user agent, for Volley's pre-SDK-9 branch.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {
    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        // Only the user agent is set, unlike Android's, which also sets timeouts.
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
