/*
 * No-argument callback that implementers receive when a timed period finishes.
 */
package com.zenbetec.express.observable;

public interface OnTimeFinishListener {
    void onTimeFinish();
}
