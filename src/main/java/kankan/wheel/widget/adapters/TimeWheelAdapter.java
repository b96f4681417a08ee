/*
 * Feeds a wheel from a list of ExpressSendTime pickup slots; each row joins timeStart and timeEnd
 * with a dash, and a null list counts as zero items.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import com.zenbetec.express.bean.ExpressSendTime;

import java.util.List;

/**
 * 取件时间滚轮：每项显示"开始-结束"
 */
public class TimeWheelAdapter extends AbstractWheelTextAdapter {

	private List<ExpressSendTime> timeList;

	public TimeWheelAdapter(Context context, List<ExpressSendTime> timeList) {
		super(context);
		this.timeList = timeList;
	}

	@Override
	public int getItemsCount() {
		return timeList == null ? 0 : timeList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		ExpressSendTime time = timeList.get(index);
		// A null start or end shows as the text "null", because string concatenation prints it
		// that way.
		return time.getTimeStart() + "-" + time.getTimeEnd();
	}
}
