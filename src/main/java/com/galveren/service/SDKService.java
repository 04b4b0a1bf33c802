/*
 * Shows a draggable floating logo in an overlay window and keeps it in step with whether this app
 * is in front. onStartCommand builds the window and view, then starts a one-second polling loop on
 * mHandler. The loop re-attaches the view while this app's process is foreground or visible and
 * the top activity is not one of two payment screens, and detaches it otherwise. A touch listener
 * on the logo drags the window, snaps it to the nearest edge on release, treats a short press as a
 * tap that finishes the SDK's activities and opens FloatActivity, and after a delay half-hides the
 * logo at its nearer side. onDestroy clears the static instance, detaches the view and stops the
 * loop.
 */
package com.galveren.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.galveren.WqyxSDK;
import com.galveren.constant.MyConstants;
import com.galveren.ui.mine.FloatActivity;
import com.galveren.utils.CommonUtil;
import com.galveren.utils.FastMoveUtil;

import java.util.List;

public class SDKService extends Service {


    /**
     * The inflated float view. It is null before onStartCommand and after onDestroy; the detector
     * loop, the hide path and click check it for null.
     */
    private View layout;
    /**
     * Tracks whether this service has added layout to windowManager; toggleFloatVisible reads it
     * so addView and removeView only run on a change of state.
     */
    private boolean isViewAttached;
    /**
     * When false, toggleFloatVisible removes an attached view and will not add it back.
     */
    private boolean isUserTurnOnFloat = true;

    /**
     * Set in onStartCommand and cleared in onDestroy, so getInstance returns null outside that
     * span.
     */
    private static SDKService meSDKService;

    public static SDKService getInstance() {
        return meSDKService;
    }

    /**
     * Milliseconds before the first foreground check and between later checks.
     */
    private static final int DEFAULT_DETECT_TIME = 1000;
    private Handler mHandler = new Handler();
    private ActivityManager activityManager;

    /**
     * Docking side of the logo. Only actionHide sets FLOW_VIEW_LEFT or FLOW_VIEW_RIGHT; start,
     * destroy, every MOVE and every drag release reset it to FLOW_VIEW_CENTER.
     */
    public static String LEFT_OR_RIGHT = MyConstants.FLOW_VIEW_CENTER;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    /**
     * Raw screen points of the DOWN and UP events, compared only to tell a tap from a drag.
     */
    private float mStartX;
    private float mStartY;
    private float mStopX;
    private float mStopY;
    private int touchSlop;
    private ScaleAnimation sAnim;
    /**
     * Full display size taken in createLayoutParams; actionMove checks drag limits against its
     * right and bottom.
     */
    private Rect mRectBorder;
    public static ImageView mImageLogo;

    private FloatingListener.ActionHideRunnable mActionHideRunnable;

    /**
     * Last raw pointer point seen on DOWN or MOVE. Each MOVE adds the finger's travel since this
     * point to the window position and then advances it, so deltas never add up twice.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    private float mTouchCurrentX;
    private float mTouchCurrentY;

    /**
     * Set true on each release and false on each DOWN, MOVE, start and destroy; ActionHideRunnable
     * acts only while it is true.
     */
    private boolean isReadyHide = false;
    private int mIVwidth;
    private int mIVheight;

    private boolean isFirst = true;
    //最顶部Activity的类名
    private String runningActivity;

