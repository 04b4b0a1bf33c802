/*
 * Provides one shared entry point that a game calls to set up shared utilities, open the login
 * screen, start payments and forward level-up and chat reports. init must run first. It stores the
 * context and passes it to the static helper classes. It reads GameId and ChannelId from a local
 * properties file, configures the file downloader and creates the ReportModel that both report
 * methods hand their data to. Each pay overload reads the stored isLogin flag and checks its
 * arguments in a fixed order; when all of them pass, it starts PayActivity with them as intent
 * extras. releaseAllResourse stops SDKService and clears the login flag.
 */
package com.galveren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;
import com.galveren.bean.PayStateBean;
import com.galveren.bean.ReportBean;
import com.galveren.bean.UserInfoBean;
import com.galveren.constant.MyConstants;
import com.galveren.downloader.GlobalMonitor;
import com.galveren.downloader.NetworkUtil;
import com.galveren.downloader.SDCardUtil;
import com.galveren.downloader.TasksManager;
import com.galveren.model.ReportModel;
import com.galveren.service.SDKService;
import com.galveren.ui.account.LoginActivity;
import com.galveren.ui.pay.PayActivity;
import com.galveren.utils.DeviceIdUtil;
import com.galveren.utils.ImageUtils;
import com.galveren.utils.LoadConfigUtil;
import com.galveren.utils.ScreenUtil;
import com.galveren.utils.SharedPreferencesUtil;
import com.galveren.utils.ToastUtil;
import com.galveren.utils.log.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A singleton reached through getInstance. Callers are expected to chain
 * getInstance().init(context) before using anything else.
 */
public class WqyxSDK {
    /**
     * Set only by init and read through getContext. It is null until init has run.
     */
    private Context mContext;
    /**
     * Declared volatile so that a thread which sees a non-null value in getInstance's first,
     * unlocked check also sees a fully built object.
     */
    private static volatile WqyxSDK sInstance;
    /**
     * Created in init. reportUpgrade and reportChatLog call straight into it, so they require init
     * to have run first.
     */
    private ReportModel mReportModel;

    /**
     * Each listener is set through its matching setter and stays null until then. No method in
     * this class invokes them.
     */
    public onLoginListener mOnLoginListener;
    public onPayListener mOnPayListener;
    public onLogoutListener mOnLogoutListener;
    public onUpgradeListener mOnUpgradeListener;
    public onChatLogListener mOnChatLogListener;

    /**
     * Filled by initLocalConfig from the GameId and ChannelId properties. Properties.getProperty
     * returns null for a missing key, so either field can end up null rather than empty.
     */
    private String mGameId = "";
    private String mChannelId = "";

    public static String sPayWay = "alipay";
    public List<Activity> mList = new ArrayList<>();


    /**
     * onSuccess receives a ReportBean and onFail receives a message string. The upgrade listener
     * below has the same shape.
     */
    public interface onChatLogListener {
        void onSuccess(ReportBean reportBean);

        void onFail(String msg);
    }

    public interface onUpgradeListener {
        void onSuccess(ReportBean reportBean);

        void onFail(String msg);
    }

    public interface onLoginListener {
        void onSuccess(UserInfoBean userInfoBean);

        void onFail(String msg);
    }


    /**
     * Unlike the login listener, the pay listener has a single method that receives a
     * PayStateBean, with no separate failure method.
     */
    public interface onPayListener {
        void onResponse(PayStateBean payStateBean);
    }

    public interface onLogoutListener {
        void onResponse();
    }

