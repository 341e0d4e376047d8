/*
 * Parses a small fixed feed with two years straight through Utility and checks the shared lists it
 * fills in GlobalContext. Year A has two menus holding three items in two categories; year B has
 * neither. Because all calls write to the same instance, later calls overwrite earlier results.
 */
package it.dortelio.tecnoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    /**
     * The JSON is single-quoted, which Gson's fromJson accepts because it parses leniently.
     */
    private static final String FEED = "[{'year':'A','title':'Anno A','menu':["
            + "{'title':'M1','icon':'m1.png','items':[{'category':'C1','title':'T1'},{'category':'C2','title':'T2'}]},"
            + "{'title':'M2','linkURL':'u','items':[{'category':'C1','title':'T3'}]}]},"
            + "{'year':'B','title':'Anno B'}]";

    private final GlobalContext global = GlobalContext.getInstance();

    private static ArrayList<EngineData> feed() {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(FEED, EngineData[].class)));
    }

    private static String titles(ArrayList<EngineData.Menu.Item> items, boolean categories) {
        StringBuilder out = new StringBuilder();
        for (EngineData.Menu.Item item : items) out.append(categories ? item.categoria : item.titolo_item).append(' ');
        return out.toString().trim();
    }

    @Test
    public void distinctJsonDataAndDistinctExFillTheChosenYearsLists() {
        // Choosing A gives its title, both menus, the items of all its menus in order (T1, T2, T3)
        // and its categories with the repeated C1 dropped.
        Utility.DistinctJsonData(feed(), "A");
        assertEquals("Anno A", global.intestazione);
        assertEquals(2, global.Sourcemenu.size());
        assertEquals("u", global.Sourcemenu.get(1).linkurl_menu);
        assertEquals("T1 T2 T3", titles(global.SourceEx, false));
        assertEquals("C1 C2", titles(global.Distinctsourcecategory, true));

        // Keeps the chosen year's items in C1: T1 from M1 and T3 from M2.
        Utility.DistinctEx("C1");
        assertEquals("T1 T3", titles(global.Distinctsourceexample, false));

        // An unknown year empties the lists but keeps A's title.
        Utility.DistinctJsonData(feed(), "Z");
        assertTrue(global.Sourcemenu.isEmpty() && global.SourceEx.isEmpty() && global.Distinctsourcecategory.isEmpty());
        assertEquals("Anno A", global.intestazione);
    }

    @Test
    public void splitJsonDataListsTheYearsAndKeepsThemOnBadJson() {
        Utility.splitJsonData(FEED);
        assertEquals(2, global.sourcePrimaryHome.size());
        assertEquals("B", global.sourcePrimaryHome.get(1).anno);
        // A feed whose entry has no year leaves the earlier list of two years unchanged.
        Utility.splitJsonData("[{'title':'no year'}]");
        assertEquals(2, global.sourcePrimaryHome.size());
    }
}
