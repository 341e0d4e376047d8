/*
 * Routes the app at start-up: with no year stored under Utility.ENTER_TOKEN it opens PrimaryHome,
 * otherwise SecondaryHome, and it finishes itself either way. Init is a network path that loads
 * the JSON into GlobalContext before routing the same way. InternetConnection is the connectivity
 * check that SecondaryHome polls while it has no data.
 */
package it.dortelio.tecnoapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class SplashScreen extends AppCompatActivity {
    private Context ctx = this;
    private Activity act = this;
    private GlobalContext global = GlobalContext.getInstance();
    private View progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        progress = findViewById(R.id.progressBar);
        //gestisce auto start activity in base all scelta anno //
        if( Utility.Leggishared(Utility.ENTER_TOKEN,ctx) == null)
        {
            progress.setVisibility(View.GONE);
            Utility.makeDestroyIntent(this,ctx,PrimaryHome.class);
        }else{
            progress.setVisibility(View.GONE);
            Utility.makeDestroyIntent(this,ctx,SecondaryHome.class);}

        // finish() does not end onCreate, so the window setup below still runs before the activity
        // closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }else{
            getWindow().setStatusBarColor(getResources().getColor(R.color.celeste));
        }
        // ## da testare
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
        // forza il portrait solo su smartphone
        if ( getResources().getBoolean(R.bool.portrait_only)) {
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Loads the JSON, fills global.source and sourcePrimaryHome, then routes like onCreate. When a
     * year is stored, the menu is filtered before SecondaryHome opens. An empty array or a null
     * sourcePrimaryHome leaves the splash in place.
     */
    public void Init(){
        Utility.sendVolley(ctx,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                //parsino la risposta JSON
                if (response.length() >0)
                {
                    Log.i("jsontest",response.toString());
                    Gson gson = new Gson();
                    // Same parsing as SecondaryHome.Init: Gson maps the array onto EngineData,
                    // then splitJsonData keeps only the "year" of each object.
                    global.source = new ArrayList<EngineData>(Arrays.asList(gson.fromJson(response.toString(), EngineData[].class))); //crea arraylist dal json data
                    Utility.splitJsonData(response.toString()); //Source home PrimaryHome
                    if(global.sourcePrimaryHome != null)
                    { if(Utility.Leggishared(Utility.ENTER_TOKEN,ctx) == null)
                    {
                        progress.setVisibility(View.GONE);
                        Utility.makeDestroyIntent(SplashScreen.this,ctx,PrimaryHome.class);
                    }else{
                        progress.setVisibility(View.GONE);
                        // The menu is filtered to the stored year before SecondaryHome starts, so
                        // that activity finds global.source loaded and renders from memory.
                        Utility.DistinctJsonData(global.source,Utility.Leggishared(Utility.ENTER_TOKEN,ctx));
                        Utility.makeDestroyIntent(SplashScreen.this,ctx,SecondaryHome.class);}
                    }
                }
            }
        });
    }

    //VERIFICA SE SUSSISTE UNA CONNESSIONE DATI//
    public static class InternetConnection {

        /**
         * Returns true when any network whose type name is WIFI or MOBILE, compared
         * case-insensitively, reports connected; other network types never count.
         */
        public static boolean haveInternetConnection(Context ctx) {
            boolean WIFI = false;
            boolean MOBILE = false;

            ConnectivityManager CM = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfo = CM.getAllNetworkInfo();
            // Each entry is checked on its own, so one connected network of either type is enough
            // even when the other is down.
            for (NetworkInfo netInfo : networkInfo) {
                if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                    if (netInfo.isConnected())
                        WIFI = true;
                if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (netInfo.isConnected())
                        MOBILE = true;
            }
            return MOBILE || WIFI;


        }
    }

}
