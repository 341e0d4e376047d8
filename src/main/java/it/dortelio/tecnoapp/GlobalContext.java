/*
 * Application subclass that holds the app's shared state: the parsed JSON and the lists derived
 * from it for each screen. Adapters and activities reach it through getInstance. At startup it
 * also installs the Calligraphy font interceptor into ViewPump, which activities pick up by
 * wrapping their base context.
 */
package it.dortelio.tecnoapp;

import android.app.Application;
import android.content.Context;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;

public class GlobalContext  extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static GlobalContext instance;

    public static GlobalContext getInstance() {
        return instance;
    }
    /**
     * Set to true when a row on the secondary home screen is tapped and highlighted.
     */
    public boolean changecolor=false;
    // Json Sequence
    public ArrayList<EngineData> source;
    // Primary Home Sequence Item Year -menu
    public ArrayList<EngineData> sourcePrimaryHome=new ArrayList<>();
    //Json Secondary Home Sequence item -items
    public ArrayList<EngineData.Menu> Sourcemenu = new ArrayList<>();
    //Json Destinct Source at search list
    public ArrayList<EngineData.Menu.Item>Distinctsourcecategory=new ArrayList<>();

    /**
     * While this list is non-empty, the search screen shows the items of one category instead of
     * the category list.
     */
    public ArrayList<EngineData.Menu.Item>Distinctsourceexample=new ArrayList<>();
    public ArrayList<EngineData.Menu.Item>SourceEx=new ArrayList<>();
    public String intestazione="";


    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

    }



    public GlobalContext() {

    }

    public Context getContext() {
        return this;
    }
}
