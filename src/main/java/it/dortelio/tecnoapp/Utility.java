/*
 * Static helpers shared by the activities: preference access for the chosen year, activity
 * switching, one Volley queue that fetches the source JSON, parsers that fill the lists in
 * GlobalContext, and the slide-menu animation. The parsers depend on order. splitJsonData builds
 * the year list from the raw JSON, DistinctJsonData turns global.source into the menu, item and
 * category lists for one year, and DistinctEx filters the SourceEx items that DistinctJsonData
 * produced. DistinctJsonData and DistinctEx clear and refill their lists in place, so views
 * holding those lists see the new contents, while splitJsonData assigns a new list.
 */
package it.dortelio.tecnoapp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Utility {

   public static String LINK_ICON = "https://publisher.example/app/icon/";
   public static String LINK_SOURCE = "https://publisher.example/app/source.json";
   public static String MAIN_PREF = "my_prefereces";
   /**
    * Preference key under which the chosen year is stored.
    */
   public static String ENTER_TOKEN = "anno_scelto";
   /**
    * Shared by every sendVolley call and created with the first context passed in.
    */
   private static RequestQueue queue;

   public static void Salvashared(String key,Context ctx,String data){
      SharedPreferences prefs = ctx.getSharedPreferences(MAIN_PREF,Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = prefs.edit();
      edit.putString(key,data);
      edit.commit();
   }

   public static void Eliminashared(String key,Context ctx){
      SharedPreferences prefs = ctx.getSharedPreferences(MAIN_PREF,Context.MODE_PRIVATE);
      prefs.edit().remove(key).commit();
   }

   public static String Leggishared(String key, Context ctx){
      SharedPreferences prefs = ctx.getSharedPreferences(MAIN_PREF,Context.MODE_PRIVATE);
      // Null is the default for a missing key, and callers treat that null as no year chosen yet.
      return prefs.getString(key,null);
   }

   public static void makeDestroyIntent(Activity act, Context ctx, Class className){
      Intent intent = new Intent(ctx, className);
      ctx.startActivity(intent);
      // Finishing the caller keeps it off the back stack, so pressing back on the new screen does
      // not return to it.
      act.finish();
   }

   public static void AlertDialogProblem(final Activity act, Context ctx, String title, String body){
      AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
      alert.setTitle(title);
      alert.setMessage(body);
      alert.setCancelable(false);
      alert.setNeutralButton("Chiudi", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialogInterface, int i) {
            act.finish();
            // The dialog cannot be dismissed any other way, and its only button finishes the
            // activity and ends the whole process.
            System.exit(0);
         }
      });
      alert.create().show();


   }

   public static void DistinctEx(String Categoria){
      //ordina seconda parte JSon
      GlobalContext global = GlobalContext.getInstance();
      if (global.Distinctsourceexample.size() > 0)
         global.Distinctsourceexample.clear();
      try {
         ArrayList<EngineData.Menu.Item> templist = global.SourceEx;
         for (int i=0; i < templist.size(); i++){
            EngineData.Menu.Item datavalueitem = new EngineData.Menu.Item();
            // Copies, rather than shares, each SourceEx item whose categoria equals the argument.
            // The list is empty after a call when nothing matches, and a null categoria in the
            // list throws, is printed and stops the copy partway.
            if(templist.get(i).categoria.equals(Categoria)){
               datavalueitem.categoria = templist.get(i).categoria;
               datavalueitem.titolo_item = templist.get(i).titolo_item;
               datavalueitem.icona_item = templist.get(i).icona_item;
               datavalueitem.linkurl_item = templist.get(i).linkurl_item;
               global.Distinctsourceexample.add(datavalueitem);
            }
         }
      }catch(Exception e){
         e.printStackTrace();
         System.out.println(e);

      }
      //cerca nella intera lista l'elemento con valore di categoria e lo assegna "es:information" lo assegna alla Mainlist

   }


   /**
    * Uses only the first entry of Sourceitem whose anno equals anno_scelto. Its titolo_anno
    * becomes global.intestazione, each of its menus is copied into Sourcemenu with fresh item
    * objects, every item goes into SourceEx, and the first item of each categoria goes into
    * Distinctsourcecategory. Example: items with categories A, B, A give three SourceEx entries
    * and two category entries. With no match, all three lists are left empty.
    */
   public static void DistinctJsonData(ArrayList<EngineData> Sourceitem,String anno_scelto){
      //Distinct prima parte JSon

      GlobalContext global = GlobalContext.getInstance();

      if (global.SourceEx.size() > 0 )
         global.SourceEx.clear();

      if (global.Sourcemenu.size()>0)
         global.Sourcemenu.clear();

      if (global.Distinctsourcecategory.size() > 0)
         global.Distinctsourcecategory.clear();

      ArrayList<String> TempListDistinctsourcecat = new ArrayList<>();
   try{

         //analizzo il source item JSon per scegliere anno scelto
         for (int i=0; i < Sourceitem.size(); i++) {
            if (Sourceitem.get(i).anno.equals(anno_scelto)) {
             //assegno source menu
             ArrayList<EngineData.Menu> data = Sourceitem.get(i).menu;
             global.intestazione = Sourceitem.get(i).titolo_anno;
             //analizzo tutto il menu json per l'anno scelto
             for (int m = 0; m < data.size(); m++) {
                  //inizializzo la class item
                  ArrayList<EngineData.Menu.Item> newitemlist = new ArrayList<>();
                  //inizializzo Menu::
                  EngineData.Menu datavaluemenu = new EngineData.Menu();
                  datavaluemenu.titolo_menu = data.get(m).titolo_menu;
                  datavaluemenu.icona_menu = data.get(m).icona_menu;
                  datavaluemenu.linkurl_menu = data.get(m).linkurl_menu;
                  ArrayList<EngineData.Menu.Item> it = data.get(m).item;
                  //analizzo l'item nel menu
                  for (int l = 0; l < it.size(); l++) {
                     //inizializzo Item
                     EngineData.Menu.Item item = new EngineData.Menu.Item();
                     item.categoria = it.get(l).categoria;
                     item.icona_item = it.get(l).icona_item;
                     item.linkurl_item = it.get(l).linkurl_item;
                     item.titolo_item = it.get(l).titolo_item;
                     global.SourceEx.add(item);
                     newitemlist.add(item);     //aggiunge l'item
                     //distinct distinctsourcecation
                     if (TempListDistinctsourcecat.contains(item.categoria) == false) {
                        TempListDistinctsourcecat.add(item.categoria);
                        global.Distinctsourcecategory.add(item);
                     }
                  }

               datavaluemenu.item = newitemlist;
               global.Sourcemenu.add(datavaluemenu);
            }
               // Stops at the first matching year, so a later entry with the same year is ignored.
               break;
         }

         }

      }catch(Exception e){
         // Any exception, such as a missing menu or item list, is printed and leaves the lists
         // filled only up to that point.
         e.printStackTrace();
         System.out.println(e);
      }
   }

   public static void splitJsonData(String Jsondata){
      GlobalContext global = GlobalContext.getInstance();
      //Distinct PrimaryhomeSource
      try{
         JSONArray res = new JSONArray(Jsondata);
         //separo gli anni
         ArrayList<EngineData> tempsourcePrimaryHome = new ArrayList<EngineData>();
         for (int i =0; i <= res.length()-1; i++) {
            EngineData sourceh = new EngineData();
            // Each array object must have a "year" string, and only that field is kept in the list
            // stored as sourcePrimaryHome.
            sourceh.anno = res.getJSONObject(i).getString("year");
            tempsourcePrimaryHome.add(sourceh);
         }
         // The list is assigned only after every object has parsed, so a JSONException leaves the
         // previous sourcePrimaryHome, possibly null, in place.
         global.sourcePrimaryHome = tempsourcePrimaryHome;
      }catch(JSONException e)
      {   e.printStackTrace();
      }
   }

   public static void ShowHideMenu(Context ctx, RelativeLayout rel_sliderwrap, RelativeLayout menu){
      int menu_width=0;
      // Menu width in dp: 150 where portrait_only is true, 375 where it is false, and 750 when it
      // is false and the screen is in landscape.
      if(!ctx.getResources().getBoolean(R.bool.portrait_only) ){
         menu_width=375;
      }else{
         menu_width=150;
      }
      if ( (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) && !ctx.getResources().getBoolean(R.bool.portrait_only) ) {
         //tabled in landscape mode
         menu_width=750;
      }
      // A negative translationX means the menu is open, so this branch slides the content back to
      // 0 and moves the menu to -119 dp.
      if(rel_sliderwrap.getTranslationX() < 0){
         ObjectAnimator showprogress = ObjectAnimator.ofFloat(rel_sliderwrap,"translationX",0);
         ObjectAnimator deflate_menu = ObjectAnimator.ofFloat(menu,"translationX",-convertDpToPixel(119,ctx));
         showprogress.start();
         deflate_menu.start();
      }else{
         float menu_width_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, menu_width, ctx.getResources().getDisplayMetrics());
         // Opening shifts the content left by the menu view's width minus the chosen width.
         // Example: a 1000 px menu view with 150 dp at 2.0 density (300 px) moves the content to
         // -700 px.
         ObjectAnimator showprogress = ObjectAnimator.ofFloat(rel_sliderwrap,"translationX",-menu.getWidth()+menu_width_px);
         ObjectAnimator deflate_menu = ObjectAnimator.ofFloat(menu,"translationX",-convertDpToPixel(120,ctx)+menu_width_px);
         showprogress.start();
         deflate_menu.start();
      }
   }

   // For converting DP to Pixel for animation distance
   public static float convertDpToPixel(float dp, Context context){
      Resources resources = context.getResources();
      DisplayMetrics metrics = resources.getDisplayMetrics();
      // densityDpi / 160 is the dp scale factor: at 480 dpi, 120 dp becomes 360 px.
      return dp * (metrics.densityDpi / 160f);
   }

   /**
    * Creates the queue on the first call, reuses it after, and issues a GET. Errors are only
    * logged, and the listener is not called on failure.
    */
   public static void sendVolley(Context context,Response.Listener<JSONArray> responseListener){
      if (queue == null)
         queue = Volley.newRequestQueue(context);
      JsonArrayRequest jsonobreq = new JsonArrayRequest(Request.Method.GET,
              LINK_SOURCE,
              null,
              responseListener,
              new Response.ErrorListener() {
                 @Override
                 public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("errlog","Error:" + error.getMessage());
                 }
              });
      queue.add(jsonobreq);
   }

}
