/*
 * Keeps one integer count under the key kredi in the private preferences file SharedPref, through
 * a singleton created on first use. The context from the first getInstance call is kept in a
 * static field, and every later call uses it whatever context it passes. Writes use apply, which
 * returns before the value reaches disk, so a true result only confirms that the edit was queued.
 */
package com.zenrodor.wallpaper.motowall;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    private static final String TAG_KREDI = "kredi";

    private static Context mCtx;
    private static SharedPreference mInstance;
    private SharedPreference(Context ctx){
        mCtx = ctx;
    }
    public static  synchronized SharedPreference getInstance(Context ctx){
        if(mInstance == null){
            mInstance = new SharedPreference(ctx);
        }
        return mInstance;
    }
    public boolean saveKullanici(int Kredi){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences("SharedPref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TAG_KREDI,Kredi);
        editor.apply();
        return true;
    }
    public SharedPreferences getKullanici(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences("SharedPref",Context.MODE_PRIVATE);
        sharedPreferences.getInt(TAG_KREDI,-1);
        return sharedPreferences;
    }
    public boolean krediGuncelle(int Kredi){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences("SharedPref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Adds Kredi to the stored count, starting from -1 when nothing is stored yet: with no
        // saved value and Kredi 5, the new count is 4.
        editor.putInt(TAG_KREDI,getKullanici().getInt(TAG_KREDI,-1)+Kredi);
        editor.apply();
        return true;
    }
    public void exit(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences("SharedPref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears every key in SharedPref, not only kredi.
        editor.clear().apply();
    }
}
