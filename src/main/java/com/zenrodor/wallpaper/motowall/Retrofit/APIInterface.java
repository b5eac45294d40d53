/*
 * Declares the HTTP GET calls the app makes through Retrofit, each a PHP path resolved against the
 * base URL of the client from RetrofitClient. Each @Query parameter is appended to the query
 * string, so fotoliste(7) requests fotografliste.php?kategori=7. Three calls return RxJava
 * Observables, and iletisim returns a Call that the caller must execute or enqueue.
 */
package com.zenrodor.wallpaper.motowall.Retrofit;

import com.zenrodor.wallpaper.motowall.Model.KategoriModel;
import com.zenrodor.wallpaper.motowall.Model.ReklamModel;
import com.zenrodor.wallpaper.motowall.Model.ResimModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {
    @GET("kategorilistesi.php")
    Observable<List<KategoriModel>> kategoriliste(@Query("dil") String dil);
    @GET("fotografliste.php")
    Observable<List<ResimModel>> fotoliste(@Query("kategori") int kategori);
    @GET("ayar.php")
    Observable<List<ReklamModel>> ayar();
    @GET("iletisim.php")
    Call<Boolean> iletisim(@Query("adsoyad") String adsoyad,
                       @Query("email") String email,
                       @Query("mesaj") String mesaj,
                       @Query("tarih") String tarih);
}
