package it.dortelio.tecnoapp;

import static org.junit.Assert.assertTrue;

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
}
