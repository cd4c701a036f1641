package com.landalia.picmontage.view.dialog;

import android.view.animation.Interpolator;

/**
 * Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with a square-root curve on each half.
 */
class HesitateInterpolator implements Interpolator {
    private static double POW = 0.5;

    // Quick start, slows down around the midpoint, then speeds up towards the end
    @Override
    public float getInterpolation(float input) {
        // E.g. 0.125 gives sqrt(0.25)*0.5 = 0.25, and 0.875 gives 1 - 0.25 = 0.75.
        return input < 0.5 ?
                (float) (Math.pow(input * 2, POW)) * 0.5f :
                ((float) (Math.pow((1 - input) * 2, POW)) * -0.5f + 1f);
    }

}
