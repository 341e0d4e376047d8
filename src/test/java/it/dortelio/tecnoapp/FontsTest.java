/*
 * Checks that custom fonts are wired into every screen: the first interceptor in ViewPump's global
 * chain is Calligraphy's, and each of the four activities, merely created, already has a
 * ViewPumpContextWrapper as its base context.
 */
package it.dortelio.tecnoapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    @Test
    public void everyScreenInflatesThroughCalligraphy() {
        assertTrue(ViewPump.get().interceptors().get(0) instanceof CalligraphyInterceptor);
        for (Class<? extends Activity> screen : Arrays.asList(PrimaryHome.class, SecondaryHome.class, Search_list.class, WebviewClass.class)) {
            // get() runs no lifecycle callbacks, so the wrapper must already be in place once the
            // activity is attached.
            Activity activity = Robolectric.buildActivity(screen).get();
            assertTrue(screen.getSimpleName(), activity.getBaseContext() instanceof ViewPumpContextWrapper);
        }
    }
}