    /**
     * Re-checks once per DEFAULT_DETECT_TIME (1000 ms) on mHandler, so it goes on while the view is
     * detached. Rescheduling stops once layout is null, so onDestroy ends the loop. Exceptions from
     * one check are caught so polling keeps going.
     */
    Runnable floatVisibleDetector = new Runnable() {
        @Override
        public void run() {
            try {
                // A single check covers both directions: true attaches a detached view, false
                // detaches an attached one.
                toggleFloatVisible(checkCurrentForeground());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (layout != null) {
                mHandler.postDelayed(this, DEFAULT_DETECT_TIME);
            }
        }
    };

    /**
     * Returns at once when layout is null. Otherwise it acts only when the wanted state differs
     * from isViewAttached, so repeated calls with the same value do nothing.
     */
    private void toggleFloatVisible(boolean visible) {
        if (layout == null) {
            return;
        }
        if (visible
                && !isViewAttached && isUserTurnOnFloat) {
            try {
                windowManager.addView(layout, mParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isViewAttached = true;
        } else if ((!visible || !isUserTurnOnFloat) && isViewAttached) {
            // From KitKat on, the view's own attachment is checked before removal; isViewAttached
            // is cleared in either branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (layout.isAttachedToWindow()) {
                    windowManager.removeView(layout);
                }
            } else {
                windowManager.removeView(layout);
            }
            isViewAttached = false;
        }
    }

    /**
     * 当前应用是否在前台显示，且顶部页面不是支付页面
     *
     * @return
     */
    private boolean checkCurrentForeground() {
        // Returns true only when a running process named like this package has foreground or
        // visible importance and the top activity's short class name does not end with
        // H5PayActivity or WechatPayActivity. With no matching process it returns false.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // The top activity is read again for every process entry, not only the matching one.
            // An empty task list makes get(0) throw here, outside the inner try, and
            // floatVisibleDetector's catch takes it.
            runningActivity = am.getRunningTasks(1).get(0).topActivity
                    .getShortClassName();//类名
            if (appProcess.processName.equals(getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    // If the name check throws, the method logs it and answers true, so the logo
                    // stays shown.
                    try {
                        if (runningActivity.endsWith("H5PayActivity") || runningActivity.endsWith("WechatPayActivity")) {
                            return false;
                        } else {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("catch", "" + e.toString());
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start rebuilds the window and view and restarts the detector, then resets docking
        // so the logo begins undocked at the left edge, vertically centred.
        initWindow();
        meSDKService = this;
        isReadyHide = false;
        mParams.x = 0;
        LEFT_OR_RIGHT = MyConstants.FLOW_VIEW_CENTER;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        meSDKService = null;
        // This runs while layout is still set, because toggleFloatVisible returns early once
        // layout is null. removeCallbacks drops a queued check, and clearing layout stops a
        // running check from posting itself again.
        toggleFloatVisible(false);
        mHandler.removeCallbacks(floatVisibleDetector);
        layout = null;
        mActionHideRunnable = null;
        isReadyHide = false;
        mParams.x = 0;
        LEFT_OR_RIGHT = MyConstants.FLOW_VIEW_CENTER;
        super.onDestroy();
    }

    private void initWindow() {
        windowManager = (WindowManager) getApplication().getSystemService(
                Context.WINDOW_SERVICE);
       // createLayoutParams also assigns mParams and mRectBorder itself, and it reads
       // windowManager, so windowManager must be fetched first.
       mParams = createLayoutParams();
        // With this gravity, x is measured from the left edge and y is an offset from the vertical
        // centre, which is why vertical limits elsewhere are plus or minus half the screen height.
        mParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // On a repeated start the old view is removed before layout is replaced; otherwise it
        // would stay on screen with no reference left to remove it.
        if (isViewAttached) {
            windowManager.removeView(layout);
        }
        layout = initView();
        try {
            windowManager.addView(layout, mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isViewAttached = true;
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Removing before posting keeps repeated starts from running two detector loops at once.
        mHandler.removeCallbacks(floatVisibleDetector);
        mHandler.postDelayed(floatVisibleDetector, DEFAULT_DETECT_TIME);

        mParams.x = 0;
        mParams.y = 0;
    }

    private View initView() {
        layout = View.inflate(this, CommonUtil.getLayoutId(this, "wqyx_floatview"), null);
        mImageLogo = layout.findViewById(CommonUtil.getId(this, "float_logo"));
        // A new FloatingListener comes with each view, so the screen size it holds is read when
        // the view is built.
        mImageLogo.setOnTouchListener(new FloatingListener());
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Scales width from 0.3 to 1.0 and leaves height unchanged, over 300 ms, played once.
        sAnim = new ScaleAnimation(0.3f, 1.0f, 1.0f, 1.0f);
        sAnim.setDuration(300);
        sAnim.setRepeatCount(0);
        return layout;
    }


    /**
     * Handles every touch on the logo and returns true for each event, so the logo takes the whole
     * gesture. DOWN records the start point, MOVE drags the window, and UP either taps or snaps,
     * then arms the half-hide.
     */
    private class FloatingListener implements View.OnTouchListener {

        int screenWidth;// 屏幕显示宽度
        int screenHeight;// 屏幕显示高度
        int halfScreenWidth;// 屏幕显示宽度的一半
        int halfScreenHeight;// 屏幕显示高度的一半

        DisplayMetrics displayMetrics;

        public FloatingListener() {
            // Screen size and halves are fixed here in pixels; the snap and hide geometry below
            // all work from these values.
            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            halfScreenWidth = displayMetrics.widthPixels / 2;
            halfScreenHeight = displayMetrics.heightPixels / 2;
        }

        /**
         * Copy of the previous pointer point, used for the direction tests in actionMove.
         */
        private float mOldX;
        private float mOldY;

        //      贴边
        private boolean isRight;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchStartX = event.getRawX();
                    mTouchStartY = event.getRawY();
                    mStartX = event.getRawX();
                    mStartY = event.getRawY();
                    isReadyHide = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isReadyHide = false;
                    LEFT_OR_RIGHT = MyConstants.FLOW_VIEW_CENTER;
                    actionMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    actionUp(event);
                    isFirst = false;

                    // The logo half-hides 5000 ms after the last release that FastMoveUtil does not
                    // report as a fast move; that release removes the run still pending. Any later
                    // DOWN or MOVE clears isReadyHide, so the pending run does nothing until the next
                    // release. The runnable is built once; the side is taken from where the window is
                    // when it runs.
                    isReadyHide = true;
                    // 抬起后延迟隐藏悬浮球
                    if (mActionHideRunnable == null) {
                        mActionHideRunnable = new ActionHideRunnable(event);
                    }
                    if (!FastMoveUtil.isFastMove()) {
                        if (layout != null) {
                            layout.removeCallbacks(mActionHideRunnable);
                            layout.postDelayed(mActionHideRunnable, MyConstants.HIDE_FLOW_VIEW_TIME);
                        }
                    }
                    break;
            }
            return true;
        }

        /**
         * 移动控件
         *
         * @param event
         */
        private void actionMove(MotionEvent event) {
            mTouchCurrentX = event.getRawX();
            mTouchCurrentY = event.getRawY();
            layout.setAlpha(1f);
            int width = mImageLogo.getWidth();
            // The float delta is added to the int position with truncation, e.g. x 50 plus a 12.6
            // px move gives 62.
            mParams.x += (mTouchCurrentX - mTouchStartX);
            mParams.y += (mTouchCurrentY - mTouchStartY);
            mOldX = mTouchStartX;
            mOldY = mTouchStartY;

            // 当到达左右边界的时候
            if (mTouchCurrentX < mOldX && mParams.x <= 0) {
                mParams.x = (-width / 3) * 2;
            }
            if (mTouchCurrentX > mOldX && mParams.x >= mRectBorder.right) {
                mParams.x = mRectBorder.right - width / 3;
            }

            // 当到达上下边界的时候
            if (mTouchCurrentY < mOldY && mParams.y <= -mRectBorder.bottom / 2) {
                mParams.y = -mRectBorder.bottom / 2 + width / 3 * 2;
            }
            if (mTouchCurrentY > mOldY && mParams.y >= mRectBorder.bottom / 2) {
                mParams.y = mRectBorder.bottom / 2 - width / 3 * 2;
            }
            windowManager.updateViewLayout(layout, mParams);
            // The start point moves to the current point so the next MOVE adds only its own
            // travel.
            mTouchStartX = mTouchCurrentX;
            mTouchStartY = mTouchCurrentY;
        }


        /**
         * 当抬起按钮时处理
         *
         * @param event
         */
        private void actionUp(MotionEvent event) {
            mStopX = event.getRawX();
            mStopY = event.getRawY();
            // Less than touchSlop of movement on screen between down and up counts as a tap, not
            // a drag.
            if (Math.abs(mStartX - mStopX) < touchSlop && Math.abs(mStartY - mStopY) < touchSlop) {
                click();
            } else {
                LEFT_OR_RIGHT = MyConstants.FLOW_VIEW_CENTER;
                mIVwidth = mImageLogo.getWidth();
                mIVheight = mImageLogo.getHeight();
                // Logo centre on screen: raw pointer minus the pointer's offset inside the view
                // plus half the logo size, e.g. raw 500, getX 20, width 90 gives 525.
                float x = event.getRawX() - event.getX() + mIVwidth / 2;
                float y = event.getRawY() - event.getY() + mIVheight / 2;
                // In each quadrant the logo snaps to whichever screen edge is nearer, side or
                // top/bottom. In the top-left, x 100 and y 400 snaps to x 0; x 300 and y 120 snaps
                // to the top, where y is minus half the height plus half the logo height.
                if (x <= halfScreenWidth && y <= halfScreenHeight) {
                    isRight = false;
                    // 找出最近差
                    if (x <= y) {
                        mParams.x = 0;
                    } else {
                        mParams.y = -halfScreenHeight + mIVheight / 2;
                    }
                } else if (x <= halfScreenWidth && y > halfScreenHeight) {
                    isRight = false;
                    if (x <= screenHeight - y) {
                        mParams.x = 0;
                    } else {
                        mParams.y = halfScreenHeight - mIVheight / 2;
                    }
                } else if (x > halfScreenWidth && y <= halfScreenHeight) {
                    isRight = true;
                    if (screenWidth - x <= y) {
                        mParams.x = screenWidth - mIVwidth;
                    } else {
                        mParams.y = -halfScreenHeight + mIVheight / 2;

                    }
                } else if (x > halfScreenWidth && y > halfScreenHeight) {
                    isRight = true;
                    if (screenWidth - x <= screenHeight - y) {
                        mParams.x = screenWidth - mIVwidth;
                    } else {
                        mParams.y = halfScreenHeight - mIVheight / 2;
                    }
                }
                // 防止超出屏幕边界
                if (mParams.x < 0) {
                    mParams.x = 0;
                }
                if (mParams.x >= screenWidth - mIVwidth) {
                    mParams.x = screenWidth - mIVwidth;
                }
                if (mParams.y <= -halfScreenHeight + mIVheight / 2) {
                    mParams.y = -halfScreenHeight + mIVheight / 2;
                }
                if (mParams.y >= halfScreenHeight - mIVheight / 2) {
                    mParams.y = halfScreenHeight - mIVheight / 2;
                }
                windowManager.updateViewLayout(layout, mParams);
            }
        }

        /**
         * 当隐藏悬浮球时处理
         *
         * @param event
         */
        public void actionHide(MotionEvent event) {
            // Does nothing while the app is not in front or a payment screen is on top, so the
            // logo is then left where it is.
            if (!checkCurrentForeground()) {
                return;
            }
            // 为了尽量保证悬浮球在当前坐标轴xy的位置
            mIVwidth = mImageLogo.getWidth();
            mIVheight = mImageLogo.getHeight();
            // Horizontal centre of the window; its side of the screen decides the dock side. With
            // screen width 1080 and logo width 90, a centre of 600 docks right at x = 1080 - 45 =
            // 1035, leaving half the logo visible.
            float mx = mParams.x + mIVwidth / 2;
            if (layout != null) {
                layout.setAlpha(0.5f);
            }

            if (mx <= halfScreenWidth) {
                mParams.x = -mIVwidth / 2;
                LEFT_OR_RIGHT = MyConstants.FLOW_VIEW_LEFT;
            } else {
                mParams.x = screenWidth - mIVwidth / 2;
                LEFT_OR_RIGHT = MyConstants.FLOW_VIEW_RIGHT;
            }

            // The layout is updated only while attached, because the detector may have removed the
            // view during the hide delay.
            if (layout != null && windowManager != null && mParams != null
                    && layout.isAttachedToWindow()) {
                windowManager.updateViewLayout(layout, mParams);
            }
        }


        /**
         * Holds the event of the release that created it, so later runs see the first release's
         * event.
         */
        public class ActionHideRunnable implements Runnable {
            private MotionEvent mEvent;

            public ActionHideRunnable(MotionEvent event) {
                this.mEvent = event;
            }

            @Override
            public void run() {
                if (isReadyHide) {
                    actionHide(mEvent);
                }
            }
        }
    }


    /**
     * Restores full opacity, finishes the SDK's tracked activities, then opens FloatActivity.
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
     */
    private void click() {
        if (layout != null) {
            layout.setAlpha(1f);
        }
        finishAllActivity();

        Intent intent = new Intent(this, FloatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void finishAllActivity() {
        // A null or empty list is skipped, and FloatActivity is then opened on its own.
        if (WqyxSDK.getInstance().mList != null && WqyxSDK.getInstance().mList.size() > 0) {
            for (Activity activity : WqyxSDK.getInstance().mList) {
                activity.finish();
            }
        }
    }


    private WindowManager.LayoutParams createLayoutParams() {
        mParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the window type Android requires for app overlays from O on;
        // earlier versions use the older types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // 设置flags
        mParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL pass key input and touches outside the logo to the app
        // beneath; LAYOUT_NO_LIMITS lets the window sit partly past the screen edge, as the drag
        // and hide positions need.
        mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Display size at the moment the params are built; drag limits are not updated if the
        // display size changes later.
        mRectBorder = new Rect(0, 0, windowManager.getDefaultDisplay().getWidth(),
                windowManager.getDefaultDisplay().getHeight());
        return mParams;
    }
}
