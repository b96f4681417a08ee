/*
 * Lists three entries (about company, check for a new version, rate the app), each a UserInfoItem
 * styled the same way and routed to this activity's onClick. The update check sends
 * requestAppUpdate with tag 101, and parseResponse passes that reply's data to showUpdateDialog.
 * showUpdateDialog reads a flag and chooses between a toast, a dismissible dialog and a
 * non-cancelable dialog. Rating opens this app's store page through a market URI.
 */
package com.zenbetec.express.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.UserInfoItem;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import org.json.JSONObject;

/**
 * 关于页面
 */
public class SettingAboutListActivity extends BaseActivity implements View.OnClickListener {

    private static final String PAGE_TITLE = "关于";

    // UI
    UserInfoItem user_aboutlist_1_aboutcompany;
    UserInfoItem user_aboutlist_2_checknew;
    UserInfoItem user_aboutlist_3_invitetocomment;
    Button btn_back;
    TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_aboutlist);

        initView();

        initData();
    }

    private void initView() {
        user_aboutlist_1_aboutcompany = (UserInfoItem) this.findViewById(R.id.useritem_aboutlist_1_aboutcompany);
        user_aboutlist_2_checknew = (UserInfoItem) this.findViewById(R.id.useritem_aboutlist_2_checknew);
        user_aboutlist_3_invitetocomment = (UserInfoItem) this.findViewById(R.id.useritem_aboutlist_3_invitetocomment);
        setItemStyle(user_aboutlist_1_aboutcompany);
        setItemStyle(user_aboutlist_2_checknew);
        setItemStyle(user_aboutlist_3_invitetocomment);
        btn_back = (Button) findViewById(R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        btn_back.setOnClickListener(this);
        mTitle.setText(PAGE_TITLE);
    }

    /**
     * Must be called for each entry: besides clearing the left icon and greying the title, it
     * registers the click listener, and without that the entry never reaches onClick.
     */
    void setItemStyle(UserInfoItem item) {

        item.setOnClickListener(this);
        item.setLeftIconDrawable(null);
        item.setTitleColor(getResources().getColor(R.color.text_deep_grey));

    }


    private void initData() {

    }

    @Override
    public void onClick(View v) {

        int id = Integer.valueOf(v.getId());
        Log.d("click", "clickevent");
        switch (id) {
            case R.id.useritem_aboutlist_1_aboutcompany:
                UIHelper.startActivity(SettingAboutCompanyActivity.class);
                break;


            case R.id.useritem_aboutlist_2_checknew:
                showToast("正在后台检查新版本..");
                // The 101 passed here is the same tag that parseResponse matches to route the
                // reply to showUpdateDialog.
                ApiClient.requestAppUpdate(this, 101);

                break;
            case R.id.useritem_aboutlist_3_invitetocomment:
                // startActivity throws when no installed app handles the market URI. The catch
                // turns that into a toast instead of a crash.
                try {
                    Intent intent0 = new Intent(Intent.ACTION_VIEW);
                    // getPackageName makes the store page this app's own listing.
                    intent0.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent0);
                } catch (Exception e) {
                    showToast("您的设备上没有应用市场,请您安装了市场之后再给我们好评");
                }

                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private void showUpdateDialog(JSONObject json) {
        Log.e("UPDATE", json.toString());
        // optInt yields 0 when the flag is missing. Example: flag 1 gives the optional dialog, 2
        // the forced one, and 0, a missing flag or any other value such as 3 gives the up-to-date
        // toast.
        int flag = json.optInt("flag");
        // optString yields an empty string when the key is absent, and the dialog buttons then do
        // nothing on click.
        String url = json.optString("downloadUrl");
        String desc = json.optString("versionDesc");

        switch (flag) {
            case 0:
                showToast("已经是最新版本");
                break;
            case 1:
                popupUpdateEasy(url, desc);
                break;
            case 2:
                popupUpdateHard(url, desc);
                break;
            default:
                showToast("已经是最新版本");
                break;
        }

        DebugLog.logd("SettingActivity flag = " + flag + " url = " + url);

    }

    /**
     * Optional update: one button opens the download URL, and the second button gets a null
     * listener.
     */
    private void popupUpdateEasy(final String url, String desc) {

        Dialog dialog = CustomDialog.getUpdateDialog(this, "监测到新版本", desc, "立即更新", "稍后再说", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!url.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    SettingAboutListActivity.this.startActivityForResult(intent, 0);
                }
            }
        }, null);
        // The reply may arrive after the user has left the screen. Showing a dialog on a finishing
        // activity fails, so it is skipped.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Forced update: there is only an update button, and setCancelable(false) below stops the back
     * key from closing the dialog.
     */
    private void popupUpdateHard(final String url, String desc) {

        Dialog dialog = CustomDialog.getUpdateDialog(this, "监测到新版本", desc, "立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!url.equals("")) {
                    // The event is recorded only when a non-empty URL is actually opened.
                    Tool.UMOnEvent("MyUpdateNow");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    SettingAboutListActivity.this.startActivityForResult(intent, 0);
                }
            }
        });

        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void processError(Request request) {
        super.processError(request);
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 101:
                // The whole data object goes to showUpdateDialog, which reads flag, downloadUrl
                // and versionDesc from it.
                showUpdateDialog(request.getDataJSONObject());
                break;
        }
    }

}
