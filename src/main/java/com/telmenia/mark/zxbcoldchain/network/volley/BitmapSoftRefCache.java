/*
 * Volley image cache that holds each bitmap by URL through a soft reference, so the garbage
 * collector may reclaim bitmaps when memory runs low. A lookup that finds the reference cleared
 * removes that entry and returns null.
 */
package com.telmenia.mark.zxbcoldchain.network.volley;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class BitmapSoftRefCache implements ImageLoader.ImageCache{
    private static final String TAG = "BitmapSoftRefCache";
    /**
     * Grows with each new URL; putBitmap does no size check, and entries are removed only when
     * getBitmap finds them cleared.
     */
    private LinkedHashMap<String, SoftReference<Bitmap>> map;

    public BitmapSoftRefCache(){
        this.map=new LinkedHashMap<String, SoftReference<Bitmap>>();
    }


    @Override
    public Bitmap getBitmap(String url) {
        SoftReference<Bitmap> softRef=map.get(url);
        if(softRef!=null){
            Bitmap bitmap=softRef.get();
            if(bitmap==null){
                //已被回收
                map.remove(url);
            }
            return bitmap;
        }
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Putting the same URL again replaces the earlier reference.
        SoftReference<Bitmap> softRef=new SoftReference<Bitmap>(bitmap);
        this.map.put(url, softRef);
    }
}
