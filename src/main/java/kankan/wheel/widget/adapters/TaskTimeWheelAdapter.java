/*
 * Feeds a wheel from a list of TaskTimeInfo slots. Each row joins begin and end with a dash, so
 * begin "9:00" and end "11:00" show as "9:00-11:00".
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import com.zenbetec.express.bean.TaskTimeInfo;

import java.util.List;

/**
 * 配送时间段滚轮：每项显示"开始-结束"
 */
public class TaskTimeWheelAdapter extends AbstractWheelTextAdapter {

	private List<TaskTimeInfo> taskTimeInfoList;

	public TaskTimeWheelAdapter(Context context, List<TaskTimeInfo> taskTimeInfoList) {
		super(context);
		this.taskTimeInfoList = taskTimeInfoList;
	}

	@Override
	public int getItemsCount() {
		// A null list gives a wheel with no rows instead of throwing.
		return taskTimeInfoList == null ? 0 : taskTimeInfoList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		TaskTimeInfo taskTimeInfo = taskTimeInfoList.get(index);
		return taskTimeInfo.getBegin() + "-" + taskTimeInfo.getEnd();
	}
}
