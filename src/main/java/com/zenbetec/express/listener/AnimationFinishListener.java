/*
 * Called when an animation ends, to run work held back until then.
 */
package com.zenbetec.express.listener;

public interface AnimationFinishListener {

	public void finishAnimation();
}
