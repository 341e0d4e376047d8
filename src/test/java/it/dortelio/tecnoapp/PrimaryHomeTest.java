/*
 * Drives the year list from a cold start: with no year stored, SplashScreen opens PrimaryHome,
 * whose list is filled from the feed Host serves. Choosing a year that has menus stores it, loads
 * its menus and moves to the year home, so a fresh SplashScreen goes there too; a year without
 * menus changes nothing.
 */
package it.dortelio.tecnoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrimaryHomeTest extends Host {

    private PrimaryHome home;
    private RecyclerView years;

    private void openYearList() throws InterruptedException {
        home = next(Robolectric.setupActivity(SplashScreen.class), PrimaryHome.class);
        years = home.findViewById(R.id.rv_primaryhome);
        // The rows appear only after the feed arrives, so the test waits for all three instead of
        // reading them at once.
        waitFor(() -> years.getChildCount() == 3);
    }

    private String year(int row) {
        return ((TextView) years.getChildAt(row).findViewById(R.id.tv_itemrvhomeprimary)).getText().toString();
    }

    @Test
    public void listsEveryYearAndChoosingOneOpensItsHome() throws InterruptedException {
        openYearList();
        assertEquals("2026", year(0));
        assertEquals("2025", year(1));
        assertEquals("2024", year(2));

        years.getChildAt(1).performClick();
        next(home, SecondaryHome.class);
        assertTrue(home.isFinishing());
        assertEquals("2025", Utility.Leggishared(Utility.ENTER_TOKEN, home));
        assertEquals(1, GlobalContext.getInstance().Sourcemenu.size());
        // Because the year is now stored, a fresh SplashScreen skips the year list.
        next(Robolectric.setupActivity(SplashScreen.class), SecondaryHome.class);
    }

    @Test
    public void yearWithoutMenusDoesNothing() throws InterruptedException {
        openYearList();
        years.getChildAt(2).performClick();
        // Row 2 is 2024, which has no menus, so no screen starts, the list stays open and no year
        // is stored.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertNull(Utility.Leggishared(Utility.ENTER_TOKEN, home));
    }

    @Test
    public void withTheMenuExtraTheMenuButtonTogglesTheSideMenuAndBackClosesIt() {
        home = Robolectric.buildActivity(PrimaryHome.class,
                new Intent(RuntimeEnvironment.getApplication(), PrimaryHome.class).putExtra("menu", "mostra_menu")).setup().get();
        backClosesTheOpenMenu(home, R.id.iv_btn_menuprimary, R.id.Rel_Slider_primaryhome);
    }
}
