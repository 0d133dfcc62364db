/*
 * Builds the app's shared services once, when the platform creates this Application subclass, and
 * stores them in static fields for static access from anywhere. It stores the application context,
 * two Volley request queues, an image loader backed by one of the queues and a BitmapLruCache, and
 * a private SharedPreferences file. Every getter and setting helper reads these fields, so calling
 * any of them before onCreate has run yields null or a NullPointerException.
 */
package com.mellalin.android.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * From the docs: 
 * <em>
 * Maintaining global application state can be important. 
 * You can do this by instantiating a class that extends Application and 
 * setting it in your manifest file.
 * </em>
 */
public class ApplicationContext extends Application {
    public static final String VIDEO_WATCHED = "VIDEO_WATCHED";
    
    private static final String MELLALIN_PREFS = "MELLALIN_PREFS";
    private static Context mContext;
    private static RequestQueue mImageRequestQueue;
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    private static SharedPreferences mSettings;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The context must be stored first, because the next lines fetch it back through
        // getContext().
        ApplicationContext.mContext = getApplicationContext();
        ApplicationContext.mImageRequestQueue = Volley.newRequestQueue(ApplicationContext.getContext());
        // The loader can only be built once its queue exists, so these two lines keep this order.
        ApplicationContext.mImageLoader = new ImageLoader(ApplicationContext.mImageRequestQueue, new BitmapLruCache());
        ApplicationContext.mRequestQueue = Volley.newRequestQueue(ApplicationContext.getContext());
        ApplicationContext.mSettings = getSharedPreferences(MELLALIN_PREFS, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return ApplicationContext.mContext;
    }

    public static RequestQueue getLoaderRequestQueue() {
        // Despite its field name, this is the queue for general requests such as the category list
        // fetch, separate from the image queue.
        return mRequestQueue;
    }

    public static ImageLoader getImageLoader() {
        return ApplicationContext.mImageLoader;
    }
    
    public static RequestQueue getImageRequestQueue() {
        return ApplicationContext.mImageRequestQueue;
    }
    
    public static void putBooleanAppSetting(String key, boolean value) {
        SharedPreferences.Editor editor = ApplicationContext.mSettings.edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously, so the caller's thread waits until the preferences file
        // is written.
        editor.commit();
    }
    
    public static void putStringAppSetting(String key, String value) {
        SharedPreferences.Editor editor = ApplicationContext.mSettings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    public static boolean getBooleanAppSetting(String key, boolean defaultVal) {
        // Returns defaultVal when the key is absent, and throws ClassCastException if a
        // non-boolean value is stored under that key.
        return ApplicationContext.mSettings.getBoolean(key, defaultVal);
    }
    
    public static String getStringAppSetting(String key, String defaultVal) {
        return ApplicationContext.mSettings.getString(key, defaultVal);
    }
}
