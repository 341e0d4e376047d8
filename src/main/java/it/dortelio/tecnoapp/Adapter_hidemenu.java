/*
 * Supplies rows to a BaseAdapter-driven list widget, one per menu, each with its title and an icon
 * that Glide loads from Utility.LINK_ICON plus icona_menu. Rows are recycled through a view holder
 * kept in each view's tag. getItem returns null and getItemId returns 0, so row data can be
 * reached only by indexing the list passed to the constructor.
 */
package it.dortelio.tecnoapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Adapter_hidemenu extends BaseAdapter {

    Activity activity;
    Context context;
    LayoutInflater inflater;
    ArrayList<EngineData.Menu> sourcemenu;

    public Adapter_hidemenu(Activity activity, Context context, ArrayList<EngineData.Menu> sourcemenu) {

        this.sourcemenu = sourcemenu;
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sourcemenu.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row is inflated and its views are looked up once, then the holder is stored as the
        // view's tag. A recycled convertView reuses that holder, so findViewById is not repeated
        // while scrolling.
        if (convertView == null) {
            // Inflating with a null root gives the row no layout params from the parent list.
            convertView = inflater.inflate(R.layout.item_hidemenu, null);
            holder = new ViewHolder();
            holder.tvanno = convertView.findViewById(R.id.tv_anno_hidemenu);
            holder.intestazione = convertView.findViewById(R.id.tv_itemhidemenu);
            holder.icona = convertView.findViewById(R.id.iv_itemhidemenu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.intestazione.setText(sourcemenu.get(position).titolo_menu);
        String imgurl = Utility.LINK_ICON + sourcemenu.get(position).icona_menu;
        Glide.with(context).load(imgurl).into(holder.icona);

        return convertView;
    }

    public class ViewHolder {
        TextView tvanno;
        TextView intestazione;
        ImageView icona;

    }
}
