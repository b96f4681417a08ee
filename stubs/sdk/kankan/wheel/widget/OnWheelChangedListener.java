// Working replacement for the android-wheel library's change listener (kankan.wheel.widget.OnWheelChangedListener).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	/**
	 * 当前项改变时调用.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
