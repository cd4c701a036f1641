/*
 * Shows a waiting dialog with no title that the user cannot cancel. It is made of three square
 * spots that slide across a track one after another. The constructor builds the spots and one
 * endlessly repeating translation animator per spot. onStart starts every animator and onStop
 * cancels them, so the spots move only while the dialog is shown.
 */
package com.landalia.pluginmain.commonui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SpotsDialog  等待对话框，几个圆点按 HesitateInterpolator 从左向右移动
 */
public class SpotsDialog extends Dialog {

    private static final int SPOTS_COUNT = 3;
    private static final long DURATION = 1500;

    private final List<ObjectAnimator> animators = new ArrayList<>();

    public SpotsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        // The spot size is 10 dp converted to pixels: on a density of 2 that is 20 px, giving a
        // 400 px track and a window 60 px high.
        int spotSize = (int) (10 * context.getResources().getDisplayMetrics().density);
        int trackWidth = spotSize * 20;
        FrameLayout track = new FrameLayout(context);
        for (int i = 0; i < SPOTS_COUNT; i++) {
            View spot = new View(context);
            spot.setBackgroundColor(0xff33b5e5);
            track.addView(spot, new FrameLayout.LayoutParams(spotSize, spotSize));
            // Each spot starts one spot width left of the track, hidden past its edge, and ends at
            // the track's right edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(spot, "translationX", -spotSize, trackWidth);
            animator.setDuration(DURATION);
            // The spots follow one another along the track.
            animator.setStartDelay(i * DURATION / 6);
            // The start delays are 0, 250 and 500 ms for the three spots; a start delay applies
            // only before the first run, not between repeats.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new HesitateInterpolator());
            animators.add(animator);
        }
        setContentView(track, new ViewGroup.LayoutParams(trackWidth, spotSize * 3));
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ObjectAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
    }
}
