/*
 * Shows the menu grid for the year stored under Utility.ENTER_TOKEN, drawing on the lists held by
 * the shared GlobalContext. If global.source is empty when the activity is created, it polls
 * connectivity and then calls Init. Init fetches the JSON, fills global.source and, through
 * Utility.DistinctJsonData, global.Sourcemenu, and then refreshSource binds both the grid and the
 * slide-out User_Menu. Every onResume fetches again and rebuilds from the cached data. An open
 * menu is recognised by a negative translationX on rel_sliderwrap, which onResume and
 * onBackPressed both check before calling Utility.ShowHideMenu.
 */
package it.dortelio.tecnoapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class SecondaryHome extends AppCompatActivity {
    private ImageView btnmenu;
    private TextView anno, descrizione;
    private RecyclerView recyclerView;
    private Adapter_RV_Secondaryhome adapter;
    private RelativeLayout rel_sliderwrap,rel_progress;
    private Bundle extra;
    private ArrayList<EngineData.Menu> sourceadapter;
    private User_Menu menu;
    private Context ctx = this, instance;
    private GlobalContext global = GlobalContext.getInstance();
    /**
     * Becomes true only when Init receives a non-empty array; the polling timer reads it to decide
     * whether Init still has to be sent.
     */
    private boolean initialized = false;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondaryhome);
        btnmenu = findViewById(R.id.iv_menusecondaryhome);
        recyclerView = findViewById(R.id.rv_homeS);
        anno = findViewById(R.id.tv_anno_homeS);
        rel_sliderwrap = findViewById(R.id.rel_sliderS);
        instance = GlobalContext.getInstance().getContext();
        menu = findViewById(R.id.menuView);
        // Translation 0 is the closed state; ShowHideMenu and the back and resume handlers treat
        // any negative translationX as an open menu.
        rel_sliderwrap.setTranslationX(0);
        descrizione = findViewById(R.id.tv_descrizione_homeS);
        rel_progress = findViewById(R.id.rel_progress);

        // The light-status-bar flag set below takes effect only from API 23 (M), which is where
        // the light background colour is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bg_chiaro));
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.celeste));
        }
        // ## da testare
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // forza il portrait solo su smartphone
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // If global.source is already loaded, render from memory. Otherwise show progress and poll
        // connectivity every 500 ms for up to 60 s, sending Init once a connection appears. onDestroy
        // cancels the polling.
        if (global.source != null && global.source.size() != 0)
            refreshSource();
        else {
            rel_progress.setVisibility(View.VISIBLE);
            // 60000 ms in total with a tick every 500 ms gives up to 120 connectivity checks per
            // cycle.
            timer = new CountDownTimer(60000, 500) {

                @Override
                public void onTick(long l) {
                    // A connected tick sends one Init request and cancels the timer, which also
                    // keeps onFinish from running; a tick while offline does nothing.
                    if (SplashScreen.InternetConnection.haveInternetConnection(ctx) == true)
                        if (initialized == false) {
                            Init();
                            cancel();
                        } else {
                            cancel();
                        }
                }

                @Override
                public void onFinish() {
                    // If the device is still offline after 60 s, start() runs another 60 s cycle,
                    // so polling goes on until a connection is seen or the screen is destroyed.
                    if (initialized == false) {
                        if (SplashScreen.InternetConnection.haveInternetConnection(ctx) == true) {
                            Init();
                        } else
                            start();
                    }
                }
            }.start();
        }

        anno.setText(Utility.Leggishared(Utility.ENTER_TOKEN, ctx));

        btnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.ShowHideMenu(ctx, rel_sliderwrap,menu);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (rel_sliderwrap.getTranslationX() < 0)
            Utility.ShowHideMenu(ctx, rel_sliderwrap,menu);

        // Shown before the request and hidden only by refreshSource, so it stays up if the request
        // fails, because sendVolley just logs errors.
        rel_progress.setVisibility(View.VISIBLE);

        // Refetches on every resume. The response array itself is not read: the menu is rebuilt
        // from the cached global.source, filtered by the stored year.
        Utility.sendVolley(ctx, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                //parsino la risposta JSON
                Utility.DistinctJsonData(global.source, Utility.Leggishared(Utility.ENTER_TOKEN, ctx));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshSource();
                    }
                });
                Log.i("Conferma refresh Resume", "Confermato");
            }
        });

        // When global.changecolor is set, setting the current adapter again makes the RecyclerView
        // rebind its rows.
        if (global.changecolor == true)
            recyclerView.setAdapter(adapter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the timer would keep ticking after the activity is gone and could call Init
        // on it.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only when the menu is closed does the activity finish.
        if (rel_sliderwrap.getTranslationX() < 0) {
            Utility.ShowHideMenu(ctx, rel_sliderwrap, menu);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Needs global.Sourcemenu filled by Utility.DistinctJsonData. The grid adapter and the slide
     * menu both hold that list itself, which DistinctJsonData clears and refills in place. A new
     * adapter and layout manager are built on every call.
     */
    private void refreshSource() {
        descrizione.setText(global.intestazione);
        menu.popolamenu(this, ctx, global.Sourcemenu);
        adapter = new Adapter_RV_Secondaryhome(this, ctx, global.Sourcemenu);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last item spans both columns only when the count is odd. With 5 items,
                // position 4 is last and 5 % 2 = 1, so it gets span 2; with 4 items, position 3
                // gives 4 % 2 = 0 and span 1.
                if (position == global.Sourcemenu.size() - 1 && (position + 1) % 2 != 0)
                    return 2; //distribuisce sui 2 columni del gridview
                else {
                    return 1; //distribuisce su 1 columna gridview
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        rel_progress.setVisibility(View.GONE);
    }

    /**
     * Calls the same endpoint as onResume, but also maps the array into global.source with Gson
     * and pulls out the years with splitJsonData. An empty array changes nothing: initialized
     * stays false and the progress overlay stays shown.
     */
    private void Init() {
        Utility.sendVolley(ctx, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                //parsino la risposta JSON
                if (response.length() > 0) {
                    Log.i("jsontest", response.toString());
                    initialized = true;
                    Gson gson = new Gson();
                    global.source = new ArrayList<EngineData>(Arrays.asList(gson.fromJson(response.toString(), EngineData[].class))); //crea arraylist dal json data
                    Utility.splitJsonData(response.toString()); //Source home PrimaryHome
                    if (global.sourcePrimaryHome != null) {
                        // With no stored year the grid is drawn from whatever global.Sourcemenu
                        // already holds; with a stored year the menu is filtered to it first.
                        if (Utility.Leggishared(Utility.ENTER_TOKEN, ctx) == null)
                            refreshSource();
                        else {
                            Utility.DistinctJsonData(global.source, Utility.Leggishared(Utility.ENTER_TOKEN, ctx));
                            refreshSource();
                        }
                    }
                }
            }
        });
    }
}
