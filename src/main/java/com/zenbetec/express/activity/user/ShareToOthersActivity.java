/*
 * Lets the user share an invitation code. The code is requested in onCreate when online and is
 * shown once parseResponse receives tag 621. There are three share paths: SMS to a picked contact,
 * a WeChat chat and the WeChat timeline. Each path refuses to run until shareCode is non-empty,
 * then formats the code into its message text. The SMS path takes two steps: ACTION_PICK is
 * launched for a result, and onActivityResult resolves a phone number and opens the SMS composer.
 * The WeChat API object is created and registered in initData, before any click can reach
 * shareByWX.
 */
package com.zenbetec.express.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.Util;

public class ShareToOthersActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTextView;
    private Button mBackButton;
    private TextView mShareCodeTextView;
    private TextView mCheckedAgreementTextView;
    private RelativeLayout mContactLayout;
    private RelativeLayout mWeiXinLayout;
    private RelativeLayout mFriendLayout;

    /**
     * Created in initData and used only by shareByWX.
     */
    private IWXAPI api;

    /**
     * No code is set until a tag 621 response supplies one, including when the
     * device is offline at start.
     */
    private String shareCode = null;

    /**
     * Link attached as the webpage of every WeChat share message.
     */
    public static final String WX_SHARE_URL = "http://t.cn/R7E1F8T";

    /**
     * Side length in pixels for the WeChat thumbnail. The icon is scaled to 150x150 whatever its
     * original aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    public static final String CODE = "code";
    /**
     * Lets onActivityResult recognise the contact picker's result. Other request codes only reach
     * super.
     */
    public static final int TO_CONTACT_REQUEST_CODE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_others);
        initView();
        initData();
        // No request is sent offline, so no code is set.
        if (NetworkChecker.hasInternet(this)) {
            ApiClient.requestShareCode(this);
        } else {
            showToast(R.string.networkUnavailable);
        }
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mBackButton = (Button) findViewById(R.id.btn_back);
        mShareCodeTextView = (TextView) findViewById(R.id.textview_share_code);
        mContactLayout = (RelativeLayout) findViewById(R.id.layout_share_to_contact);
        mWeiXinLayout = (RelativeLayout) findViewById(R.id.layout_share_to_weixin);
        mFriendLayout = (RelativeLayout) findViewById(R.id.layout_share_to_friend);
        mCheckedAgreementTextView = (TextView) findViewById(R.id.textview_agreement);
    }

    private void initData() {
        mTitleTextView.setText("邀请好友");
        mBackButton.setOnClickListener(this);
        mContactLayout.setOnClickListener(this);
        mWeiXinLayout.setOnClickListener(this);
        mFriendLayout.setOnClickListener(this);
        // The same id string is passed to both createWXAPI and registerApp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        mCheckedAgreementTextView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tool.UMOnEvent("page_share_to_other");
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 621:
                // A null data object leaves shareCode unchanged. A missing code key gives an empty
                // string, which the share guards treat the same as no code.
                if (request.getDataJSONObject() != null) {
                    shareCode = request.getDataJSONObject().optString(CODE);
                    mShareCodeTextView.setText(shareCode);
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (Integer.valueOf(v.getId())) {
            case R.id.textview_agreement:
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", "http://p2p.share.example/p2p_yqxy.html");
                intent.putExtra("title", "邀请好友说明");
                startActivity(intent);
                break;
            case R.id.layout_share_to_contact:
                // Covers both no reply yet (null) and an empty code. The early return also skips
                // the click event.
                if (shareCode == null || shareCode.length() == 0) {
                    showToast(R.string.toast_get_share_content_failed);
                    return;
                }
                Tool.UMOnEvent("click_share_phone");
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.setData(ContactsContract.Contacts.CONTENT_URI);
                // The picked contact comes back in onActivityResult under TO_CONTACT_REQUEST_CODE.
                startActivityForResult(i, TO_CONTACT_REQUEST_CODE);
                break;

            case R.id.layout_share_to_weixin:
                if (shareCode == null || shareCode.length() == 0) {
                    showToast(R.string.toast_get_share_content_failed);
                    return;
                }
                Tool.UMOnEvent("click_share_weixin");
                shareByWX(false);
                break;

            case R.id.layout_share_to_friend:
                if (shareCode == null || shareCode.length() == 0) {
                    showToast(R.string.toast_get_share_content_failed);
                    return;
                }
                Tool.UMOnEvent("click_share_friend");
                shareByWX(true);
                break;
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both conditions are needed: backing out of the picker gives a result other than
        // RESULT_OK, and no SMS is started.
        if (requestCode == TO_CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            // Starts empty, so a contact without a phone number still opens the composer, with
            // "smsto:" and no recipient.
            String mobile = "";
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            Cursor cursor = managedQuery(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is read as the text "1" or "0". Example: "1" becomes "true",
                // and parseBoolean then yields true.
                hasPhone = hasPhone.equalsIgnoreCase("1") ? "true" : "false";
                if (Boolean.parseBoolean(hasPhone)) {
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    // Each row overwrites mobile, so a contact with numbers A then B ends up with
                    // B.
                    while (phones.moveToNext()) {
                        String phoneNumber = phones.getString(phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        mobile = phoneNumber;
                    }
                    phones.close();
                }
            }
            Uri smsToUri = Uri.parse("smsto:" + mobile);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            // The share text resource is formatted with shareCode as its argument and sent as the
            // SMS body.
            mIntent.putExtra("sms_body", String.format(getString(R.string.text_share_content), shareCode));
            startActivity(mIntent);
        }

        // Runs for every result, including the contact pick handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void shareByWX(boolean ifFriend) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        // The final true requests filtered scaling when shrinking or stretching the icon.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);

        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = WX_SHARE_URL;
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = String.format(getString(R.string.text_share_content2), shareCode);
        msg.description = "现在下载小麦公社立享免费送货上门服务，还有现金大奖可以拿。";
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Example: ifFriend true posts to the timeline, and false sends to a single chat.
        req.scene = ifFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Builds the transaction id from type plus the current time in milliseconds, such as
        // "webpage" followed by the millisecond count. A null type gives the bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
