/*
 * A GridView that shows full-width header and footer rows by wrapping the caller's adapter in
 * HeaderViewGridAdapter. Each header or footer takes a whole row of N cells: the first cell holds
 * the view inside FullWidthFixedViewLayout, and the other N-1 cells are invisible placeholders.
 * The data's last row is padded with empty cells. The column count is pushed into the wrapper in
 * setAdapter, setNumColumns and after every measure, because AUTO_FIT is resolved only during
 * layout and all position arithmetic depends on it.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可以加头部和尾部的GridView：每个头部/尾部占满一整行（后面用看不见的占位补齐一行），
 * 点击回调里的position已经减去了头部所占的格子，直接对应数据的下标。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/** 一个头部或尾部 */
	private static class FixedViewInfo {
		/**
		 * The caller's own view. removeFixedViewInfo matches entries by identity against this
		 * field.
		 */
		View view;
		/** 包住view、宽度占满整行的布局 */
		ViewGroup viewContainer;
	}

	/**
	 * List order is row order: entry i is shown on header row i.
	 */
	private ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();
	private ArrayList<FixedViewInfo> mFooterViewInfos = new ArrayList<FixedViewInfo>();
	/** setNumColumns设置的列数 */
	private int mRequestedNumColumns = AUTO_FIT;
	private OnItemClickListener mOnItemClickListener;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		mHeaderViewInfos.add(createFixedViewInfo(v));
		// The wrapper reads these lists directly, so headers added before setAdapter show up too;
		// after setAdapter the notify redraws the grid.
		notifyWrapperChanged();
	}

	public void addFooterView(View v) {
		mFooterViewInfos.add(createFixedViewInfo(v));
		notifyWrapperChanged();
	}

	public boolean removeHeaderView(View v) {
		boolean removed = removeFixedViewInfo(v, mHeaderViewInfos);
		notifyWrapperChanged();
		return removed;
	}

	public boolean removeFooterView(View v) {
		boolean removed = removeFixedViewInfo(v, mFooterViewInfos);
		notifyWrapperChanged();
		return removed;
	}

	private FixedViewInfo createFixedViewInfo(View v) {
		FixedViewInfo info = new FixedViewInfo();
		FrameLayout fl = new FullWidthFixedViewLayout(getContext());
		// The caller's width and height are copied into FrameLayout params for the view and
		// AbsListView params for the container, the type GridView expects for its children.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp != null) {
			v.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
			fl.setLayoutParams(new AbsListView.LayoutParams(lp.width, lp.height));
		}
		fl.addView(v);
		info.view = v;
		info.viewContainer = fl;
		return info;
	}

	private boolean removeFixedViewInfo(View v, ArrayList<FixedViewInfo> where) {
		for (int i = 0; i < where.size(); i++) {
			FixedViewInfo info = where.get(i);
			if (info.view == v) {
				// The view is detached from its container so it can be added somewhere else. Only
				// the first matching entry is removed.
				info.viewContainer.removeView(v);
				where.remove(i);
				return true;
			}
		}
		return false;
	}

	private void notifyWrapperChanged() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewGridAdapter) {
			((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter clears the grid without creating a wrapper.
		if (adapter == null) {
			super.setAdapter(null);
			return;
		}
		HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(adapter);
		// The column count is set before GridView sees the wrapper, so the first getCount already
		// includes header rows and padding cells.
		wrapper.setNumColumns(getNumColumnsCompatible());
		super.setAdapter(wrapper);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mRequestedNumColumns = numColumns;
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewGridAdapter) {
			((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumnsCompatible());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wrapper only notifies when the count actually changes, so pushing it on every
		// measure does not start a layout loop.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// AUTO_FIT时列数在测量后才知道
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewGridAdapter) {
			((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumnsCompatible());
		}
	}

	/**
	 * Before the first measure with AUTO_FIT, both getNumColumns and the stored request are -1, so
	 * 1 is used. After setNumColumns(3) but before layout, 3 is used.
	 */
	private int getNumColumnsCompatible() {
		int numColumns = getNumColumns();
		if (numColumns > 0) {
			return numColumns;
		}
		return mRequestedNumColumns > 0 ? mRequestedNumColumns : 1;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		// GridView calls ItemClickHandler instead of the caller's listener, so positions can be
		// remapped first. Clearing passes null through.
		super.setOnItemClickListener(listener == null ? null : new ItemClickHandler());
	}

	/**
	 * 把网格的位置换成数据的位置再回调
	 */
	private class ItemClickHandler implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// For example, with 2 headers and 3 columns, grid position 7 becomes data position 1.
			// Header cells 0–5 give a negative result and are dropped.
			int resPos = position - mHeaderViewInfos.size() * getNumColumnsCompatible();
			if (resPos >= 0) {
				mOnItemClickListener.onItemClick(parent, view, resPos, id);
			}
		}
	}

	/**
	 * 宽度占满GridView的一整行
	 */
	private class FullWidthFixedViewLayout extends FrameLayout {

		FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			// The cell's own column is replaced by the grid's left padding plus this layout's
			// padding. The layout is shifted horizontally by the difference so the header starts
			// at the row's left edge.
			int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft() + getPaddingLeft();
			// 放在一行的最左边
			if (realLeft != left) {
				offsetLeftAndRight(realLeft - left);
			}
			super.onLayout(changed, left, top, right, bottom);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// For example, a 720px grid with 16px padding on each side makes a 688px-wide
			// container whatever the column width is. The measure mode GridView passed in is kept.
			int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 把头部、数据、尾部排成网格的适配器：头部和尾部各占一行，数据的最后一行用空格补齐
	 */
	private class HeaderViewGridAdapter implements WrapperListAdapter {

		private final DataSetObservable mDataSetObservable = new DataSetObservable();
		private final ListAdapter mAdapter;
		/**
		 * This starts at 1 and is replaced through setNumColumns before the wrapper is used.
		 */
		private int mNumColumns = 1;

		HeaderViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		void setNumColumns(int numColumns) {
			// Notifying on every call would make each measure pass start another layout.
			if (mNumColumns != numColumns) {
				mNumColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		void notifyDataSetChanged() {
			mDataSetObservable.notifyChanged();
		}

		private int getHeadersCount() {
			return mHeaderViewInfos.size();
		}

		/** 数据加上补齐最后一行的空格的个数 */
		private int getAdapterAndPlaceHolderCount() {
			// For example, 7 items in 3 columns gives ceil(7/3) = 3 rows, or 9 cells, 2 of them
			// placeholders. 0 items gives 0.
			return (int) (Math.ceil(1f * mAdapter.getCount() / mNumColumns) * mNumColumns);
		}

		@Override
		public int getCount() {
			// For example, 2 headers, 1 footer, 3 columns and 7 items give (2+1)*3 + 9 = 18 cells.
			return (getHeadersCount() + mFooterViewInfos.size()) * mNumColumns + getAdapterAndPlaceHolderCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty() && getHeadersCount() == 0 && mFooterViewInfos.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header, placeholder and footer cells are disabled, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				return false;
			}
			// Past the header rows, a position maps to a data index by subtracting headers ×
			// columns. Padding and footer cells fall beyond the data count and stay disabled.
			int adjPosition = position - numHeadersAndPlaceholders;
			if (adjPosition < mAdapter.getCount()) {
				return mAdapter.isEnabled(adjPosition);
			}
			return false;
		}

		@Override
		public Object getItem(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				return null;
			}
			int adjPosition = position - numHeadersAndPlaceholders;
			if (adjPosition < mAdapter.getCount()) {
				return mAdapter.getItem(adjPosition);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Header, padding and footer cells all get id -1.
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			int adjPosition = position - numHeadersAndPlaceholders;
			if (adjPosition >= 0 && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItemId(adjPosition);
			}
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				// For example, with 3 columns position 4 is in row 1 (the second header) at column
				// 1, so it gets a placeholder.
				ViewGroup headerContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
				if (position % mNumColumns == 0) {
					return headerContainer;
				}
				// 头部这一行其余的格子：看不见，高度和头部一样
				return createPlaceHolder(parent, headerContainer.getHeight());
			}
			int adjPosition = position - numHeadersAndPlaceholders;
			int adapterCount = mAdapter.getCount();
			if (adjPosition < adapterCount) {
				// Only data cells receive convertView. Header and footer cells return the held
				// containers, and placeholders are newly created each time.
				return mAdapter.getView(adjPosition, convertView, parent);
			}
			// Padding cells in the last data row have zero minimum height, so the data cells set
			// that row's height.
			if (adjPosition < getAdapterAndPlaceHolderCount()) {
				return createPlaceHolder(parent, 0);
			}
			// For example, with 2 header rows, 3 columns and 7 items (9 data cells), position 15
			// gives adjPosition 9 and footerPosition 0, which is the first footer's container.
			int footerPosition = adjPosition - getAdapterAndPlaceHolderCount();
			ViewGroup footerContainer = mFooterViewInfos.get(footerPosition / mNumColumns).viewContainer;
			if (footerPosition % mNumColumns == 0) {
				return footerContainer;
			}
			// The placeholder copies the container's current laid-out height, which is 0 until the
			// footer has been laid out once.
			return createPlaceHolder(parent, footerContainer.getHeight());
		}

		private View createPlaceHolder(ViewGroup parent, int height) {
			View placeHolder = new View(parent.getContext());
			// INVISIBLE keeps the cell's space in the row but draws nothing.
			placeHolder.setVisibility(View.INVISIBLE);
			placeHolder.setMinimumHeight(height);
			return placeHolder;
		}

		@Override
		public int getItemViewType(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			int adjPosition = position - numHeadersAndPlaceholders;
			if (adjPosition >= 0 && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItemViewType(adjPosition);
			}
			// 头部、尾部和占位不回收
			return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public int getViewTypeCount() {
			// Header, footer and placeholder cells report ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which
			// the recycler does not count, so no extra type slot is needed.
			return mAdapter.getViewTypeCount();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// The observer is registered with both: header and footer changes arrive through
			// mDataSetObservable, and data changes come straight from the wrapped adapter.
			mDataSetObservable.registerObserver(observer);
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.unregisterObserver(observer);
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}
	}
}
