/*
 * Builds NoDataView straight from attribute sets. nodata_text fills the main text, nodata_if_todo
 * set to true shows the second text carrying nodata_todo_text, and a view built with no attributes
 * hides that second text.
 */
package com.zenbetec.express.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;

@RunWith(RobolectricTestRunner.class)
public class NoDataViewTest {

	@Test
	public void takesItsTextsAndTodoFlagFromTheLayoutAttributes() {
		NoDataView shown = new NoDataView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.nodata_text, "暂无订单").addAttribute(R.attr.nodata_if_todo, "true")
				.addAttribute(R.attr.nodata_todo_text, "去逛逛").build());
		assertEquals("暂无订单", ((TextView) shown.findViewById(R.id.textview_nodata)).getText().toString());
		TextView todo = (TextView) shown.findViewById(R.id.textview_nodata_todo);
		assertEquals(View.VISIBLE, todo.getVisibility());
		assertEquals("去逛逛", todo.getText().toString());

		NoDataView plain = new NoDataView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		assertEquals(View.GONE, plain.findViewById(R.id.textview_nodata_todo).getVisibility());
	}
}
