// Working replacement for the android-wheel library's picker (kankan.wheel.widget.WheelView): a
// vertical wheel that shows the adapter's items around the current one, moves with the finger and
// settles on the item nearest the centre; a tap above or below the centre moves to the tapped item.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Unlike the android-wheel WheelView, this one has no fling, no cyclic mode and no animated
 * scrolling: items move only while the finger drags, and the wheel settles the moment it is
 * released.
 */
public class WheelView extends View {
	/** 默认可见项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 选中框线条颜色 */
	private static final int CENTER_LINE_COLOR = 0xFF5A9BD5;
	/** 选中框底色 */
	private static final int CENTER_BAND_COLOR = 0x205A9BD5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;

	/** 拖动中的偏移, 正数表示内容向下移 */
	private int scrollingOffset;
	private boolean isScrolling;
	private float lastTouchY;
	private final int touchSlop;

	/** 当前项附近的项视图, 第一个子视图是第 firstItem 项 */
	private final LinearLayout itemsLayout;
	private int firstItem;
	private boolean itemsDirty = true;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint linePaint = new Paint();
	private final Paint bandPaint = new Paint();

	/**
	 * Only this two-argument constructor exists. The library also offers WheelView(Context) and a
	 * three-argument one, so code that builds the wheel from a Context alone does not compile
	 * against this class.
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(CENTER_LINE_COLOR);
		linePaint.setStrokeWidth(2);
		bandPaint.setColor(CENTER_BAND_COLOR);
	}

	/**
	 * Unlike the library, this registers no data-set observer on the adapter, so a change in the
	 * adapter's items is not picked up on its own.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		scrollingOffset = 0;
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中第 index 项; 超出范围时不变.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			scrollingOffset = 0;
			changeCurrentItem(index);
			invalidate();
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		itemsDirty = true;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * 重新取当前项上下各 visibleItems/2+1 项的视图.
	 */
	private void buildItems() {
		itemsLayout.removeAllViews();
		itemsDirty = false;
		if (viewAdapter == null) {
			return;
		}
		int half = visibleItems / 2 + 1;
		int first = Math.max(0, currentItem - half);
		int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + half);
		firstItem = first;
		for (int i = first; i <= last; i++) {
			View view = viewAdapter.getItem(i, null, itemsLayout);
			if (view != null) {
				itemsLayout.addView(view, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	private int getItemHeight() {
		return itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();

		buildItems();
		int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - paddingH),
						widthMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		itemsLayout.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		int width = itemsLayout.getMeasuredWidth() + paddingH;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = getItemHeight() * visibleItems + paddingV;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
		// 按最终宽度排好项视图
		layoutItems(width - paddingH);
	}

	private void layoutItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (itemsDirty) {
			buildItems();
			layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
		}
		int itemHeight = getItemHeight();
		int centerTop = (getHeight() - itemHeight) / 2;

		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), centerTop + (firstItem - currentItem) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		// The library draws a centre drawable with top and bottom shadow gradients; here a
		// translucent band and two lines mark the current item instead.
		canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, bandPaint);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				if (Math.abs(event.getY() - lastTouchY) < touchSlop) {
					break;
				}
				isScrolling = true;
				notifyScrollingStarted();
			}
			int delta = (int) (event.getY() - lastTouchY);
			lastTouchY += delta;
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
			if (isScrolling) {
				finishScrolling();
			} else {
				scrollToTapped(event.getY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isScrolling) {
				finishScrolling();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 按拖动距离移动; 偏移过半项时换到相邻项, 首尾不再越过.
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		if (itemHeight == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int pos = Math.min(currentItem, count - 1);
		scrollingOffset += delta;
		while (scrollingOffset > itemHeight / 2 && pos > 0) {
			pos--;
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset < -itemHeight / 2 && pos < count - 1) {
			pos++;
			scrollingOffset += itemHeight;
		}
		if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		if (pos != currentItem) {
			changeCurrentItem(pos);
		}
		invalidate();
	}

	/**
	 * 松手: 停在当前项上.
	 */
	private void finishScrolling() {
		// The library scrolls the leftover offset away with an animation before it reports the
		// end; here the offset drops to zero at once and listeners hear of the finish straight
		// away.
		isScrolling = false;
		scrollingOffset = 0;
		invalidate();
		notifyScrollingFinished();
	}

	/**
	 * 点在中间项以外时, 转到被点的那一项.
	 */
	private void scrollToTapped(float y) {
		int itemHeight = getItemHeight();
		if (itemHeight == 0) {
			return;
		}
		int items = Math.round((y - getHeight() / 2f) / itemHeight);
		int target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + items));
		if (target != currentItem) {
			notifyScrollingStarted();
			setCurrentItem(target);
			notifyScrollingFinished();
		}
	}
}
