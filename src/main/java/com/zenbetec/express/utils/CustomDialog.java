/*
 * Builds the app's custom dialogs from layout resources. Private make*Dialog helpers inflate a
 * layout into a Dialog with a transparent background and size it: bottom sheets take the full
 * width, and the centered, cart and update dialogs are 300dp wide. The public get* methods then
 * find buttons and text views by id, fill them and wire click handlers. Most handlers call the
 * caller's listener first and then dismiss, so the listener runs while the dialog is still
 * showing. No method calls show(), so callers must show the returned dialog. The user-name dialog
 * sends an update request itself, and the cart dialog writes the goods count to local storage.
 */
package com.zenbetec.express.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.zenbetec.express.R;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RefuseType;
import com.zenbetec.express.compont.RefuseTypeClickListener;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.network.HandleRequestResultInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialog {

	/**
	 * Bottom dialog with a tip and the layout's default button texts. OK runs btnListenerOk and
	 * then dismisses, while Cancel only dismisses. btnListenerOk is called without a null check,
	 * so it must be non-null.
	 */
	public static Dialog getBottomDialog(Context cont, String tip,
			final OnClickListener btnListenerOk) {
		final Dialog dialog = makeBottomDialog(cont);

		// The views are looked up on the dialog after makeBottomDialog has set its content, so
		// dialog_bottom must contain btn_OK, btnCancle and tv_tip.
		Button btnOK = (Button) dialog.findViewById(R.id.btn_OK);
		Button btndismiss = (Button) dialog.findViewById(R.id.btnCancle);
		TextView tv_tip = (TextView) dialog.findViewById(R.id.tv_tip);
		tv_tip.setText(tip);
		// 确定
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnListenerOk.onClick(v);
				dialog.dismiss();
			}
		});
		// 取消
		btndismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Stretches the window to full width at content height; the bottom gravity set in
		// makeBottomDialog keeps it at the bottom edge.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		return dialog;
	}
	/**
	 * Variant with caller-supplied texts for both buttons. Each button calls its own listener
	 * before dismissing, so both listeners are needed and must be non-null.
	 */
	public static Dialog getBottomDialog(Context cont, String tip,String btn1,String btn2,final OnClickListener posListenerOk,final OnClickListener navListenerOk) {
		final Dialog dialog = makeBottomDialog(cont);

		Button btnOK = (Button) dialog.findViewById(R.id.btn_OK);
		Button btndismiss = (Button) dialog.findViewById(R.id.btnCancle);
		btnOK.setText(btn1);
		btndismiss.setText(btn2);
		TextView tv_tip = (TextView) dialog.findViewById(R.id.tv_tip);
		tv_tip.setText(tip);
		// 确定
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				posListenerOk.onClick(v);
				dialog.dismiss();
			}
		});
		// 取消
		btndismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navListenerOk.onClick(v);
				dialog.dismiss();
			}
		});
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		return dialog;
	}
	/**
	 * Variant that takes string resource ids. An ok id of 0 or less keeps the layout's default OK
	 * text; for example, passing 0 leaves the button as inflated.
	 */
	public static Dialog getBottomDialog(Context cont, int tip,int ok,
			final OnClickListener btnListenerOk) {
		final Dialog dialog = makeBottomDialog(cont);

		Button btnOK = (Button) dialog.findViewById(R.id.btn_OK);
		Button btndismiss = (Button) dialog.findViewById(R.id.btnCancle);
		TextView tv_tip = (TextView) dialog.findViewById(R.id.tv_tip);
		tv_tip.setText(tip);
		if(ok>0){
		   btnOK.setText(ok);
		}
		// 确定
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnListenerOk.onClick(v);
				dialog.dismiss();
			}
		});
		// 取消
		btndismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/**
	 * Shared base for the bottom dialogs. It inflates dialog_bottom into a Dialog with the
	 * myDialogTheme style, pinned to the bottom edge with zero offsets, cancelable by an outside
	 * touch, and with a light dim behind it.
	 */
	private static Dialog makeBottomDialog(Context cont) {

		LayoutInflater inflater = (LayoutInflater) cont
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 整个界面布局
		View dialogView = inflater.inflate(R.layout.dialog_bottom, null);

		// 对话框
		final Dialog dialog = new Dialog(cont, R.style.myDialogTheme);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.BOTTOM;
		// A new LayoutParams is applied as a whole, so only gravity and offsets are set here. The
		// dim amount is added afterwards by reading back the window's current attributes.
		window.setAttributes(wl);

		// ColorDrawable 为类Drawable的子类，SDK中ColorDrawable的解释是:这个Drawable类颜色代替位图或图像
		Drawable d = new ColorDrawable(0x00000000);// 全透明
		window.setBackgroundDrawable(d);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.1f; // 黑暗度
		dialog.getWindow().setAttributes(lp);
		// FLAG_DIM_BEHIND is what makes the 0.1f dimAmount take effect; without it the backdrop
		// would not darken.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		return dialog;
	}

	/**
	 * Shared base for the centered dialogs. It inflates the given layout into a Dialog with no
	 * theme, a transparent background and outside-touch cancel. The width is 300dp, converted to
	 * pixels by DensityUtil, and the height fits the content.
	 */
	private static Dialog makeMiddleDialog(Context context, int resource) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(resource, null);
		final Dialog dialog = new Dialog(context);
		final Window window = dialog.getWindow();
		Drawable d = new ColorDrawable(0x00000000);// 全透明
		window.setBackgroundDrawable(d);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
		dialog.getWindow().setLayout(
				DensityUtil.dp2px(context, 300), LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/**
	 * Centered dialog whose layout must contain textview_title, button_ok and button_cancel. A
	 * null button text hides that button with GONE. A null listener still leaves its button able
	 * to dismiss the dialog.
	 */
	public static Dialog getMiddleDialog(Context context, int resource,
			CharSequence title, String positiveText, String negativeText,
			final OnClickListener positiveListener,
			final OnClickListener negativeListener) {
		final Dialog dialog = CustomDialog.makeMiddleDialog(context, resource);
		final TextView mTitleTextView = (TextView) dialog
				.findViewById(R.id.textview_title);
		mTitleTextView.setText(title);
		final Button mOkButton = (Button) dialog.findViewById(R.id.button_ok);
		final Button mCancelButton = (Button) dialog
				.findViewById(R.id.button_cancel);

		if (positiveText != null) {
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(positiveText);
		} else {
			mOkButton.setVisibility(View.GONE);
		}
		if (negativeText != null) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(negativeText);
		} else {
			mCancelButton.setVisibility(View.GONE);
		}

		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (negativeListener != null) {
					negativeListener.onClick(v);
				}
				dialog.dismiss();
			}
		});

		return dialog;
	}

	/**
	 * Callback that receives the trimmed new name right after the update request has been handed
	 * to ApiClient.
	 */
	public static interface ChangeUserNameListener {
		void onUserNameChanged(String name);
	}

	/**
	 * Name-change dialog. If the network check passes, OK sends ApiClient.updateUser with the
	 * field key "userName" and the trimmed text, then notifies the listener. OK dismisses the
	 * dialog whether or not the network was available.
	 */
	public static Dialog getChangeUserNameDialog(final Context context,
			final HandleRequestResultInterface activityHandler,
			final RequestQueue requestQueue, final ChangeUserNameListener listener) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_update_username,
				null);

		// Built inline instead of through makeMiddleDialog, but with the same window setup:
		// transparent background, outside-touch cancel and 300dp width.
		final Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();
		Drawable d = new ColorDrawable(0x00000000);// 全透明
		window.setBackgroundDrawable(d);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
		dialog.getWindow().setLayout(DensityUtil.dp2px(context, 300),
				LayoutParams.WRAP_CONTENT);

		TextView title_view = (TextView) dialog
				.findViewById(R.id.textview_title);
		final EditText editText = (EditText) dialog.findViewById(R.id.et_name);
		title_view.setText(context
				.getString(R.string.text_dialog_consignee_title));
		Button mOkButton = (Button) dialog.findViewById(R.id.button_ok);
		Button mCancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		mOkButton.setText(context.getString(R.string.common_ok));
		mCancelButton.setText(context.getString(R.string.common_cancel));

		mCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mOkButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed before the emptiness check, so input of only spaces counts
				// as empty and shows a toast while the dialog stays open.
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					Toast.makeText(
							context,
							context.getString(R.string.text_please_input_user_name),
							Toast.LENGTH_SHORT).show();
				} else {
					// The listener learns the new name as soon as the request starts, not when its
					// result arrives. With no network neither happens, but the dialog still
					// closes.
					if (NetUtil.hasInternetAndToast(context)) {
						ApiClient.updateUser(activityHandler, requestQueue,
								"userName", editText.getText().toString().trim(), true);
						if(listener!=null){
							listener.onUserNameChanged(editText.getText().toString().trim());
						}
					}
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	/**
	 * Edits the quantity of one cart item; the count field starts with the item's current count.
	 */
	public static Dialog getCartDialog(final Context context,
			final LocalGoods goods) {

		final Dialog dialog = makeCartDialog(context);
		final EditText mCountText = (EditText) dialog
				.findViewById(R.id.et_goods_count);
		final Button mOkButton = (Button) dialog.findViewById(R.id.button_ok);
		final Button mCancelButton = (Button) dialog
				.findViewById(R.id.button_cancel);
		mCountText.setText(String.valueOf(goods.getCount()));
		AppUtil.setEditTextSelection(mCountText);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field shows a toast and leaves the dialog open.
				if (mCountText.getText().toString() == null
						|| mCountText.getText().toString().length() == 0) {
					ToastUtil.getInstance(context).setText(
							R.string.text_please_input_goods_num);
				} else {
					int count = Integer.valueOf(mCountText.getText().toString());
					// A count above goods.getMaxNum() only shows a toast, and the dialog closes
					// either way. For example, with maxNum 5 and input 7 the toast shows, the
					// count stays unchanged and the dialog is dismissed.
					if (count > goods.getMaxNum()) {
						ToastUtil.getInstance(context).setText(
								R.string.text_up_max_num);
					} else {
						// The in-memory goods object changes first. The stored row is updated only
						// when LocalGoodsDaoHelper reports that it already exists, so an item not
						// yet saved keeps the new count in memory only.
						goods.setCount(count);
						if (LocalGoodsDaoHelper.getInstance(context)
								.ifHasLocalGoods(goods)) {
							LocalGoodsDaoHelper.getInstance(context).update(goods);
						}
					}
					dialog.dismiss();
				}
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Uses the same window setup as makeMiddleDialog, fixed to the dialog_cart layout.
	 */
	private static Dialog makeCartDialog(Context cont) {

		LayoutInflater inflater = (LayoutInflater) cont
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 整个界面布局
		View dialogView = inflater.inflate(R.layout.dialog_cart, null);

		// 对话框
		final Dialog dialog = new Dialog(cont);
		Window window = dialog.getWindow();
		// ColorDrawable 为类Drawable的子类，SDK中ColorDrawable的解释是:这个Drawable类颜色代替位图或图像
		Drawable d = new ColorDrawable(0x00000000);// 全透明
		window.setBackgroundDrawable(d);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
		dialog.getWindow().setLayout(DensityUtil.dp2px(cont, 300),
				LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/**
	 * Two-button dialog with a title and a message. Both texts and both button labels are set as
	 * given. Each button runs its listener, if there is one, and then dismisses.
	 */
	public static Dialog getUpdateDialog(Context cont, String title,
			String message, String positiveText, String negativeText,
			final OnClickListener positiveListener,
			final OnClickListener negativeListener) {
		final Dialog dialog = CustomDialog.makeUpdateDialog(cont);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.textview_title);
		TextView tvMessage = (TextView) dialog
				.findViewById(R.id.textview_message);
		tvTitle.setText(title);
		tvMessage.setText(message);
		Button btnOk = (Button) dialog.findViewById(R.id.button_ok);
		Button btnCancel = (Button) dialog.findViewById(R.id.button_cancel);
		btnOk.setText(positiveText);
		btnCancel.setText(negativeText);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (negativeListener != null) {
					negativeListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * One-button form. An empty or null message hides the message view. The OK click does not
	 * dismiss the dialog, so the listener decides whether it closes, while the outside-touch
	 * cancel from makeUpdateDialog still applies.
	 */
	public static Dialog getUpdateDialog(Context cont, String title,
			String message, String positiveText,
			final OnClickListener positiveListener) {
		final Dialog dialog = CustomDialog.makeUpdateDialog(cont);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.textview_title);
		TextView tvMessage = (TextView) dialog
				.findViewById(R.id.textview_message);
		LinearLayout mDividerLayout = (LinearLayout) dialog
				.findViewById(R.id.layout_divider);
		if (message == null || message.equals("")) {
			tvMessage.setVisibility(View.GONE);
		}
		tvTitle.setText(title);
		tvMessage.setText(message);
		Button btnOk = (Button) dialog.findViewById(R.id.button_ok);
		Button btnCancel = (Button) dialog.findViewById(R.id.button_cancel);
		// The cast needs button_ok to sit directly in a LinearLayout in dialog_update. Weight 2,
		// with the divider and cancel button gone, lets OK fill the row.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnOk
				.getLayoutParams();
		lp.weight = 2;
		btnOk.setLayoutParams(lp);
		mDividerLayout.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnOk.setText(positiveText);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.onClick(v);
				}
			}
		});
		return dialog;
	}

	/**
	 * Base for the update dialogs: the dialog_update layout in the same transparent,
	 * outside-cancelable, 300dp-wide window as the centered dialogs.
	 */
	private static Dialog makeUpdateDialog(Context cont) {
		LayoutInflater inflater = (LayoutInflater) cont
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 整个界面布局
		View dialogView = inflater.inflate(R.layout.dialog_update, null);

		// 对话框
		final Dialog dialog = new Dialog(cont);
		Window window = dialog.getWindow();
		Drawable d = new ColorDrawable(0x00000000);// 全透明
		window.setBackgroundDrawable(d);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
		dialog.getWindow().setLayout(DensityUtil.dp2px(cont, 300),
				LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/**
	 * 旧版：标题和说明两段文字的居中对话框
	 */
	public static Dialog getMiddleDialog(Context context, String title, String message,
			String positiveText, String negativeText,
			final OnClickListener positiveListener,
			final OnClickListener negativeListener) {
		// Joins title and message with a newline into the single title view of dialog_middle; for
		// example, "Tip" and "Saved" show as two lines. A null message appends the text "null".
		return getMiddleDialog(context, R.layout.dialog_middle, title + "\n" + message,
				positiveText, negativeText, positiveListener, negativeListener);
	}

	/**
	 * 选择拒绝类型（保存的拒绝类型各一行）：选中的类型交给listener，由它提交，然后关闭
	 */
	public static Dialog getSelectRefuseTypeDialog(Context context, final RefuseTypeClickListener listener) {
		final Dialog dialog = makeMiddleDialog(context, R.layout.dialog_select_refuse_type);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout_refuse_types);
		List<RefuseType> refuseTypes = null;
		// The refuse types come from a JSON string kept by SharedPrefHelper. If parsing throws,
		// refuseTypes stays null and the dialog shows no rows.
		try {
			refuseTypes = RefuseType.parseRefuseTypeList(new JSONObject(SharedPrefHelper.getRefuseType()));
		} catch (JSONException e) {
			// 还没有拒绝类型
		}
		if (refuseTypes != null) {
			// Each saved type becomes one row in layout_refuse_types, in list order. A click
			// stores the type's reason and description on the listener before calling
			// listener.onClick, so both values are set when it runs, and then the dialog closes.
			for (final RefuseType refuseType : refuseTypes) {
				TextView item = new TextView(context);
				item.setText(refuseType.getDesc());
				// setPadding takes raw pixels, so 24 is not scaled by screen density.
				item.setPadding(24, 24, 24, 24);
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.setRemarkId(refuseType.getReason());
						listener.setRefuseTypeTextView(refuseType.getDesc());
						listener.onClick(v);
						dialog.dismiss();
					}
				});
				layout.addView(item);
			}
		}
		return dialog;
	}

}
