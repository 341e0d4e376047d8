/*
 * Gson model of the downloaded JSON. Each element is a year with a title and a list of menus. Each
 * menu has a title, an icon, an optional link and a list of items, and each item has a category, a
 * title, an icon and a link. SerializedName maps the English JSON keys onto these fields.
 */
package it.dortelio.tecnoapp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EngineData {
    @SerializedName("year")
    String anno;
    @SerializedName("title")
    String titolo_anno;

    @SerializedName("menu")
    public ArrayList<Menu> menu;


    public static class Menu {
        @SerializedName("title")
        String titolo_menu;
        @SerializedName("icon")
        String icona_menu;
        @SerializedName("linkURL")
        String linkurl_menu;
        @SerializedName("items")
        public ArrayList<Item> item = new ArrayList<>();

        public static class Item {
            @SerializedName("category")
            String categoria;
            @SerializedName("title")
            String titolo_item;
            @SerializedName("icon")
            String icona_item;
            @SerializedName("linkURL")
            String linkurl_item;
        }
    }


    public EngineData() {
        menu = new ArrayList<>();

    }

}
