/*
 * Shows a searchable list with two levels. It first lists the categories in
 * global.Distinctsourcecategory, and after a category is tapped, the items in
 * global.Distinctsourceexample. Filteradapter chooses the level by whether Distinctsourceexample
 * is empty. refreshSource rebuilds an unfiltered adapter from that level and shows the back arrow
 * only on the item level. Each edit in the search box builds a new adapter with the typed text as
 * its filter, and Back and the back arrow clear the item level before Back closes the screen.
 */
package it.dortelio.tecnoapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class Search_list extends AppCompatActivity {

    Context ctx = this;
    EditText search;
    ImageView btnmenu;
    TextView intestazione;
    Bundle extra;
    RelativeLayout  relsliderwrap;
    RecyclerView recyclerView;
    Adapter_RV_Search adapter;
    User_Menu menu;
    GlobalContext global=GlobalContext.getInstance();
    ImageView btnback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list);
        relsliderwrap=findViewById(R.id.rel_sliderSearch);
        btnmenu=findViewById(R.id.iv_menuSearch);
        intestazione=findViewById(R.id.tv_intestazioneSearch);
        recyclerView=findViewById(R.id.rv_search);
        extra=getIntent().getExtras();
        menu=findViewById(R.id.menuView);
        search=findViewById(R.id.et_search_S);
        // filterHandler is a field initializer, so it already exists when onCreate attaches it
        // here.
        search.addTextChangedListener(filterHandler);
        btnback=findViewById(R.id.iv_backSearch);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bg_chiaro));
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.celeste));
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        btnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.ShowHideMenu(ctx,relsliderwrap,menu);
            }
        });

        if(extra !=null){

            intestazione.setText(extra.getString("intestazione"));

        }

        // The side menu is filled with global.Sourcemenu, the menus of the chosen year.
        menu.popolamenu(this,ctx,global.Sourcemenu);

        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The first fill also sets the back arrow's visibility for the level already stored in
        // GlobalContext.
        refreshSource();


        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared list makes Filteradapter return the categories again, and
                // refreshSource then redraws them and hides the arrow.
                global.Distinctsourceexample.clear();
                refreshSource();
            }
        });



    }


    TextWatcher filterHandler =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit builds a fresh adapter with the current text and leaves the adapter field
            // unchanged. Example: typing "net" at category level keeps only the rows whose
            // categoria contains "net", ignoring case.
            recyclerView.setAdapter(new Adapter_RV_Search(Search_list.this,ctx,Filteradapter(),search.getText().toString()));


        }
    };

    /**
     * Also called by Adapter_RV_Search after a category tap, so the list moves to the item level.
     */
    public void refreshSource(){
        adapter=new Adapter_RV_Search(Search_list.this,ctx,Filteradapter(),"");
        recyclerView.setAdapter(adapter);

        if( global.Distinctsourceexample.size()>0){
            btnback.setVisibility(View.VISIBLE);

        }else{
            btnback.setVisibility(View.GONE);

        }
    }
    /**
     * Returns the shared list itself from GlobalContext, not a copy. It is static so adapters can
     * call it without an activity instance.
     */
    public static ArrayList<EngineData.Menu.Item>Filteradapter(){
        GlobalContext context = GlobalContext.getInstance();
        if(context.Distinctsourceexample.size()>0){
            return context.Distinctsourceexample ;
        }else{
            return context.Distinctsourcecategory;
        }

    }
    @Override
    public void onBackPressed() {
        // Back works in this order: close the side menu if it is open, otherwise leave the item
        // level, and only at category level finish the screen.
        if (relsliderwrap.getTranslationX()<0){
            Utility.ShowHideMenu(ctx,relsliderwrap,menu);
        }else if( global.Distinctsourceexample.size()>0){
            global.Distinctsourceexample.clear();
            refreshSource();
        }
        else {
            super.onBackPressed();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
