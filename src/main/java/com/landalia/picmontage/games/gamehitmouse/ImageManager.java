/*
 * Keeps a static table of pre-rendered bitmaps keyed by animation frame number, which MouseObject
 * looks up on every draw. init fills the table from drawables, each redrawn at the current box
 * size, so it must run after ConstantValues.initValues; MainActivity calls them in that order.
 */
package com.landalia.picmontage.games.gamehitmouse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.landalia.picmontage.R;

import java.util.HashMap;
import java.util.Map;

public class ImageManager {

    /**
     * Keys run from -9 to 13; calling init again overwrites every key with new bitmaps.
     */
    public static Map<Integer,Bitmap> imagesMap = new HashMap<Integer, Bitmap>();

   public static Bitmap getBitmap(int currentFrame){
        // Returns null for any key outside -9..13, as HashMap does for a missing key.
        return imagesMap.get(currentFrame);
    }

    public static void init(Context context){
        Resources resources = context.getResources();

        // 正数为钻出的帧，0为空洞，负数为被击打的帧
        imagesMap.put(13,loadBitmap(resources,R.drawable.show1));
        imagesMap.put(12,loadBitmap(resources,R.drawable.show2));
        imagesMap.put(11,loadBitmap(resources,R.drawable.show3));
        imagesMap.put(10,loadBitmap(resources,R.drawable.show4));
        imagesMap.put(9,loadBitmap(resources,R.drawable.show5));
        imagesMap.put(8,loadBitmap(resources,R.drawable.show6));
        imagesMap.put(7,loadBitmap(resources,R.drawable.show6));
        imagesMap.put(6,loadBitmap(resources,R.drawable.show6));
        imagesMap.put(5,loadBitmap(resources,R.drawable.show5));
        imagesMap.put(4,loadBitmap(resources,R.drawable.show4));
        imagesMap.put(3,loadBitmap(resources,R.drawable.show3));
        imagesMap.put(2,loadBitmap(resources,R.drawable.show2));
        imagesMap.put(1,loadBitmap(resources,R.drawable.show1));
        imagesMap.put(0,loadBitmap(resources,R.drawable.emptyhole));
        imagesMap.put(-9,loadBitmap(resources,R.drawable.hit));
        imagesMap.put(-8,loadBitmap(resources,R.drawable.hit));
        imagesMap.put(-7,loadBitmap(resources,R.drawable.hit));
        imagesMap.put(-6,loadBitmap(resources,R.drawable.hit));
        imagesMap.put(-5,loadBitmap(resources,R.drawable.show5));
        imagesMap.put(-4,loadBitmap(resources,R.drawable.show4));
        imagesMap.put(-3,loadBitmap(resources,R.drawable.show3));
        imagesMap.put(-2,loadBitmap(resources,R.drawable.show2));
        imagesMap.put(-1,loadBitmap(resources,R.drawable.show1));

    }


    private static Bitmap loadBitmap(Resources resources, int resID) {
        Drawable image = resources.getDrawable(resID);
        // Every image is forced to BOX_WIDTH by BOX_HEIGHT whatever its own aspect. A zero size,
        // as before initValues has run, makes createBitmap throw IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(ConstantValues.BOX_WIDTH, ConstantValues.BOX_HEIGHT, Bitmap.Config.ARGB_8888 );
        Canvas c = new Canvas(b);
        image.setBounds(0, 0, ConstantValues.BOX_WIDTH, ConstantValues.BOX_HEIGHT);
        image.draw(c);
        return b;
    }

}
