/*
 * Runs a whack-a-mole round on a SurfaceView. surfaceCreated starts a game thread whose run loop
 * places mice, draws a frame and advances a frame counter about every 80 ms. Meanwhile
 * onTouchEvent, on the UI thread, marks tapped mice as hit in the same mousePos array. Drawing
 * maps each cell's state to a MouseObject, which picks its bitmap from ImageManager, so this view
 * relies on ConstantValues.initValues and ImageManager.init having run first. Once
 * ConstantValues.GAMETIME has passed, the loop stops and opens the Again activity with the hit
 * count.
 */
package com.landalia.picmontage.games.gamehitmouse;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.landalia.picmontage.R;

/**
 * Game view with a 4x4 grid; mousePos[i*ROWS+j] holds column i, row j, where 0 is an empty hole, 1 a
 * mouse up and 2 a mouse hit.
 */
public class HitMouseView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
    private Thread thread;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Read by the game thread on each pass; volatile so that surfaceDestroyed on the UI thread
     * stops the loop after its current pass.
     */
    private volatile boolean flag;
    private Canvas canvas;
    private Paint paint = null;
    /**
     * Counts 0 to 10 in logic(); new mice are placed only on the pass after it wraps back to 0.
     */
    private int currentFrame = 0;

    private int[] mousePos = new int[ConstantValues.ROWS * ConstantValues.COLUNMS];
    /**
     * Starts true, so the very first loop pass places mice at once.
     */
    private boolean isOverMouseAction = true;
    /**
     * One animation counter per cell, indexed like mousePos; filled in surfaceCreated before the
     * thread starts.
     */
    private MouseObject[] mouseObjectArray = new MouseObject[mousePos.length];

    private  int hitMouseNumber = 0;//返回到主活动时得到的打到的老鼠数目

    SoundPool soundPool = null;
    int hitMouseMusicId = 0;
    int[]   hitClickMusic = new int[2];

     /**
      * endTime-startTime is the elapsed game time; it drives both the countdown text and the end
      * of the round.
      */
     private long startTime;
     private long endTime;
    Resources resources;
    public HitMouseView(Context context) {
        this(context,null);
    }

    public HitMouseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HitMouseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        setFocusable(true);

        //声音的处理
         soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
         hitMouseMusicId = soundPool.load(context,R.raw.mouse1,1);
         hitClickMusic[0] = soundPool.load(context,R.raw.hit1,1);
         hitClickMusic[1] = soundPool.load(context,R.raw.hit2,1);

         MedieManager.playMusic(context);

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        flag = true;


        // New objects are made each time the surface is created, so every cell's animation
        // restarts from frame 0.
        for (int i=0;i< mouseObjectArray.length;i++){
            mouseObjectArray[i] = new MouseObject();
        }

        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only clears the flag; the thread exits after finishing its current pass.
        flag = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pool is built once in the constructor, so after this release the view cannot play
        // sound again.
        soundPool.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The grid fills the band from a quarter to three quarters of the screen height, because
        // BOX_HEIGHT is an eighth of the height and there are four rows; taps outside the band are
        // ignored but still consumed.
        if(x<=ConstantValues.SCREEN_WIDTH && y<=ConstantValues.SCREEN_HEIGNT*3/4 && y>=ConstantValues.SCREEN_HEIGNT/4){
            // Example on an 800x1600 screen, where BOX_WIDTH and BOX_HEIGHT are both 200: a tap at
            // (450, 1000) gives xIndex 2 and yIndex (1000-400)/200 = 3, which is cell 2*4+3 = 11.
            // A tap exactly on the right or bottom edge gives index 4, and the checks below pull
            // it back to 3.
            int xIndex = (int)(x/ConstantValues.BOX_WIDTH);
            int yIndex = (int) ((y-ConstantValues.SCREEN_HEIGNT/4)/ConstantValues.BOX_HEIGHT);
            //如果点到了底下按钮范围内了也相当于点到最后一列（边界）的格子中了
            if(xIndex == ConstantValues.COLUNMS){
                xIndex = ConstantValues.COLUNMS - 1;
            }
            if(yIndex == ConstantValues.ROWS){
                yIndex = ConstantValues.ROWS - 1;
            }
            // Only a raised mouse (1) counts. Tapping a hit mouse or an empty hole does nothing,
            // so each mouse scores at most once per placement.
            if(mousePos[xIndex*ConstantValues.ROWS+yIndex] == 1){
                mousePos[xIndex*ConstantValues.ROWS+yIndex] = 2;

                hitMouseNumber++;

                //播放音乐
                soundPool.play(hitClickMusic[0],1,1,0,0,1);
                soundPool.play(hitMouseMusicId,1,1,0,0,1);
                soundPool.play(hitClickMusic[1],1,1,0,0,1);
            }
        }
        return true;
    }

    @Override
    public void run() {
        // Timing starts when the thread starts, which happens each time the surface is created.
        startTime = System.currentTimeMillis();
        endTime = startTime;
        while (flag){
            long start = System.currentTimeMillis();
            // Truncates to a whole number from MIN_MOUSE_NUMBERS to MAX_MOUSE_NUMBERS.
            int mouseNumbers = (int)(Math.random()*(ConstantValues.MAX_MOUSE_NUMBERS-ConstantValues.MIN_MOUSE_NUMBERS+1)+ConstantValues.MIN_MOUSE_NUMBERS);//随机得到一个预投放老鼠的数目，2-4
            // New mice are placed only when logic() has just wrapped the frame counter. That
            // happens on every eleventh pass, about 880 ms at the 80 ms pace.
            if (isOverMouseAction){
                //mousePos[i] 分三种情况讨论：  1：代表发出老鼠，0：代表空洞,2:代表老鼠被击打

                for (int i=0;i<mousePos.length;i++){
                    // Clearing also drops the hit marks (2) from the last placement.
                    mousePos[i] = 0;
                }
                //得到了这个老鼠数目，对老鼠放大洞去
                for (int i=0;i<mouseNumbers;i++){
                    int r = (int)(Math.random()*mousePos.length);//得到一个  0-15的随机数

                    if(mousePos[r] == 0){
                        mousePos[r] = 1;
                    }else{
                        // On a taken cell the loop repeats this turn, so exactly mouseNumbers
                        // distinct cells get a mouse. It always ends, because at most 4 of the 16
                        // cells are taken.
                        i--;
                    }
                }
            }
            myDraw(mousePos);
            logic();
            long end = System.currentTimeMillis();


            // Pads each pass to at least 80 ms; a slower pass goes straight on without sleeping.
            if(end-start <  80){
                try {
                    Thread.sleep(80-(end-start));
                } catch (InterruptedException e) {
                }
            }
            // endTime is set after drawing, so the countdown drawn on a pass reflects the time up
            // to the previous pass.
            endTime = end;
            //游戏时间完了就交出成绩，然后 停止循环退出界面。
            if(endTime-startTime > ConstantValues.GAMETIME){
                  /********
                   * 让所有老鼠的空洞的状态都为零消失，防止一直显示老鼠钻出来
                   */
                for (int i=0;i<mousePos.length;i++){
                    mousePos[i] = 0;
                }

                //知道了游戏打到的老鼠数目后就可以跳到再来一次界面了
                flag = false;

                //把信息显示到界面上去
                Intent intent = new Intent(getContext(),Again.class);

                // The score goes to Again under the key "MouseNumbers" and is then reset, so a
                // later round starts from zero.
                intent.putExtra("MouseNumbers",hitMouseNumber);
                hitMouseNumber = 0;

                getContext().startActivity(intent);
            }

        }
    }

    private void myDraw(int[] mousePos){
        try {
            // lockCanvas returns null while the surface is unavailable, and then nothing is drawn
            // or posted.
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(0,0,this.getWidth(),this.getHeight(),paint);
                resources = this.getResources();
                // 背景图按屏幕大小缩放后再画
                Bitmap b = BitmapFactory.decodeResource(resources,R.drawable.background);
                Matrix matrix= new Matrix();
                // The scale factors stretch the bitmap to exactly SCREEN_WIDTH by SCREEN_HEIGNT,
                // ignoring its aspect ratio; this decode and scale repeat on every frame.
                matrix.setScale((float)ConstantValues.SCREEN_WIDTH/b.getWidth(),(float)ConstantValues.SCREEN_HEIGNT/b.getHeight());
                Bitmap bitmap=Bitmap.createBitmap(b,0,0,b.getWidth(),b.getHeight(),matrix,true);
                canvas.drawBitmap(bitmap,0,0,paint);



                //接着在背景图片上面画其他东西,将图片放到一张画布上
                paint.setTextSize(33);
                paint.setColor(Color.RED);
                // Both text lines sit in the strip above the grid, whose top is at
                // SCREEN_HEIGNT/4: the score one box height above it, the countdown half a box
                // above it.
                canvas.drawText("获得地鼠："+Integer.toString(hitMouseNumber),(float)(ConstantValues.BOX_WIDTH*1.2),(float)(ConstantValues.SCREEN_HEIGNT/4-ConstantValues.BOX_HEIGHT),paint);
                // The countdown is in whole seconds by integer division: with 12,300 ms elapsed it
                // shows (45000-12300)/1000 = 32.
                canvas.drawText("倒  计  时："+(ConstantValues.GAMETIME-(endTime-startTime))/1000,(float)(ConstantValues.BOX_WIDTH*1.2),(float)(ConstantValues.SCREEN_HEIGNT/4-ConstantValues.BOX_HEIGHT*0.5),paint);


                //绘制老鼠
                drawFrame(currentFrame,canvas, paint);
            }
        }catch(Exception e){

        }finally{
            // Unlocks only a canvas that was actually locked, and does so even if drawing threw,
            // since the catch above swallows every exception.
            if (canvas != null)
                surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Cell (i, j) is drawn at x = BOX_WIDTH*i and y = BOX_HEIGHT*j + SCREEN_HEIGNT/4, the same
     * layout that onTouchEvent inverts. Each getter call advances that cell's MouseObject counter,
     * so a cell takes one animation step per drawn frame.
     */
    private void drawFrame(int currentFrame, Canvas canvas, Paint paint) {
        paint.setColor(Color.BLACK);
        for(int i=0;i<ConstantValues.COLUNMS;i++){
            for(int j=0;j<ConstantValues.ROWS;j++ ){
                int cell = i*ConstantValues.ROWS+j;
                if(mousePos[cell] == 1){
                    canvas.drawBitmap(mouseObjectArray[cell].upBitmapShow(),ConstantValues.BOX_WIDTH*i,ConstantValues.BOX_HEIGHT*j+ConstantValues.SCREEN_HEIGNT/4,paint);
                }else if(mousePos[cell] == 0){
                    canvas.drawBitmap(mouseObjectArray[cell].holeBitmapShow(),ConstantValues.BOX_WIDTH*i,ConstantValues.BOX_HEIGHT*j+ConstantValues.SCREEN_HEIGNT/4,paint);
                }else if(mousePos[cell] == 2){
                    canvas.drawBitmap(mouseObjectArray[cell].hitBitmapShow(),ConstantValues.BOX_WIDTH*i,ConstantValues.BOX_HEIGHT*j+ConstantValues.SCREEN_HEIGNT/4,paint);

                }

            }
        }
    }

    /**
     * Cycles currentFrame from 0 to 10. The pass that sees 10 resets it and sets
     * isOverMouseAction, so the next pass places new mice.
     */
    private void logic(){
        if(currentFrame <10){
            currentFrame++;
            isOverMouseAction = false;
        }else{
            currentFrame = 0;
            isOverMouseAction = true;
        }
    }

}
