// Working replacement for the android-wheel library's adapter interface (kankan.wheel.widget.adapters.WheelViewAdapter).
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * 第 index 项的视图.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
