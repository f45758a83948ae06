/*
 * Easing curve that rises fast and flattens near the end, mapping 0 to 0 and 1 to 1.
 */
package com.common.gdx.ui;

import com.badlogic.gdx.math.Interpolation;

class EaseOutQuart extends Interpolation {
    @Override
    public float apply (float t) {
            // Computes (t-1)^5 + 1; for example, t = 0.5 gives -0.03125 + 1 = 0.96875.
            t -= 1;
            return t * (t * t * t * t) + 1;
    }
}
