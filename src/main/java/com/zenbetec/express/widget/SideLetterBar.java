package com.zenbetec.express.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 列表右边的字母索引条：按住或滑到某个字母，列表跳到以这个字母开头的分组，并在中间显示这个字母。
 * 列表的适配器实现SectionIndexer，getPositionForSection收到的是字母（如'A'）。
 */
public class SideLetterBar extends View {

	private static final char[] LETTERS = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
			'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private ListView mListView;
	/** 显示当前字母的提示框 */
	private TextView mDialogText;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public void setTextView(TextView dialogText) {
		mDialogText = dialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int itemHeight = getMeasuredHeight() / LETTERS.length;
		int index = itemHeight > 0 ? (int) event.getY() / itemHeight : 0;
		if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		} else if (index < 0) {
			index = 0;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setText(String.valueOf(LETTERS[index]));
			}
			ListAdapter adapter = mListView.getAdapter();
			int headerCount = 0;
			if (adapter instanceof HeaderViewListAdapter) {
				headerCount = mListView.getHeaderViewsCount();
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof SectionIndexer) {
				int position = ((SectionIndexer) adapter).getPositionForSection(LETTERS[index]);
				// 没有这个字母开头的项
				if (position != -1) {
					mListView.setSelection(position + headerCount);
				}
			}
		} else if (mDialogText != null) {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getMeasuredHeight() / LETTERS.length;
		mPaint.setTextSize(Math.min(itemHeight, getMeasuredWidth()) * 0.8f);
		float x = getMeasuredWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), x, itemHeight * (i + 1) - itemHeight * 0.2f, mPaint);
		}
	}
}
