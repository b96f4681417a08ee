/*
 * Runs LocalGoodsDaoHelper.deleteAll on a background thread, then notifyDataSetChanged on the same
 * helper.
 */
package com.zenbetec.express.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;

public class DeleteGoodsInCartTask extends AsyncTask<Void, Void, Void> {

	private Context mContext;

	public DeleteGoodsInCartTask(Context context) {
		mContext = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		LocalGoodsDaoHelper.getInstance(mContext).deleteAll();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground returns, so the notification follows the
		// delete.
		LocalGoodsDaoHelper.getInstance(mContext).notifyDataSetChanged();
	}

}
