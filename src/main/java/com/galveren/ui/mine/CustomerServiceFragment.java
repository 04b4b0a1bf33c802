/*
 * Shows customer-service contacts fetched once, when the view is built. initView posts a request
 * with no parameters, fills the QQ and phone labels from the returned "data" object, and loads the
 * "wechat" value into an image view. The QQ and phone values are kept in fields so onClick can
 * open a QQ chat through its URL scheme or open the dialer. While either value is empty, a tap on
 * it does nothing.
 */
package com.galveren.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.ui.BaseFragment;
import com.galveren.utils.GlideUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerServiceFragment extends BaseFragment {

    private TextView mTvQq;
    private TextView mTvPhone; // 客服电话
    private ImageView mIvWechat; // 微信

    /**
     * Filled only by a successful response. They stay null before that, and TextUtils.isEmpty
     * treats null as empty, so taps made before loading finishes are ignored.
     */
    private String mQq;
    private String mTel; // 客服电话

    @Override
    protected String getLayout() {
        return "wqyx_fragment_customer_service";
    }

    @Override
    protected void initView() {
        mTvQq = findViewById("tv_qq");
        mTvPhone = findViewById("tv_phone");
        mIvWechat = findViewById("iv_wechat");
        mTvQq.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);

        showLoading();
        HashMap<String, String> map = new HashMap<>();
        MyHttpUtils.post(HttpConstants.URL_CUSTOMER_SERVICE, map, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                hideLoading();
                JSONObject data = result.optJSONObject("data");

                mQq = data.optString("qq");
                mTel = data.optString("tel");
                String wechat = data.optString("wechat");

                // A missing value leaves the label with its layout text.
                if(!TextUtils.isEmpty(mQq)) {
                    mTvQq.setText("客服QQ：" + mQq);
                }
                if(!TextUtils.isEmpty(mTel)) {
                    mTvPhone.setText("客服电话：" + mTel);
                }
                // The "wechat" string is passed to GlideUtil as the image source for mIvWechat.
                GlideUtil.displayNetImage(getActivity(), wechat, mIvWechat);
            }

            @Override
            public void onFail(String err) {
                hideLoading();
                showToast(err);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mTvQq) { // qq

            if(!TextUtils.isEmpty(mQq)) {
                Log.e("1","1");
                // Any exception, such as no installed app handling the mqqwpa scheme, is caught
                // and printed, so the tap fails without a crash.
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mQq;//uin是发送过去的qq号码
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (v == mTvPhone) { // 电话

            if(!TextUtils.isEmpty(mTel)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel));
                    // ACTION_DIAL only fills in the number, so the user still places the call.
                    // NEW_TASK opens the dialer in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
