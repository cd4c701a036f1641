package com.landalia.picmontage.games.gamehitmouse;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen and cell sizes stay 0 until initValues runs, so it must be called before
 * ImageManager.init or any drawing.
 */
public class ConstantValues {
    public static int SCREEN_HEIGNT=0;
    public static int SCREEN_WIDTH=0;
    public static int BOX_HEIGHT=0;
    public static int BOX_WIDTH= 0;

    public static final int ROWS = 4;
    public static final int COLUNMS = 4;

    public static final int MIN_MOUSE_NUMBERS = 2;
    public static final int  MAX_MOUSE_NUMBERS = 4;


    public static long GAMETIME = 45000;


    /**
     * this method used to get some values of the screen ,such as height ,width;
     * @param context
     */
   public static void initValues(Context context){
       // getScreen HEIGNT and WIDTH
       WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
       Display  display = wm.getDefaultDisplay();
       SCREEN_HEIGNT    = display.getHeight();
       SCREEN_WIDTH     = display.getWidth();
       // Integer division comes first: a 1920-pixel height gives 1920/4 = 480, then 480*0.5 = 240,
       // so the grid spans half the screen height.
       BOX_HEIGHT   = (int)(SCREEN_HEIGNT/ ROWS*0.5);
       BOX_WIDTH    = SCREEN_WIDTH/COLUNMS;

   }

}
