/*
 * Holds four int values, id, sinir, reklam_odul and indirme_kredi, which the constructor sets
 * together. Each value can be read and replaced through its own getter and setter. The ayar call
 * in APIInterface returns a list of these objects.
 */
package com.zenrodor.wallpaper.motowall.Model;

public class ReklamModel {
    private int id;
    private int sinir;
    private int reklam_odul;
    private int indirme_kredi;

    public ReklamModel(int id, int sinir, int reklam_odul, int indirme_kredi) {
        this.id = id;
        this.sinir = sinir;
        this.reklam_odul = reklam_odul;
        this.indirme_kredi = indirme_kredi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSinir() {
        return sinir;
    }

    public void setSinir(int sinir) {
        this.sinir = sinir;
    }

    public int getReklam_odul() {
        return reklam_odul;
    }

    public void setReklam_odul(int reklam_odul) {
        this.reklam_odul = reklam_odul;
    }

    public int getIndirme_kredi() {
        return indirme_kredi;
    }

    public void setIndirme_kredi(int indirme_kredi) {
        this.indirme_kredi = indirme_kredi;
    }
}
