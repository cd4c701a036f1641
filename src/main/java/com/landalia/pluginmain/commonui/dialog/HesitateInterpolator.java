/*
 * Maps animation progress to a curve that moves fast at both ends and slows around the midpoint,
 * made from two square-root halves.
 */
package com.landalia.pluginmain.commonui.dialog;

import android.view.animation.Interpolator;

/**
 * @ClassName: HesitateInterpolator  定义动画的插入器
 */

class HesitateInterpolator implements Interpolator {

    /**
     * result[0, 1]
     */
    private static double POW = 0.5;

    @Override
    public float getInterpolation(float input) {
        // Doubling picks the half, e.g. 0.125 returns 0.25, 0.875 returns 0.75.
        if ((input *= 2.0f) < 1.0f) {
            // out
            return (float) (0.5f * Math.pow(input, POW));
        }

        // in
        return (float) (-0.5f * (Math.pow(2.0f - input, POW)) + 1.0f);
    }
}
