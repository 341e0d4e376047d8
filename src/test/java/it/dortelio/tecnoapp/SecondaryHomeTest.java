/*
 * Covers the year home reached with 2026 stored: its header, the three-entry grid, the side menu,
 * the switch between years, and how often the feed is fetched. Once the opening settles, two feed
 * requests are logged, and the fetch tests count from that baseline. started() checks both the
 * target screen and its "intestazione" title extra.
 */
package it.dortelio.tecnoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The year home and the side menu on it, from the app's start with a year stored. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryHomeTest extends Host {

    private SecondaryHome home;
    private RecyclerView grid;

    @Before
    public void openYearHome() throws InterruptedException {
        Utility.Salvashared(Utility.ENTER_TOKEN, RuntimeEnvironment.getApplication(), "2026");
        home = next(Robolectric.setupActivity(SplashScreen.class), SecondaryHome.class);
        grid = home.findViewById(R.id.rv_homeS);
        waitFor(() -> grid.getChildCount() == 3);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent started(Class<?> screen, String title) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("intestazione"));
        return intent;
    }

    @Test
    public void showsTheYearsMenusInAGridAndOpensThem() throws InterruptedException {
        assertEquals("2026", text(home.getWindow().getDecorView(), R.id.tv_anno_homeS));
        assertEquals("Tecnologia 2026: esempi e risorse", text(home.getWindow().getDecorView(), R.id.tv_descrizione_homeS));
        // The progress overlay is hidden once the feed's rows are in.
        assertEquals(View.GONE, home.findViewById(R.id.rel_progress).getVisibility());
        assertEquals("Esempi", text(grid.getChildAt(0), R.id.tv_itemRVsecondaryhome));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The third entry takes a span of 2 against 1 for each of the first two, so it is wider
        // than they are in the grid.
        assertEquals("1 1 2", spans.getSpanSize(0) + " " + spans.getSpanSize(1) + " " + spans.getSpanSize(2));
        waitFor(() -> publisher.requested.contains("/app/icon/risorse.png"));

        grid.getChildAt(2).performClick();
        // Before the page opens, the tapped cell's background changes to the celeste color.
        assertEquals(ContextCompat.getColor(home, R.color.celeste),
                ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());
        // Risorse has a linkURL, so it opens in WebviewClass; Esempi has none and opens the search
        // instead.
        assertEquals("http://127.0.0.1:8642/pagine/risorse.html", started(WebviewClass.class, "Risorse").getStringExtra("linkURL"));
        grid.getChildAt(0).performClick();
        assertNull(started(Search_list.class, "Esempi").getStringExtra("linkURL"));
    }

    private int feedRequests() {
        return (int) publisher.requested.stream().filter("/app/source.json"::equals).count();
    }

    @Test
    public void fetchesTheFeedAgainOnResume() throws InterruptedException {
        waitFor(() -> feedRequests() == 2);
        int before = feedRequests();
        // A separately built year home is paused and resumed. The wait then needs two more feed
        // requests, the grid refilled and the progress overlay hidden again, which shows that
        // resuming fetches the feed anew.
        ActivityController<SecondaryHome> controller = Robolectric.buildActivity(SecondaryHome.class).setup();
        home = controller.get();
        grid = home.findViewById(R.id.rv_homeS);
        controller.pause().resume();
        waitFor(() -> feedRequests() == before + 2 && grid.getChildCount() == 3
                && home.findViewById(R.id.rel_progress).getVisibility() == View.GONE);
    }

    @Test
    public void closedWhileOfflineItStopsWaitingForTheFeed() throws InterruptedException {
        NetworkInfo[] networks = home.getSystemService(ConnectivityManager.class).getAllNetworkInfo();
        for (NetworkInfo network : networks) shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // The shared source list is emptied so nothing loaded earlier is left in it.
        GlobalContext.getInstance().source.clear();
        waitFor(() -> feedRequests() == 2);
        // A second year home is created and fully closed while offline, and the wait shows it made
        // one more request, the third. After reconnecting, a second of looper time and a second of
        // real time pass for Volley's own threads. The count staying at three shows that the
        // closed screen does not fetch again.
        Robolectric.buildActivity(SecondaryHome.class).setup().pause().stop().destroy();
        waitFor(() -> feedRequests() == 3);
        for (NetworkInfo network : networks) shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000);
        assertEquals(3, feedRequests());
    }

    @Test
    public void sideMenuListsTheYearsMenusAndOpensThem() throws InterruptedException {
        User_Menu menu = home.findViewById(R.id.menuView);
        ListView entries = menu.findViewById(R.id.lv_hidemenu);
        assertEquals(3, entries.getAdapter().getCount());
        assertEquals("Risorse", text(entries.getChildAt(2), R.id.tv_itemhidemenu));
        // Glide stores its Request as the image view's tag, so this shows an icon load was started
        // for the entry.
        assertTrue(entries.getChildAt(2).findViewById(R.id.iv_itemhidemenu).getTag() instanceof Request);
        assertEquals("2026", text(menu, R.id.tv_anno_hidemenu));

        backClosesTheOpenMenu(home, R.id.iv_menusecondaryhome, R.id.rel_sliderS);

        // Passing the row's child view, its position and an id of zero mirrors a tap on that row.
        entries.performItemClick(entries.getChildAt(2), 2, 0);
        assertEquals("http://127.0.0.1:8642/pagine/risorse.html", started(WebviewClass.class, "Risorse").getStringExtra("linkURL"));
        entries.performItemClick(entries.getChildAt(1), 1, 0);
        // Disegno has no linkURL, so it opens the search.
        started(Search_list.class, "Disegno");

        // On the year home, tapping the year in the side menu starts nothing, while the
        // change-year link opens PrimaryHome with its menu button visible.
        menu.findViewById(R.id.tv_anno_hidemenu).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        menu.findViewById(R.id.tv_cambianno_hidemenu).performClick();
        PrimaryHome years = next(home, PrimaryHome.class);
        assertEquals(View.VISIBLE, years.findViewById(R.id.iv_btn_menuprimary).getVisibility());

        User_Menu yearsMenu = years.findViewById(R.id.menuView);
        // On PrimaryHome the two links swap roles. Change year starts nothing, and the year leads
        // back to SecondaryHome with FLAG_ACTIVITY_CLEAR_TOP and no other flag, which reuses the
        // year home already in the task rather than stacking another.
        yearsMenu.findViewById(R.id.tv_cambianno_hidemenu).performClick();
        assertNull(shadowOf(years).getNextStartedActivity());
        yearsMenu.findViewById(R.id.tv_anno_hidemenu).performClick();
        Intent back = shadowOf(years).getNextStartedActivity();
        assertEquals(SecondaryHome.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }
}
