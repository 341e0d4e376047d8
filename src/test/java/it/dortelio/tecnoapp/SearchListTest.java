/*
 * Reaches the search screen the way a user does: a stored year, SplashScreen, the year home's
 * grid, then its first entry. The list first shows categories and, once one is tapped, that
 * category's examples. The text field filters whichever level is shown, and Back steps from
 * examples to categories before it closes the screen. rows() reads the visible titles as one
 * comma-joined string.
 */
package it.dortelio.tecnoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search, opened from the year home's "Esempi" menu, which has no linkURL. */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest extends Host {

    private Search_list search;
    private RecyclerView list;
    private EditText field;

    @Before
    public void openSearch() throws InterruptedException {
        Utility.Salvashared(Utility.ENTER_TOKEN, RuntimeEnvironment.getApplication(), "2026");
        SecondaryHome home = next(Robolectric.setupActivity(SplashScreen.class), SecondaryHome.class);
        RecyclerView grid = home.findViewById(R.id.rv_homeS);
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        search = next(home, Search_list.class);
        list = search.findViewById(R.id.rv_search);
        field = search.findViewById(R.id.et_search_S);
    }

    private String rows() {
        // Idling first lets the adapter's changes reach the RecyclerView's children before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_search)).getText()).append(", ");
        return out.toString();
    }

    @Test
    public void findsAnExampleByCategoryAndTitleAndOpensIt() throws InterruptedException {
        assertEquals("Esempi", ((TextView) search.findViewById(R.id.tv_intestazioneSearch)).getText().toString());
        assertEquals("Elettronica, Informatica, Disegno tecnico, ", rows());
        // Uppercase input still matches "Elettronica", so the filter ignores case, and clearing
        // the field brings back every category.
        field.setText("TRON");
        assertEquals("Elettronica, ", rows());
        field.setText("");
        assertEquals("Elettronica, Informatica, Disegno tecnico, ", rows());

        list.getChildAt(0).performClick();
        // Tapping Elettronica replaces the rows with its examples, shows the back arrow and gives
        // each example row an icon.
        assertEquals("Semaforo, Allarme, ", rows());
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_backSearch).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_itemSearch).getVisibility());
        // Icons load asynchronously, so the test waits until the server logs the icon request
        // instead of checking the image.
        waitFor(() -> publisher.requested.contains("/app/icon/allarme.png"));
        field.setText("larm");
        assertEquals("Allarme, ", rows());

        list.getChildAt(0).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(WebviewClass.class.getName(), page.getComponent().getClassName());
        // The page address is whatever the feed wrote, on the fixed port, and not this test's
        // free-port server; only the launch intent is checked, and no page is fetched.
        assertEquals("http://127.0.0.1:8642/pagine/allarme.html", page.getStringExtra("exlink"));
        assertEquals("Allarme", page.getStringExtra("intestazione"));

        search.findViewById(R.id.iv_backSearch).performClick();
        field.setText("");
        assertEquals("Elettronica, Informatica, Disegno tecnico, ", rows());
        assertEquals(View.GONE, search.findViewById(R.id.iv_backSearch).getVisibility());
    }

    @Test
    public void backClosesTheMenuThenTheExamplesThenTheScreen() {
        list.getChildAt(1).performClick();
        assertEquals("Calcolatrice, ", rows());
        backClosesTheOpenMenu(search, R.id.iv_menuSearch, R.id.rel_sliderSearch);
        // Back with the menu open only closes the menu and leaves the examples shown; the next
        // Back returns to the categories, and the one after that finishes the screen.
        assertEquals("Calcolatrice, ", rows());
        search.onBackPressed();
        assertEquals("Elettronica, Informatica, Disegno tecnico, ", rows());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }
}
