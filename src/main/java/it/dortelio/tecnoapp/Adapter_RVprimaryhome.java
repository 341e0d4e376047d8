/*
 * Lists the years from the parsed JSON, one row per EngineData showing its anno. Tapping a year
 * has Utility.DistinctJsonData build that year's menus from global.source. Only if that produces
 * menus does the tap open SecondaryHome, highlight the row and save the year under
 * Utility.ENTER_TOKEN. PrimaryHome reads that saved year back the next time it loads the data.
 */
package it.dortelio.tecnoapp;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_RVprimaryhome extends RecyclerView.Adapter<Adapter_RVprimaryhome.MyViewHolder> {

    ArrayList<EngineData> source;
    Activity activity;
    Context context;
    LayoutInflater inflater;
    GlobalContext global = GlobalContext.getInstance();


    public Adapter_RVprimaryhome(Activity activity, Context context, ArrayList<EngineData> source) {
        this.source = source;
        this.activity = activity;
        this.context = context;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rvprimaryhome, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // anno holds the value of the JSON key "year".
        holder.intestazione.setText(source.get(position).anno);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The next screen opens only if global.Sourcemenu has entries after
                // DistinctJsonData runs for this year. Otherwise the click shows nothing.
                Utility.DistinctJsonData(global.source, source.get(position).anno);
                if (global.Sourcemenu.size() != 0) {
                    // Any exception from starting the screen, recoloring the row or saving the
                    // year is printed and swallowed, and the steps after it in the block are
                    // skipped. Example: if makeDestroyIntent throws, the row is not highlighted
                    // and the year is not saved.
                    try {

                        Utility.makeDestroyIntent(activity, context, SecondaryHome.class);
                        holder.intestazione.setTextColor(context.getResources().getColor(R.color.bg_chiaro));
                        holder.relbg.setBackgroundColor(context.getResources().getColor(R.color.celeste));
                        // The saved year lets PrimaryHome.Init rebuild global.Sourcemenu for it
                        // through DistinctJsonData after the next download.
                        Utility.Salvashared(Utility.ENTER_TOKEN, context, source.get(position).anno);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return source.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView intestazione;
        RelativeLayout relbg;

        public MyViewHolder(View itemView) {
            super(itemView);
            relbg = itemView.findViewById(R.id.rel_bg_itemprimaryhome);
            intestazione = itemView.findViewById(R.id.tv_itemrvhomeprimary);
        }
    }
}
