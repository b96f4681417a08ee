/*
 * Callback that hands implementers a View as the response to a parabola animation.
 */
package com.zenbetec.express.observable;

import android.view.View;

/**
 * 抛物线动画响应
 */
public interface OnParabolaListener {
    void notifyOnParabola(View view);
}
