/*
 * Fetches the list of other games for the current game id and shows it in a ListView through
 * MoreGameAdapter. A placeholder image replaces the list when it is empty or the request fails.
 * Tapping download starts a TasksManager task only when storage write permission is already
 * granted. Every BaseDownloadTask event from EventBus redraws the list. The fragment registers
 * with EventBus in initView and unregisters in onDestroy, so it receives events only between those
 * two points.
 */
package com.galveren.ui.mine;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.galveren.WqyxSDK;
import com.galveren.adapter.MoreGameAdapter;
import com.galveren.downloader.TaskInfo;
import com.galveren.downloader.TasksManager;
import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.ui.BaseFragment;
import com.galveren.utils.log.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements MoreGameAdapter.OnDownloadClick {

    private ListView mLvGame;

    /**
     * The adapter holds this same list instance. Responses must clear and refill it, because
     * reassigning the field would leave the adapter showing the old rows.
     */
    private List<TaskInfo> mList = new ArrayList<>();
    private MoreGameAdapter mMoreGameAdapter;
    private ImageView mIvNoData;

    @Override
    protected void initView() {
        // Registration happens before the adapter exists, which is why the event handler checks
        // the adapter for null.
        onRegisterBus();
        mLvGame = findViewById("lv_game");
        mIvNoData = findViewById("iv_no_data");
        mMoreGameAdapter = new MoreGameAdapter(mContext, mList);
        mLvGame.setAdapter(mMoreGameAdapter);
        mMoreGameAdapter.setOnDownloadClick(this);
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", WqyxSDK.getInstance().getGameId());
        MyHttpUtils.post(HttpConstants.URL_MORE_GAME, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                hideLoading();
                JSONArray jsonArray = object.optJSONArray("data");
                // An anonymous TypeToken subclass keeps the generic List<TaskInfo> type for Gson,
                // which a plain class literal would lose.
                Type type = new TypeToken<List<TaskInfo>>() {
                }.getType();
                // The "data" array is turned back into JSON text and parsed by Gson into TaskInfo
                // objects.
                List<TaskInfo> list = new Gson().fromJson(String.valueOf(jsonArray), type);
                mList.clear();
                mList.addAll(list);
                KLog.a(list.toString());
                mMoreGameAdapter.notifyDataSetChanged();
                // The two views are toggled opposite each other: an empty result shows the
                // placeholder and hides the list, and one or more games do the reverse.
                mIvNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                mLvGame.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(String error) {
                hideLoading();
                showToast(error);
                mIvNoData.setVisibility(View.VISIBLE);
                mLvGame.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected String getLayout() {
        return "wqyx_fragment_more";
    }

    @Override
    public void download(TaskInfo taskInfo) {
        // The permission is only checked here. When it is denied the code shows a toast and starts
        // no task, and it never asks for the permission.
        int permission = ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission == PackageManager.PERMISSION_DENIED) {
            showToast("请打开存储空间权限，以便下载游戏");
        } else {
            TasksManager.getImpl().startTask(mContext, taskInfo);
        }
    }

    /**
     * Runs on the main thread because it touches the adapter. Any download event redraws the whole
     * list, not just the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTaskLoading(BaseDownloadTask baseDownloadTask) {
        if (mMoreGameAdapter != null) {
            mMoreGameAdapter.notifyDataSetChanged();
        }
    }

    public void onRegisterBus() {
        EventBus.getDefault().register(this);
    }

    public void onUnregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView, so the bus stops calling into
        // this fragment once it is destroyed.
        onUnregisterBus();
    }
}
