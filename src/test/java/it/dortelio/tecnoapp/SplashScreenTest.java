/*
 * Checks how SplashScreen routes the user: no stored year leads to PrimaryHome and a stored one
 * leads to SecondaryHome, with the splash finishing either way. The same routing holds when Init
 * is called again to load the feed.
 */
package it.dortelio.tecnoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends Host {

    @Test
    public void startsPrimaryHomeWithoutYearAndSecondaryHomeWithIt() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        next(splash, PrimaryHome.class);
        assertTrue(splash.isFinishing());

        Utility.Salvashared(Utility.ENTER_TOKEN, RuntimeEnvironment.getApplication(), "2026");
        splash = Robolectric.setupActivity(SplashScreen.class);
        next(splash, SecondaryHome.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initLoadsTheFeedAndRoutesTheSameWay() throws InterruptedException {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Drops the intent started during creation, so the next checks see only what Init starts.
        shadowOf(splash).getNextStartedActivity();
        splash.Init();
        waitFor(() -> GlobalContext.getInstance().sourcePrimaryHome.size() == 3);
        next(splash, PrimaryHome.class);

        Utility.Salvashared(Utility.ENTER_TOKEN, splash, "2025");
        splash.Init();
        // Routing to the year home happens asynchronously here, so the wait is on a started
        // intent; peek leaves that intent for next to take.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, SecondaryHome.class);
        assertEquals("Tecnologia 2025", GlobalContext.getInstance().intestazione);
    }
}
