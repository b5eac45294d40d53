package com.zenrodor.wallpaper.motowall.Model;

/**
 * One element of the list returned by kategoriliste: the category's id and its name, ad.
 */
public class KategoriModel {
    private int id;
    private String ad;

    public int getId() {
        return id;
    }

    public String getAd() {
        return ad;
    }
}
