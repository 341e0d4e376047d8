/*
 * Slide-out menu view that inflates its own layout into itself and, once popolamenu is given a
 * list of menu entries, fills a list with them and wires navigation. The year label returns to
 * SecondaryHome, the change-year label opens PrimaryHome, and each entry opens either a web page
 * or a search list. The hosting activities move it on and off screen with Utility.ShowHideMenu.
 */
package it.dortelio.tecnoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class User_Menu extends RelativeLayout {
   View view;
   Context instance;
   ArrayList<String> arrayList;
   ListView listmenu;
   TextView cambianno,anno;
   GlobalContext global = GlobalContext.getInstance();
    public User_Menu(Context context) {
        // Inflation is skipped in the layout editor, so the child views stay unset there.
        super(context);
        if (!isInEditMode())
        init();
    }

    public User_Menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init();
    }

    public User_Menu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
        init();
    }

    private void init( ){
        arrayList = new ArrayList<>();
        // Passing this as root attaches the inflated layout as children, which is why findViewById
        // on this view finds them.
        view = inflate(getContext(), R.layout.hidemenu , this);
        instance = GlobalContext.getInstance().getContext();
        cambianno = findViewById(R.id.tv_cambianno_hidemenu);
        anno = findViewById(R.id.tv_anno_hidemenu);
    }

    /**
     * Needs init() to have run, since it looks up child views. Each call replaces the list
     * adapter and every click listener.
     */
    public void popolamenu(final Activity activity, final Context context, final ArrayList<EngineData.Menu> datavaluemenu){

        Adapter_hidemenu adapter_Hidemenu = new Adapter_hidemenu(activity,context,datavaluemenu);
        listmenu = findViewById(R.id.lv_hidemenu);
        listmenu.setAdapter(adapter_Hidemenu);
        // Leggishared returns null when no year has been stored.
        anno.setText(Utility.Leggishared(Utility.ENTER_TOKEN,context));
        anno.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the year from any other screen returns to SecondaryHome; CLEAR_TOP
                // closes the activities above it when it is already in the back stack.
                if (!(activity instanceof SecondaryHome)){
                    Intent intent = new Intent(activity,SecondaryHome.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        });
        cambianno.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(activity instanceof PrimaryHome)){
                    Intent intent = new Intent(context,PrimaryHome.class).putExtra("menu","mostra_menu");
                    activity.startActivity(intent);
                }
            }
        });
        listmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // webview class / search list
                if (datavaluemenu.get(i).linkurl_menu != null) {
                    Intent intent = new Intent(activity, WebviewClass.class)
                            .putExtra("linkURL", datavaluemenu.get(i).linkurl_menu)
                            .putExtra("intestazione", datavaluemenu.get(i).titolo_menu);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, Search_list.class)
                            .putExtra("intestazione", datavaluemenu.get(i).titolo_menu);
                    activity.startActivity(intent);
                }
            }
        });
    }
}
