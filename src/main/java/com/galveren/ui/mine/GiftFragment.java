/*
 * Lists gift packs for the current game. initView gives a GiftAdapter the shared mList, then posts
 * the game id with a token and replaces the list contents with the parsed "data" array. The
 * adapter reports a copy tap back through onClick, which puts the card number on the clipboard.
 * After either response, exactly one of the list and the no-data image is visible.
 */
package com.galveren.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galveren.WqyxSDK;
import com.galveren.adapter.GiftAdapter;
import com.galveren.bean.GiftBean;
import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.ui.BaseFragment;
import com.galveren.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftFragment extends BaseFragment
        implements GiftAdapter.OnCopyClickListener {

    private ImageView mIvNoData;
    private ListView mLvGift;
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private List<GiftBean> mList = new ArrayList<>();
    private GiftAdapter mGiftAdapter;

    @Override
    protected String getLayout() {
        return "wqyx_fragment_gift";
    }

    @Override
    protected void initView() {
        mLvGift = findViewById("lv_gift");
        mIvNoData = findViewById("iv_no_data");

        // 初始化适配器
        mGiftAdapter = new GiftAdapter(mContext, mList);
        mLvGift.setAdapter(mGiftAdapter);
        mGiftAdapter.setOnCopyClickListener(this);

        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put( "game_id", WqyxSDK.getInstance().getGameId());
        MyHttpUtils.postWithToken(HttpConstants.URL_GIFT_LIST, map, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                hideLoading();
                JSONArray data = result.optJSONArray("data");
                // The TypeToken keeps the List<GiftBean> element type, so Gson turns the array's
                // JSON text into GiftBean objects.
                Type type = new TypeToken<List<GiftBean>>(){}.getType();
                List<GiftBean> giftBeans = new Gson().fromJson(String.valueOf(data), type);

                // Clearing and then calling addAll keeps the adapter's reference valid, and
                // notifyDataSetChanged redraws it.
                mList.clear();
                mList.addAll(giftBeans);
                mGiftAdapter.notifyDataSetChanged();

                // 设置礼包和无数据界面
                mIvNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                // An empty result shows the no-data image in place of the list.
                mLvGift.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
            }
            
            @Override
            public void onFail(String err) {
                hideLoading();
                
                //显示无数据界面，隐藏礼包
                mIvNoData.setVisibility(View.VISIBLE);
                // A failure shows the same empty state as an empty result, with no error toast.
                mLvGift.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(String cardno) {
        // An empty card number is ignored, so nothing is copied.
        if (TextUtils.isEmpty(cardno)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the plain text is used.
        cmb.setPrimaryClip(ClipData.newPlainText(null, cardno));
        ToastUtil.show("复制成功，请到游戏中领取");
    }
}
