package com.zenrodor.wallpaper.motowall.Model;

/**
 * One picture: its id and resim, the picture's URL.
 */
public class ResimModel {
    private int id;
    private String resim;

    public ResimModel(int id, String resim) {
        this.id = id;
        this.resim = resim;
    }

    public String getResim() {
        return resim;
    }
}
