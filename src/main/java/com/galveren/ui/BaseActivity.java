/*
 * Provides the shared base for the SDK's activities. onCreate styles the window before
 * setContentView, then loads the layout by the resource name a subclass returns. It then sizes the
 * window as a centered panel, creates the loading dialog and presenter, and calls initView. Each
 * created activity is added to WqyxSDK.getInstance().mList. The static currentActivity is set on
 * create and on resume, and cleared on destroy only if it still points at this instance. Clicks
 * pass a fast-click filter before reaching itemClick, and resources are looked up by name through
 * getIdentifier helpers.
 */
package com.galveren.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galveren.WqyxSDK;
import com.galveren.presenter.BasePresenter;
import com.galveren.utils.FastClickUtil;
import com.galveren.utils.ScreenUtil;
import com.galveren.utils.ToastUtil;
import com.galveren.view.IBaseView;
import com.galveren.widget.dialog.LoadingDialog;

public abstract class BaseActivity<T extends BasePresenter> extends FragmentActivity implements IBaseView, View.OnClickListener {
    /**
     * Stays null for subclasses whose initPresenter returns null. onResume and
     * onRestoreInstanceState call initPresenter again while it is null, and onDestroy drops it.
     */
    protected T mPresenter;
    protected LoadingDialog mLoadingDialog;
    /**
     * Holds the instance most recently created or resumed. It is shared across all subclasses.
     */
    public static Activity currentActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature throws once content has
        // been added.
        initWindowStyle();
        // getLayout gives a resource name, not an id. getIdentifier returns 0 when the app package
        // has no layout of that name.
        int layout = getResources().getIdentifier(getLayout(), "layout", getPackageName());
        setContentView(layout);
        initWindowSize();
        mLoadingDialog = new LoadingDialog();
        mPresenter = initPresenter();
        initView();
        BaseActivity.currentActivity = this;
        // Adds every created activity to the SDK's shared list.
        WqyxSDK.getInstance().mList.add(this);

    }

    protected abstract String getLayout();

    protected abstract T initPresenter();

    protected abstract void initView();

    /**
     * Activity ShowToast
     *
     * @param toast
     */
    @Override
    public void showToast(String toast) {
        ToastUtil.show(toast);
    }

    /**
     * Activity ShowToast
     *
     * @param toast
     */
    @Override
    public void showToasts(String toast) {
        ToastUtil.shows(toast);
    }

    /**
     * Activity ShowLoading
     */
    @Override
    public void showLoading() {
        mLoadingDialog.show(this);
    }

    /**
     * Activity HideLoading
     */
    @Override
    public void hideLoading() {
        mLoadingDialog.cancel();
    }

    /**
     * T is inferred from the assignment target, so subclasses can assign the result without a
     * cast.
     */
    protected <T extends View> T findViewById(String id) {
        int viewId = getResources().getIdentifier(id,"id",getPackageName());
        return findViewById(viewId);
    }
    protected int getIdentifier(String id) {
      return getResources().getIdentifier(id,"id",getPackageName());
    }
    /**
     * Returns the same drawable id as getDrawableId below.
     */
    protected int getDrawable(String id) {
        return getResources().getIdentifier(id,"drawable",getPackageName());
    }
    protected int getDrawableId(String id) {
        return getResources().getIdentifier(id, "drawable", getPackageName());
    }


    /**
     * Sizes the window like a dialog, depending on orientation and activity.
     */
    public void initWindowSize() {
        Display disp = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width rules differ by orientation. Any other orientation value skips both branches and
        // only clears dimming.
        int ori = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == ori) {
            // Portrait default is 90% of the display width. For example, a 1080 px wide display
            // gives (int)(1080 * 0.9) = 972 px, and height keeps the layout's value.
            lp.width = (int) (disp.getWidth() * 0.9);
            lp.gravity = Gravity.CENTER;
            // The payment screens are matched by simple class name and fill the whole display. A
            // subclass with a different name falls back to the default size.
            if (TextUtils.equals(getClass().getSimpleName(), "UnionPayActivity") || TextUtils.equals(getClass().getSimpleName(), "WechatPayActivity") || TextUtils.equals(getClass().getSimpleName(), "AlipayActivity")) {
                lp.width = disp.getWidth();
                lp.height = disp.getHeight();
            } else if (TextUtils.equals(getClass().getSimpleName(), "RegisterAgreementActivity")) {
                // The agreement screen's height is capped only when the display is taller than 90%
                // of ScreenUtil's screen height. For example, a 1920 px display becomes (int)(1920
                // * 0.8) = 1536 px.
                if (disp.getHeight() > ScreenUtil.getScreenHeight() * 0.9) {
                    lp.height = (int) (disp.getHeight() * 0.8);
                }
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == ori) {
            // Landscape default is 80% of the display width. The name checks below can narrow or
            // widen it.
            lp.width = (int) (disp.getWidth() * 0.8);
            lp.gravity = Gravity.CENTER;
            if (TextUtils.equals(getClass().getSimpleName(), "RegisterAgreementActivity")) {
                if (disp.getHeight() > ScreenUtil.getScreenHeight() * 0.9) {
                    lp.height = (int) (disp.getHeight() * 0.8);
                }
            }else if (TextUtils.equals(getClass().getSimpleName(), "InputeRechargeAmountActivity")) {
                lp.width = (int) (disp.getWidth() * 0.5);
            } else if (TextUtils.equals(getClass().getSimpleName(), "UnionPayActivity") || TextUtils.equals(getClass().getSimpleName(), "WechatPayActivity") || TextUtils.equals(getClass().getSimpleName(), "AlipayActivity")) {
                lp.width = disp.getWidth();
                lp.height = disp.getHeight();
            } else if (TextUtils.equals(getClass().getSimpleName(), "FloatActivity")) {
                // The floating screen keeps the 80% width and takes 85% of the display height.
                lp.height = (int) (disp.getHeight() * 0.85);
            }
        }
        lp.dimAmount = 0.0f;// no dimming behind the window
        // Changes to lp only take effect once they are written back here.
        getWindow().setAttributes(lp);
    }


    /**
     * Hides the title bar and makes the window background transparent.
     */
    private void initWindowStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers subclasses whose initPresenter returned null during onCreate.
        if (mPresenter == null) {
            mPresenter = initPresenter();
        }
        BaseActivity.currentActivity = this;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mPresenter == null) {
            mPresenter = initPresenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter = null;
        }
        // Only clears the reference if no newer activity has already replaced it.
        if (BaseActivity.currentActivity == this) {
            BaseActivity.currentActivity = null;
        }
        // Cancels the loading dialog so it does not stay up after the activity is gone.
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks on the same view id are dropped. Subclasses override itemClick, not
        // onClick, to keep this filter.
        if (FastClickUtil.isFastClick(v.getId())) {
            return;
        }
        itemClick(v);
    }
    /**
     * Empty default hook; subclasses that handle clicks override it.
     */
    public void itemClick(View v){

    }

    /**
     * Resolves the anim resources translate_go_entrance_activity and translate_go_exit_activity by
     * name. overridePendingTransition affects the startActivity or finish call just made.
     */
    public void transitionGo() {
        String str = "translate";
        int entrance = getResources().getIdentifier(str + "_go_entrance_activity",
                "anim", this.getPackageName());
        int exit = getResources().getIdentifier(str + "_go_exit_activity", "anim",
                this.getPackageName());
        this.overridePendingTransition(entrance, exit);
    }

    /**
     * Same as transitionGo, but uses the translate_back_* animations.
     */
    public void transitionBack() {
        String str = "translate";
        int entrance = getResources().getIdentifier(str + "_back_entrance_activity",
                "anim", this.getPackageName());
        int exit = getResources().getIdentifier(str + "_back_exit_activity", "anim",
                this.getPackageName());
        this.overridePendingTransition(entrance, exit);
    }

}
