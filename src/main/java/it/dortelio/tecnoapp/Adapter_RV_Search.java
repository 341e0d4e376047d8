/*
 * Builds the rows of the search list in one of two modes, chosen by whether
 * global.Distinctsourceexample is empty. In category mode each row shows the item's categoria with
 * no icon. In example mode it shows titolo_item, with an icon that Glide loads from
 * Utility.LINK_ICON plus icona_item. The constructor can narrow the list by a case-insensitive
 * substring token. Tapping a category passes it to Utility.DistinctEx and has the host Search_list
 * rebuild its adapter, and tapping an example opens WebviewClass, so in category mode the activity
 * given must be a Search_list.
 */
package it.dortelio.tecnoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Adapter_RV_Search extends RecyclerView.Adapter<Adapter_RV_Search.MyViewHolder> {

    Activity activity;
    Context context;
    LayoutInflater inflater;
    /**
     * The list shown by this adapter. A non-empty token replaces it with a new filtered list, so
     * filtering never alters the list the caller passed in.
     */
    ArrayList<EngineData.Menu.Item> source;
    GlobalContext global = GlobalContext.getInstance();

    public Adapter_RV_Search(Activity activity, Context context, ArrayList<EngineData.Menu.Item> source, String token) {

        this.activity = activity;
        this.context = context;
        this.source = source;
        inflater = LayoutInflater.from(context);
        // With an empty token the caller's list is shown as it is. The token must not be null,
        // since equals is called on it. Example: token "RET" matches the categoria "Reti", because
        // both are lower-cased to "ret" and "reti".
        if (!token.equals("")) {
            ArrayList<EngineData.Menu.Item> filtered = new ArrayList<EngineData.Menu.Item>();

            // Filter by category when no example list is selected, by title otherwise
            for (EngineData.Menu.Item item : source) {
                // The same mode test is repeated in onBindViewHolder and in the click handler.
                // Search_list builds a new adapter after each change to this list, which keeps the
                // filter, the binding and the click handling in step.
                if (global.Distinctsourceexample.size() == 0) {
                    if (item.categoria.toLowerCase().contains(token.toLowerCase())) {
                        filtered.add(item);
                    }
                } else {
                    if (item.titolo_item.toLowerCase().contains(token.toLowerCase())) {
                        filtered.add(item);
                    }
                }


            }
            this.source = filtered;

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_search, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (global.Distinctsourceexample.size() == 0) {
            holder.intestazione.setText(source.get(position).categoria);
            holder.icona.setVisibility(View.GONE);

        } else {
            holder.intestazione.setText(source.get(position).titolo_item);
            String imgurl = Utility.LINK_ICON + source.get(position).icona_item;
            Glide.with(context).load(imgurl).into(holder.icona);
            holder.icona.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A category tap hands the category to Utility.DistinctEx. refreshSource then
                // rebuilds the adapter from Filteradapter, which switches to the example list once
                // Distinctsourceexample is non-empty.
                if (global.Distinctsourceexample.size() == 0) {
                    Utility.DistinctEx(source.get(position).categoria);
                    if (global.Distinctsourceexample != null) {

                        ((Search_list) activity).refreshSource();

                    }
                    Log.i("ex", global.Distinctsourceexample.toString());

                } else {

                    // WebviewClass receives the item's link under the "exlink" extra and its title
                    // under "intestazione".
                    Intent intent = new Intent(activity, WebviewClass.class).putExtra("exlink", source.get(position).linkurl_item).putExtra("intestazione", source.get(position).titolo_item);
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
     * Holds the title text and icon views, looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView intestazione;
        ImageView icona;

        public MyViewHolder(View itemView) {
            super(itemView);
            icona = itemView.findViewById(R.id.iv_itemSearch);
            intestazione = itemView.findViewById(R.id.tv_item_search);


        }
    }
}
