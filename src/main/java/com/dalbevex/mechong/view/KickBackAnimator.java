/*
 * TypeEvaluator with a back-ease-out curve: the value runs past the target, then settles exactly
 * on it. The duration cancels out of the math, but setDuration must get a nonzero value first,
 * because 0/0 would give NaN.
 */
package com.dalbevex.mechong.view;

import android.animation.TypeEvaluator;

public class KickBackAnimator implements TypeEvaluator<Float> {
    private final float overshoot = 1.70158f;


    float mDuration = 0;

    public KickBackAnimator() {
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float result = calculate(mDuration * fraction, startValue, (endValue - startValue),
                mDuration);
        return result;
    }

    public Float calculate(float currentTime, float start, float distance, float totalTime) {
        // time runs from -1 to 0, giving start at fraction 0 and start+distance at fraction 1.
        float time = currentTime / totalTime - 1;
        // Worked example at fraction 0.5: time = -0.5 and the bracket is 0.25 * (2.70158 * -0.5 +
        // 1.70158) + 1 ≈ 1.088. The result is about 108.8% of the distance, which is the
        // overshoot.
        return distance * (time * time * ((overshoot + 1) * time + overshoot) + 1) + start;
    }
}
