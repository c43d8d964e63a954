/*
 * Holds four strings, id_menu_app, nama_menu, icon and urutan, all set together by the constructor
 * and each replaceable through its own setter.
 */
package com.torvotra.payment.model;

public class MenusData {

    private String id_menu_app;
    private String nama_menu;
    private String icon;
    /**
     * urutan is a String, so sorting by it compares text and puts "10" before "9" unless the
     * caller parses it to a number first.
     */
    private String urutan;

    public MenusData(String id_menu_app, String nama_menu, String icon, String urutan) {
        this.id_menu_app = id_menu_app;
        this.nama_menu = nama_menu;
        this.icon = icon;
        this.urutan = urutan;
    }

    public String getId_menu_app() {
        return id_menu_app;
    }

    public void setId_menu_app(String id_menu_app) {
        this.id_menu_app = id_menu_app;
    }

    public String getNama_menu() {
        return nama_menu;
    }

    public void setNama_menu(String nama_menu) {
        this.nama_menu = nama_menu;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrutan() {
        return urutan;
    }

    public void setUrutan(String urutan) {
        this.urutan = urutan;
    }
}
