/*
 * Shows one row for each menu of the chosen year, with its title and an icon that Glide loads from
 * Utility.LINK_ICON plus icona_menu. Tapping a row recolors it as selected and sets
 * global.changecolor. It then opens either WebviewClass with the menu's link or Search_list with
 * the menu's title. The list is shown exactly as passed, with no filtering.
 */
package it.dortelio.tecnoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Adapter_RV_Secondaryhome extends RecyclerView.Adapter<Adapter_RV_Secondaryhome.MyViewHolder> {

    Activity activity;
    Context context;
    LayoutInflater inflater;
    ArrayList<EngineData.Menu> source;
    GlobalContext global = GlobalContext.getInstance();


    public Adapter_RV_Secondaryhome(Activity activity, Context context, ArrayList<EngineData.Menu> source) {


        this.activity = activity;
        this.context = context;
        this.source = source;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_secondaryhome, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.intestazione.setText(source.get(position).titolo_menu);

        String imgurl = Utility.LINK_ICON + source.get(position).icona_menu;
        Glide.with(context).load(imgurl).into(holder.icona);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight colors are applied to the tapped row before the next screen
                // starts, and global.changecolor records that a row was highlighted.
                holder.relbg.setBackgroundColor(context.getResources().getColor(R.color.celeste));
                holder.intestazione.setTextColor(context.getResources().getColor(R.color.bg_chiaro));
                holder.icona.setColorFilter(context.getResources().getColor(R.color.bg_chiaro));
                global.changecolor = true;
                // Only a null linkurl_menu sends the user to Search_list; any non-null value, even
                // an empty one, goes to the web view. Example: a menu whose JSON has no "linkURL"
                // key leaves the field null after Gson parsing, so it opens Search_list with its
                // title.
                if (source.get(position).linkurl_menu != null) {
                    Intent intent = new Intent(activity, WebviewClass.class).putExtra("linkURL", source.get(position).linkurl_menu).putExtra("intestazione", source.get(position).titolo_menu);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, Search_list.class).putExtra("intestazione", source.get(position).titolo_menu);
                    activity.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return source.size();
    }


    /**
     * Keeps the title, the icon and the row's background layout so the click handler can recolor
     * all three.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView intestazione;
        ImageView icona;
        RelativeLayout relbg;

        public MyViewHolder(View itemView) {
            super(itemView);
            intestazione = itemView.findViewById(R.id.tv_itemRVsecondaryhome);
            icona = itemView.findViewById(R.id.iv_itemRVsecodaryhome);
            relbg = itemView.findViewById(R.id.rel_bg_itemsecondaryhome);
        }
    }
}
