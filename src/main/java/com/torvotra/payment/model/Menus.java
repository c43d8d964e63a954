/*
 * Wraps a response's "data" array as MenusData; getDataMenus returns it as parsed.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Menus {
    @SerializedName("data")
    private ArrayList<MenusData> data;

    public ArrayList<MenusData> getDataMenus() {
        return data;
    }
}