    /**
     * Private so that instances can only be created by getInstance.
     */
    private WqyxSDK() {
    }

    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object. The method is static synchronized, which already locks WqyxSDK.class. The inner
     * block takes that same monitor again, and because Java monitors are re-entrant it never
     * blocks here.
     */
    public static synchronized WqyxSDK getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (WqyxSDK.class) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new WqyxSDK();
        }
        return sInstance;
    }

    /**
     * Passes every argument to ReportModel unchanged and in the same order. Nothing is checked
     * here, so empty or null values go through as they are.
     */
    public void reportUpgrade(
            String userId,
            String server,
            String roleId,
            String roleName,
            String gradeBefore,
            String gradeAfter) {
        mReportModel.reportUpgrade(
                userId,
                server,
                roleId,
                roleName,
                gradeBefore,
                gradeAfter
        );
    }


    /**
     * Forwards all eight strings to ReportModel in the same order, with no checks. Any empty or
     * null content reaches the model as it is.
     */
    public void reportChatLog(
            String userId,
            String server,
            String roleId,
            String roleName,
            String roleLevel,
            String vip,
            String toRoleId,
            String content) {
        mReportModel.reportChatLog(
                userId,
                server,
                roleId,
                roleName,
                roleLevel,
                vip,
                toRoleId,
                content
        );
    }

    /**
     * Reports true for a null or empty amount, a value that Float.valueOf cannot parse, or a value
     * of zero or below. Float.valueOf trims surrounding whitespace and accepts exponent notation.
     * For example, " 5 " parses to 5.0 and "1e2" parses to 100.0, so both pass, while "abc" throws
     * and counts as bad.
     */
    private static boolean isBadAmount(String amount) {
        try {
            return TextUtils.isEmpty(amount) || Float.valueOf(amount) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Variant that also sends a goods name and description. These two are never checked and may be
     * empty. When any check fails, nothing is started and no listener is called; the user only
     * sees a toast.
     */
    public void pay(
            Context context,
            String amount,
            String goods,
            String goodsDesc,
            String game_order_sn,
            String game_api_url,
            String gameServerId,
            String gameZone,
            String roleId,
            String roleName
    ) {
        // The flag defaults to false when no value was ever saved, and releaseAllResourse writes
        // false. The cast requires the stored value to be a Boolean.
        Boolean isLogin = (Boolean) SharedPreferencesUtil.get("isLogin", false);
        if (isLogin) {
            // Checks run in order, and only the first failure is shown. For example, "0",
            // "-2.5" and a string that is not a number are rejected, while "0.01" passes.
            if (isBadAmount(amount)) {
                ToastUtil.show("请重新检查充值金额");
            } else if (TextUtils.isEmpty(game_order_sn)) {
                ToastUtil.show("请输入游戏支付订单号");
            } else if (TextUtils.isEmpty(game_api_url)) {
                ToastUtil.show("请输入支付结果异步通知url");
            } else if (TextUtils.isEmpty(gameServerId)) {
                ToastUtil.show("请输入区服id");
            } else if (TextUtils.isEmpty(gameZone)) {
                ToastUtil.show("请输入区服名称");
            } else if (TextUtils.isEmpty(roleId)) {
                ToastUtil.show("请输入角色id");
            } else if (TextUtils.isEmpty(roleName)) {
                ToastUtil.show("请输入角色名");
            } else {
                // PayActivity receives the order only through these extra keys, so renaming a key
                // here changes what it gets. The goods and description keys are sent even when
                // their values are empty.
                context.startActivity(new Intent(context, PayActivity.class)
                        .putExtra("amount", amount)
                        .putExtra("goods", goods)
                        .putExtra("goods_desc", goodsDesc)
                        .putExtra("game_order_sn", game_order_sn)
                        .putExtra("game_api_url", game_api_url)
                        .putExtra("PAY_CHANNEL", MyConstants.Pay.PAY_CHANNEL_GAME)
                        .putExtra("game_server_id", gameServerId)
                        .putExtra("game_zone", gameZone)
                        .putExtra("role_id", roleId)
                        .putExtra("role_name", roleName)
                );
            }
        } else {
            ToastUtil.show("请先登录");
        }
    }

    /**
     * Same flow as the first variant, plus ext. ext is required and is checked last, so an empty
     * ext is reported only after every other field has passed.
     */
    public void pay(
            Context context,
            String amount,
            String goods,
            String goodsDesc,
            String game_order_sn,
            String game_api_url,
            String game_server_id,
            String game_zone,
            String roleId,
            String roleName,
            String ext
    ) {
        Boolean isLogin = (Boolean) SharedPreferencesUtil.get("isLogin", false);
        if (isLogin) {
            if (isBadAmount(amount)) {
                ToastUtil.show("请重新检查充值金额");
            } else if (TextUtils.isEmpty(game_order_sn)) {
                ToastUtil.show("请输入游戏支付订单号");
            } else if (TextUtils.isEmpty(game_api_url)) {
                ToastUtil.show("请输入支付结果异步通知url");
            } else if (TextUtils.isEmpty(game_server_id)) {
                ToastUtil.show("请输入区服id");
            } else if (TextUtils.isEmpty(game_zone)) {
                ToastUtil.show("请输入区服名称");
            } else if (TextUtils.isEmpty(roleId)) {
                ToastUtil.show("请输入角色id");
            } else if (TextUtils.isEmpty(roleName)) {
                ToastUtil.show("请输入角色名");
            } else if (TextUtils.isEmpty(ext)) {
                ToastUtil.show("请输入扩展参数");
            } else {
                context.startActivity(new Intent(context, PayActivity.class)
                        .putExtra("amount", amount)
                        .putExtra("goods", goods)
                        .putExtra("goods_desc", goodsDesc)
                        .putExtra("game_order_sn", game_order_sn)
                        .putExtra("game_api_url", game_api_url)
                        .putExtra("PAY_CHANNEL", MyConstants.Pay.PAY_CHANNEL_GAME)
                        .putExtra("game_server_id", game_server_id)
                        .putExtra("game_zone", game_zone)
                        .putExtra("ext", ext)
                        .putExtra("role_id", roleId)
                        .putExtra("role_name", roleName)
                );
            }
        } else {
            ToastUtil.show("请先登录");
        }
    }

    /**
     * The shortest variant. It sends no goods or goods_desc extras, so PayActivity gets neither
     * key.
     */
    public void pay(
            Context context,
            String amount,
            String game_order_sn,
            String game_api_url,
            String game_server_id,
            String game_zone,
            String roleId,
            String roleName) {
        Boolean isLogin = (Boolean) SharedPreferencesUtil.get("isLogin", false);
        if (isLogin) {
            if (isBadAmount(amount)) {
                ToastUtil.show("请重新检查充值金额");
            } else if (TextUtils.isEmpty(game_order_sn)) {
                ToastUtil.show("请输入游戏支付订单号");
            } else if (TextUtils.isEmpty(game_api_url)) {
                ToastUtil.show("请输入支付结果异步通知url");
            } else if (TextUtils.isEmpty(game_server_id)) {
                ToastUtil.show("请输入区服id");
            } else if (TextUtils.isEmpty(game_zone)) {
                ToastUtil.show("请输入区服名称");
            } else if (TextUtils.isEmpty(roleId)) {
                ToastUtil.show("请输入角色id");
            } else if (TextUtils.isEmpty(roleName)) {
                ToastUtil.show("请输入角色名");
            } else {
                context.startActivity(new Intent(context, PayActivity.class)
                        .putExtra("amount", amount)
                        .putExtra("game_order_sn", game_order_sn)
                        .putExtra("game_api_url", game_api_url)
                        .putExtra("PAY_CHANNEL", MyConstants.Pay.PAY_CHANNEL_GAME)
                        .putExtra("game_server_id", game_server_id)
                        .putExtra("game_zone", game_zone)
                        .putExtra("role_id", roleId)
                        .putExtra("role_name", roleName));
            }
        } else {
            ToastUtil.show("请先登录");
        }
    }

    /**
     * Like the variant above, but with a required ext. ext is checked after roleName and added as
     * the final extra.
     */
    public void pay(
            Context context,
            String amount,
            String game_order_sn,
            String game_api_url,
            String game_server_id,
            String game_zone,
            String roleId,
            String roleName,
            String ext
    ) {
        Boolean isLogin = (Boolean) SharedPreferencesUtil.get("isLogin", false);
        if (isLogin) {
            if (isBadAmount(amount)) {
                ToastUtil.show("请重新检查充值金额");
            } else if (TextUtils.isEmpty(game_order_sn)) {
                ToastUtil.show("请输入游戏支付订单号");
            } else if (TextUtils.isEmpty(game_api_url)) {
                ToastUtil.show("请输入支付结果异步通知url");
            } else if (TextUtils.isEmpty(game_server_id)) {
                ToastUtil.show("请输入区服id");
            } else if (TextUtils.isEmpty(game_zone)) {
                ToastUtil.show("请输入区服名称");
            } else if (TextUtils.isEmpty(roleId)) {
                ToastUtil.show("请输入角色id");
            } else if (TextUtils.isEmpty(roleName)) {
                ToastUtil.show("请输入角色名");
            } else if (TextUtils.isEmpty(ext)) {
                ToastUtil.show("请输入扩展参数");
            } else {
                context.startActivity(new Intent(context, PayActivity.class)
                        .putExtra("amount", amount)
                        .putExtra("game_order_sn", game_order_sn)
                        .putExtra("game_api_url", game_api_url)
                        .putExtra("PAY_CHANNEL", MyConstants.Pay.PAY_CHANNEL_GAME)
                        .putExtra("game_server_id", game_server_id)
                        .putExtra("game_zone", game_zone)
                        .putExtra("role_id", roleId)
                        .putExtra("role_name", roleName)
                        .putExtra("ext", ext));
            }
        } else {
            ToastUtil.show("请先登录");
        }
    }

    /**
     * Only opens LoginActivity and returns at once. It neither waits for the user nor checks the
     * stored login flag.
     */
    public void login(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }


    /**
     * Stops SDKService only when its instance is present, then writes isLogin as false so that
     * later pay calls show the log-in toast. Any exception while stopping, including one from a
     * missing context, is caught and printed. The flag is therefore still cleared afterwards.
     */
    public void releaseAllResourse() {
        try {
            if (SDKService.getInstance() != null) {
                getContext().stopService(new Intent(getContext(), SDKService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.save("isLogin", false);
    }

    /**
     * The order matters. The helpers receive the context first, because initLocalConfig reads
     * through LoadConfigUtil and may show a toast through ToastUtil. The downloader and
     * ReportModel are created after that. It returns the shared instance so that calls can be
     * chained.
     */
    public WqyxSDK init(Context context) {
        mContext = context;
        initAllUtils(context);
        initLocalConfig();
        initDownloader(context);
        mReportModel = new ReportModel();
        return sInstance;
    }

    /**
     * Sets up FileDownloader with this context and caps it at three parallel network threads. It
     * then installs GlobalMonitor as the library-wide monitor for download events.
     */
    private void initDownloader(Context context) {
        FileDownloader.setup(context);
        FileDownloader.getImpl().setMaxNetworkThreadCount(3);
        FileDownloadMonitor.setGlobalMonitor(GlobalMonitor.getImpl());
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Gives the same context to each static helper. It runs first in init so that the config
     * reading and toasts that follow have a context.
     */
    private void initAllUtils(Context context) {
        KLog.init(true);
        SharedPreferencesUtil.initContext(context);
        ToastUtil.initContext(context);
        ImageUtils.initContext(context);
        DeviceIdUtil.initContext(context);
        ScreenUtil.initContext(context);
        LoadConfigUtil.initContext(context);
        ScreenUtil.initContext(context);
        NetworkUtil.initContext(context);
        TasksManager.initContext(context);
        SDCardUtil.initContext(context);
    }

    /**
     * If readProperties returns null, the first getProperty call throws a NullPointerException.
     * That exception is caught, printed and logged. The finally block still runs, and because
     * mGameId is still empty, the user sees the config warning. A GameId that is present but empty
     * triggers the same warning.
     */
    private void initLocalConfig() {
        Properties properties = LoadConfigUtil.readProperties();
        try {
            mGameId = properties.getProperty("GameId");
            mChannelId = properties.getProperty("ChannelId");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getProperty-eror", e.toString());
        } finally {
            // GameId has to be set in the local config file
            if (TextUtils.isEmpty(mGameId)) {
                ToastUtil.show("请前往配置文件填写GameId");
            }
        }
    }

    public String getGameId() {
        return mGameId;
    }

    public String getChannelId() {
        return mChannelId;
    }


    /**
     * Each setter replaces any earlier listener, and passing null clears it.
     */
    public void setOnLoginListener(onLoginListener onLoginListener) {
        this.mOnLoginListener = onLoginListener;
    }


    public void setOnPayListener(onPayListener onPayListener) {
        this.mOnPayListener = onPayListener;
    }


    public void setOnLogoutListener(onLogoutListener onLogoutListener) {
        this.mOnLogoutListener = onLogoutListener;
    }

    public void setOnUpgradeListener(onUpgradeListener onUpgradeListener) {
        this.mOnUpgradeListener = onUpgradeListener;
    }

    public void setOnChatLogListener(onChatLogListener onChatLogListener) {
        this.mOnChatLogListener = onChatLogListener;
    }

    /**
     * Returns a fixed string rather than a value read from the config file.
     */
    public String getVersion() {
        return "1.0.7";
    }

}
