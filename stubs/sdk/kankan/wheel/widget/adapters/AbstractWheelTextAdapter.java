// Working replacement for the android-wheel library's text adapter base
// (kankan.wheel.widget.adapters.AbstractWheelTextAdapter): each item is a one-line centred TextView
// showing getItemText(index).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds each row as a padded, single-line, end-ellipsized TextView, reusing a TextView
 * convertView; the text colour is fixed here, while android-wheel's class has setTextColor.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private static final int DEFAULT_TEXT_SIZE = 24;
	private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	/** 每项上下留白(dp) */
	private static final int ITEM_PADDING_DP = 8;

	protected Context context;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 字号, 单位 sp.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 第 index 项显示的文字.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING_DP,
				context.getResources().getDisplayMetrics());
		view.setPadding(0, padding, 0, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
		view.setEllipsize(TextUtils.TruncateAt.END);
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		return view;
	}
}
