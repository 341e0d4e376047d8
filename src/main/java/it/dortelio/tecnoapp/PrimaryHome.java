/*
 * Shows the year list and the side menu. When global.source is empty it shows a progress layer and
 * polls for connectivity with a CountDownTimer. Once online, Init downloads the JSON through
 * Utility.sendVolley and parses it into global.source, and Utility splits it into the screen
 * lists. It then restores the menus of the last chosen year from shared preferences and builds the
 * RecyclerView and the side menu. onDestroy cancels the timer so Init is not started after the
 * screen is gone.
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

import com.android.volley.Response;
import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Year list screen. The JSON is requested only while global.source is empty; otherwise the lists
 * already in memory are reused.
 */
public class PrimaryHome extends AppCompatActivity {

    /**
     * This activity as a Context, used for connectivity checks, the request, preferences and the
     * side menu.
     */
    private Context ctx = this;

    private Context instance;
    private ImageView btnMenu;
    /**
     * Set only when a non-empty response arrives; the timer checks it so that Init is not started
     * again once data is loaded.
     */
    private boolean initialized = false;
    private CountDownTimer timer;
    private RelativeLayout relslidewrap;
    private RecyclerView recyclerView;
    private RelativeLayout rel_progress;
    private Adapter_RVprimaryhome adapter;
    private User_Menu menu;
    private Bundle extra;
    private GlobalContext global = GlobalContext.getInstance();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.primaryhome);
        recyclerView = findViewById(R.id.rv_primaryhome);
        extra = getIntent().getExtras();
        instance = GlobalContext.getInstance().getContext();
        relslidewrap = findViewById(R.id.Rel_Slider_primaryhome);
        menu = findViewById(R.id.menuView);
        relslidewrap.setTranslationX(0);
        btnMenu = findViewById(R.id.iv_btn_menuprimary);

        rel_progress = findViewById(R.id.rel_progress);
        // The light-status-bar flag set below takes effect only from API 23, so older versions get
        // the celeste color instead of bg_chiaro.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bg_chiaro));
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.celeste));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // portrait_only is a boolean resource, so whether the screen is locked to portrait can
        // differ by configuration qualifiers.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (global.source == null || global.source.size() == 0) {
            rel_progress.setVisibility(View.VISIBLE);
            // Poll for connectivity and load the data once it is available, until onDestroy
            timer = new CountDownTimer(60000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (SplashScreen.InternetConnection.haveInternetConnection(ctx)) {
                        if (!initialized) {
                            Init();
                            cancel();
                        } else {
                            cancel();
                        }

                    }

                }

                @Override
                public void onFinish() {
                    // onFinish repeats the check, since the last tick may fall just before the
                    // timer ends.
                    if (!initialized) {
                        if (SplashScreen.InternetConnection.haveInternetConnection(ctx)) {
                            Init();
                        } else {
                            start();
                        }

                    }
                }
            }.start();

        } else {
            setRecycleView();
            rel_progress.setVisibility(View.GONE);
        }

        // The menu button becomes visible only when the starting intent carries a "menu" string
        // extra; otherwise it keeps its layout visibility.
        if (extra != null) {
            if (extra.getString("menu") != null) {
                btnMenu.setVisibility(View.VISIBLE);
            }

        }
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utility.ShowHideMenu(ctx, relslidewrap, menu);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // A negative X translation of the wrapper is taken to mean the side menu is open, so Back
        // closes it through ShowHideMenu. At 0, Back leaves the screen.
        if (relslidewrap.getTranslationX() < 0) {
            Utility.ShowHideMenu(ctx, relslidewrap, menu);
        } else {
            super.onBackPressed();
        }
    }

    private void Init() {

        Utility.sendVolley(ctx, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // An empty array changes nothing, and the progress layer stays visible.
                if (response.length() > 0) {
                    Log.i("jsontest", response.toString());
                    initialized = true;
                    Gson gson = new Gson();
                    // global.source keeps the full parsed array. splitJsonData derives the screen
                    // lists from the same JSON text.
                    global.source = new ArrayList<>(Arrays.asList(gson.fromJson(response.toString(), EngineData[].class)));
                    Utility.splitJsonData(response.toString());

                    if (global.sourcePrimaryHome != null) {
                        // With no saved year, only the year list is built. With a saved year,
                        // DistinctJsonData first rebuilds global.Sourcemenu for it, so the side
                        // menu that setRecycleView fills from Sourcemenu has that year's entries.
                        if(Utility.Leggishared(Utility.ENTER_TOKEN,ctx)==null){
                            setRecycleView();
                            rel_progress.setVisibility(View.GONE);
                        }else{
                            Utility.DistinctJsonData(global.source,Utility.Leggishared(Utility.ENTER_TOKEN,ctx));
                            setRecycleView();
                            rel_progress.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });

    }

    private void setRecycleView() {
        // A span count of 1 lays the years out in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter reads global.sourcePrimaryHome directly, a list filled from the JSON by
        // splitJsonData.
        adapter = new Adapter_RVprimaryhome(this, ctx, global.sourcePrimaryHome);
        recyclerView.setAdapter(adapter);
        menu.popolamenu(this, ctx, global.Sourcemenu);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the ViewPump interceptor installed in GlobalContext apply
        // the Calligraphy fonts to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
