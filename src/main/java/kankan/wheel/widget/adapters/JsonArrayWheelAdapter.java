/*
 * Feeds a wheel from a JSON array of objects; each row shows the object's field named by the name
 * argument, so with name "name" a row shows that object's name value.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON数组滚轮（省、市、区）：每项显示数组中对象的name字段
 */
public class JsonArrayWheelAdapter extends AbstractWheelTextAdapter {

	private JSONArray jsonArray;
	private String name;

	public JsonArrayWheelAdapter(Context context, JSONArray jsonArray, String name) {
		super(context);
		this.jsonArray = jsonArray;
		this.name = name;
	}

	@Override
	public int getItemsCount() {
		return jsonArray == null ? 0 : jsonArray.length();
	}

	@Override
	protected CharSequence getItemText(int index) {
		JSONObject item = jsonArray.optJSONObject(index);
		// An entry that is not an object shows an empty row, and a missing field gives optString's
		// empty default.
		return item == null ? "" : item.optString(name);
	}
}
