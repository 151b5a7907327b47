package nl.fennovo.fcutrechtbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// Native graphics, so that a view keeps its force-dark setting
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FCUtrechtBusinessAppTest {
    @Test
    public void launchLoadsTheStartPageWithForceDarkOff() {
        FCUtrechtBusinessApp app = Robolectric.buildActivity(FCUtrechtBusinessApp.class).setup().get();
        WebView webView = app.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        // The native graphics mode set above is what lets this read back the view's own force-dark
        // setting.
        assertFalse(webView.isForceDarkAllowed());
    }
}
