package it.dortelio.tecnoapp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EngineData {
    @SerializedName("year")
    String anno;
    @SerializedName("title")
    String titolo_anno;

    @SerializedName("menu")
    public ArrayList<Meenu> menu;


    public static class Meenu {
        @SerializedName("title")
        String titolo_menu;
        @SerializedName("icon")
        String icona_menu;
        @SerializedName("linkURL")
        String linkurl_menu;
        /**
         * Starts as an empty list, so a missing "items" key gives an empty list rather than null.
         */
        @SerializedName("items")
        public ArrayList<Iteem> item = new ArrayList<>();

        public static class Iteem {
            @SerializedName("category")
            String categoria;
            @SerializedName("title")
            String titolo_item;
            @SerializedName("icon")
            String icona_item;
            @SerializedName("linkURL")
            String linckurl_item;
        }
    }


    public EngineData() {
        menu = new ArrayList<>();

    }

}
