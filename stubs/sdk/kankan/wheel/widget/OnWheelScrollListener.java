// Working replacement for the android-wheel library's scroll listener (kankan.wheel.widget.OnWheelScrollListener).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	/**
	 * 开始拖动时调用.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 拖动结束, 滚轮停在某一项上时调用.
	 */
	void onScrollingFinished(WheelView wheel);
}
