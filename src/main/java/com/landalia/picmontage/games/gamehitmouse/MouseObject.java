/*
 * Holds one cell's animation frame number. Each show method moves or resets it and returns the
 * ImageManager bitmap for the new frame, so every draw call advances the animation one step.
 */
package com.landalia.picmontage.games.gamehitmouse;

import android.graphics.Bitmap;

public class MouseObject {

    private int  currentFrame = 0;

  /**
   * Counts 1 to 13, then drops to 0 (the empty hole) before rising again.
   */
  public Bitmap upBitmapShow(){
        if(currentFrame < 13){
            currentFrame++;
        }else{
            currentFrame = 0;
        }
      return ImageManager.getBitmap(currentFrame);
    }

    public Bitmap holeBitmapShow(){
        currentFrame =0;
        return ImageManager.getBitmap(currentFrame);
    }

    /**
     * The first call after a non-negative frame jumps to -9. Later calls step through -8 to -1 and
     * then 0, after which the next call restarts at -9.
     */
    public Bitmap hitBitmapShow(){
        if(currentFrame>=0){
            currentFrame = -9;
        }else{
            currentFrame++;
        }
        return  ImageManager.getBitmap(currentFrame);
    }


    public int getCurrentFrameState(){
        return currentFrame;
    }


}
