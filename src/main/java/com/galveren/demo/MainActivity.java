/*
 * Demo screen that drives the WqyxSDK singleton from buttons and text fields. onCreate initialises
 * the SDK, binds ten input fields and seven buttons, and registers a logout listener that shows a
 * toast. onClick then dispatches on the clicked view's id to login, payment, upgrade or chat-log
 * reporting, or shows a toast with a value read from the SDK. Each SDK request is issued first,
 * and its result listener is handed to the matching setter right after; those results are only
 * logged. The instance field set in onCreate is shared by every branch of onClick.
 */
package com.galveren.demo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galveren.WqyxSDK;
import com.galveren.bean.PayStateBean;
import com.galveren.bean.ReportBean;
import com.galveren.bean.UserInfoBean;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Payment form inputs. Only the pay branch of onClick reads them, as raw text with no trimming
     * or format checks.
     */
    private EditText mEditMoney;
    private EditText mEditGoods;
    private EditText mEditGoodsDesc;
    private EditText mEditGameOrderSn;
    private EditText mEditGameApiUrl;
    private EditText mEditServerId;
    private EditText mEditGameZone;
    private EditText mEditRoleId;
    private EditText mEditRoleName;
    private EditText mEditExt;
    /**
     * Holds what init returned in onCreate. onClick dereferences it, so every click relies on
     * onCreate having run first.
     */
    private WqyxSDK instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_main);

        // Initialisation comes before setOnLogoutListener below and before any click can happen,
        // since both use the returned object.
        instance = WqyxSDK.getInstance().init(this);

        mEditMoney = findViewById(R.id.edit_money);
        mEditGoods = findViewById(R.id.edit_goods);
        mEditGoodsDesc = findViewById(R.id.edit_goods_desc);
        mEditGameOrderSn = findViewById(R.id.edit_game_order_sn);
        mEditGameApiUrl = findViewById(R.id.edit_game_api_url);
        mEditServerId = findViewById(R.id.edit_server_id);
        mEditGameZone = findViewById(R.id.edit_game_zone);
        mEditRoleId = findViewById(R.id.edit_role_id);
        mEditRoleName = findViewById(R.id.edit_role_name);
        mEditExt = findViewById(R.id.edit_ext);

        // This activity handles all seven buttons itself, and onClick tells them apart by view id.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_report_upgrade).setOnClickListener(this);
        findViewById(R.id.btn_report_chat_log).setOnClickListener(this);
        findViewById(R.id.btn_sdk_version).setOnClickListener(this);
        findViewById(R.id.btn_game_id).setOnClickListener(this);
        findViewById(R.id.btn_channel_id).setOnClickListener(this);

        instance.setOnLogoutListener(new WqyxSDK.onLogoutListener() {
            @Override
            public void onResponse() {
                Toast.makeText(MainActivity.this, "退出登录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks from any id not listed below fall through without action.
        switch (v.getId()) {
            case R.id.btn_login:
                //登录
                instance.login(this);
                // A new anonymous listener is built on every login click; success and failure are
                // only written to the log.
                instance.setOnLoginListener(new WqyxSDK.onLoginListener() {
                    @Override
                    public void onSuccess(UserInfoBean response) {
                        Log.e("login-onSuccess", response.toString());
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.e("onFail", msg);
                    }
                });
                break;
            case R.id.btn_pay:
                //充值
                String money = mEditMoney.getText().toString();
                String goods = mEditGoods.getText().toString();
                String goodsDesc = mEditGoodsDesc.getText().toString();
                String gameOrderSn = mEditGameOrderSn.getText().toString();
                String gameApiUrl = mEditGameApiUrl.getText().toString();
                String serverId = mEditServerId.getText().toString();
                String gameZone = mEditGameZone.getText().toString();
                String roleId = mEditRoleId.getText().toString();
                String roleName = mEditRoleName.getText().toString();
                String ext = mEditExt.getText().toString();

                // Two tests pick one of four pay overloads: goods and description are sent only
                // when both are non-empty, and ext is sent only when non-empty. For example, goods
                // "gem", an empty description and ext "vip" skip the goods pair and reach the
                // nine-argument call in the last branch.
                if (!TextUtils.isEmpty(goods) && !TextUtils.isEmpty(goodsDesc)) {
                    if (TextUtils.isEmpty(ext)) {
                        instance.pay(this, money, goods, goodsDesc, gameOrderSn, gameApiUrl, serverId, gameZone, roleId, roleName);
                    } else {
                        instance.pay(this, money, goods, goodsDesc, gameOrderSn, gameApiUrl, serverId, gameZone, roleId, roleName, ext);
                    }
                } else if (TextUtils.isEmpty(ext)) {
                    instance.pay(this, money, gameOrderSn, gameApiUrl, serverId, gameZone, roleId, roleName);
                } else {
                    instance.pay(this, money, gameOrderSn, gameApiUrl, serverId, gameZone, roleId, roleName, ext);
                }

                instance.setOnPayListener(new WqyxSDK.onPayListener() {
                    @Override
                    public void onResponse(PayStateBean response) {
                        // The state string selects the log text. State "3" logs the message
                        // carried by the response, and any value other than "0" to "3" logs
                        // nothing.
                        switch (response.getState()) {
                            case "0":
                                Log.e("status", "待付款");
                                break;
                            case "1":
                                Log.e("status", "已付款");
                                break;
                            case "2":
                                Log.e("status", "未付款");
                                break;
                            case "3":
                                Log.e("status", response.getMsg());
                                break;
                        }
                    }
                });
                break;
            case R.id.btn_report_upgrade:
                //升级上报
                instance.reportUpgrade("农药", "1", "到底喝不喝喝水", "id123", "30", "111111");
                instance.setOnUpgradeListener(new WqyxSDK.onUpgradeListener() {
                    @Override
                    public void onSuccess(ReportBean response) {
                        Log.e("onCreateRoleListener", "" + response.toString());
                    }

                    @Override
                    public void onFail(String failString) {
                        Log.e("onFail", failString + "");
                    }
                });
                break;
            case R.id.btn_report_chat_log:
                //上报聊天记录
                instance.reportChatLog("server_id", "server_name", "role_id", "role_name", "vip", "time", "info", "type");
                instance.setOnChatLogListener(new WqyxSDK.onChatLogListener() {
                    @Override
                    public void onSuccess(ReportBean response) {
                        Log.e("onChatLogListener", "" + response.toString());
                    }

                    @Override
                    public void onFail(String failString) {
                        Log.e("onFail", failString + "");
                    }
                });
                break;
            case R.id.btn_sdk_version:
                //获取 SDK 版本号
                Toast.makeText(this, "sdkVersion：" + instance.getVersion(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_game_id:
                //获取 gameId
                Toast.makeText(this, "gameId：" + instance.getGameId(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_channel_id:
                //获取 channelId
                Toast.makeText(this, "channelId：" + instance.getChannelId(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
