// Stand-in for the Android device that hosts the demo app: Robolectric runs the app, and this
// class does the rest of a device's part: it starts the activities and services the app asks for,
// keeps the back stack, hands results back, answers permission requests, reports the top activity,
// connects FileDownloader's service, and points the SDK at the platform server stand-in.
package com.galveren.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveren.demo.MainActivity;
import com.galveren.service.SDKService;
import com.galveren.utils.FastClickUtil;
import com.galveren.utils.FastMoveUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** One activity on the back stack, with who asked for its result. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode = -1;
        Intent intent;
    }

    private static PlatformServer sServer;
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<Entry> mStack = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> mServices = new HashMap<>();
    private final List<Intent> mOutside = new ArrayList<>();
    private ShadowActivity.PermissionsRequest mAsked;
    private ShadowActivity.PermissionsRequest mAnswered;
    private int mToastsSeen;
    private int mLogsSeen;
    private PointF mTouchStart;

    /** The platform server stand-in this JVM's SDK talks to; call before the SDK's classes load. */
    public static PlatformServer server() {
        if (sServer == null) {
            sServer = PlatformServer.start(0);
            System.setProperty("galveren.server", sServer.url());
        }
        return sServer;
    }

    /** Starts one of the app's activities by its class name, as the host's activity manager would. */
    public void open(String className) {
        start(new Intent().setClassName(mApp, className), null, -1);
        pump();
    }

    /** Starts the demo as the launcher would. */
    public MainActivity launch() {
        server();
        freshProcess();
        bindFileDownloaderService();
        setForeground(true);
        return (MainActivity) start(new Intent(mApp, MainActivity.class), null, -1);
    }

    /** A new process: the app's statics that an earlier launch in this JVM left set go back to their start. */
    private static void freshProcess() {
        try {
            for (Object[] field : new Object[][]{{SDKService.class, "meSDKService", null},
                    {FastClickUtil.class, "sLastTime", 0L}, {FastMoveUtil.class, "sLastTime", 0L}}) {
                Field declared = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                declared.setAccessible(true);
                declared.set(null, field[2]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void bindFileDownloaderService() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
        ServiceController<FileDownloadService.SeparateProcessService> service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create();
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, FileDownloadService.SeparateProcessService.class),
                service.get().onBind(new Intent()));
        mServices.put(FileDownloadService.SeparateProcessService.class, service); // started later: the same one
        if (FileDownloadHelper.getAppContext() != null) { // its state is static: let go of an earlier test's service
            FileDownloader.getImpl().unBindService();
        }
        // The service's process is this one: its snapshots go straight to the app's side, as they would by the binder.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity below = top();
        if (below != null) {
            controllerOf(below).pause().stop();
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.caller = caller;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(type, intent);
        mStack.add(entry);
        entry.controller.setup();
        return entry.controller.get();
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (Entry entry : mStack) {
            if (entry.controller.get() == activity) {
                return entry.controller;
            }
        }
        throw new IllegalStateException("not on the stack: " + activity);
    }

    /** The activity in front, or null when the app has none left. */
    public Activity top() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity activity = mStack.get(i).controller.get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Lets the app run: the main looper goes on for the given time, replies from the network are
     * waited for, and what the app asked of the device (activities, services, results) is done.
     */
    public void pump(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        long deadline = System.currentTimeMillis() + 15000;
        boolean changed = true;
        while (changed || busy()) {
            changed = false;
            long left = end - SystemClock.uptimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, Math.min(left, 100))));
            changed |= startActivities();
            changed |= finishActivities();
            changed |= runServices();
            if (busy() && System.currentTimeMillis() < deadline) {
                sleep();
            }
            if (SystemClock.uptimeMillis() < end) {
                changed = true;
            }
        }
        if (top() != null) {
            drawFrame(top().getWindow().getDecorView());
        }
        ShadowActivity.PermissionsRequest asked = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        mAsked = asked == mAnswered ? null : asked; // answered, or gone with the screen that asked
        setForeground(top() != null);
    }

    public void pump() {
        pump(1000);
    }

    /** Draws the screen once, as the display would, so what moves while drawn (a pager's scroll) goes on. */
    private static void drawFrame(View decor) {
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private boolean busy() {
        return OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean startActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(mApp).getNextStartedActivityForResult()) != null) {
            changed = true;
            ComponentName component = next.intent.getComponent();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                continue;
            }
            if (component == null || !component.getPackageName().equals(mApp.getPackageName())) {
                mOutside.add(next.intent);
                continue;
            }
            start(next.intent, next.requestCode >= 0 ? top() : null, next.requestCode);
        }
        return changed;
    }

    private boolean finishActivities() {
        boolean changed = false;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Entry entry = mStack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            changed = true;
            mStack.remove(i);
            Activity before = top();
            entry.controller.pause().stop().destroy();
            if (entry.caller != null && !entry.caller.isFinishing()) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(entry.caller).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (before != null && i == mStack.size() && before == top()) {
                controllerOf(before).restart().resume();
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private boolean runServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            changed = true;
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = mServices.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create();
                    mServices.put(type, service);
                }
                service.startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((intent = shadowOf(mApp).getNextStoppedService()) != null) {
            changed = true;
            for (Class<?> type : new ArrayList<>(mServices.keySet())) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    mServices.remove(type).destroy();
                }
            }
        }
        return changed;
    }

    /** What ActivityManager tells the app: its process in front and the top activity. */
    private void setForeground(boolean front) {
        ActivityManager manager = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = mApp.getPackageName();
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top() == null ? new ComponentName(mApp, MainActivity.class) : top().getComponentName();
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    // ---- what a user does ----

    /** The shown view with this id name, or else the shown TextView with this text. */
    public View find(String nameOrText) {
        Activity activity = top();
        if (activity == null) {
            throw new IllegalStateException("no screen");
        }
        int id = activity.getResources().getIdentifier(nameOrText, "id", activity.getPackageName());
        View found = find(activity.getWindow().getDecorView(), id, nameOrText);
        if (found == null) {
            throw new IllegalArgumentException("no view '" + nameOrText + "' on " + activity.getClass().getSimpleName());
        }
        return found;
    }

    private static View find(View view, int id, String text) {
        if (!view.isShown()) {
            return null;
        }
        if ((id != 0 && view.getId() == id)
                || (view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void click(String nameOrText) {
        find(nameOrText).performClick();
        pump();
    }

    public void type(String name, String text) {
        ((EditText) find(name)).setText(text);
        pump(100);
    }

    public void back() {
        top().onBackPressed();
        pump();
    }

    /** The pay page's web view goes to a URL, as a link on the page would take it. */
    public void web(String url) {
        WebView view = (WebView) findType(top().getWindow().getDecorView(), WebView.class);
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
        pump();
    }

    private static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user answers the system's permission question. */
    public void answerPermission(boolean allow) {
        if (mAsked == null) {
            throw new IllegalStateException("no permission was asked for");
        }
        int[] results = new int[mAsked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(mApp).grantPermissions(mAsked.requestedPermissions);
        }
        top().onRequestPermissionsResult(mAsked.requestCode, mAsked.requestedPermissions, results);
        mAnswered = mAsked;
        mAsked = null;
        pump();
    }

    /**
     * Touches the floating logo: down at its centre, moved by dx/dy in steps, up. The events carry
     * screen (raw) positions and positions in the logo's window, as the device would give them.
     */
    public void touchLogo(int dx, int dy) {
        View logo = SDKService.mImageLogo;
        long now = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 0, 0));
        for (int step = 1; step < 4 && (dx != 0 || dy != 0); step++) {
            logo.dispatchTouchEvent(touch(now, MotionEvent.ACTION_MOVE, dx * step / 4f, dy * step / 4f));
        }
        logo.dispatchTouchEvent(touch(now, MotionEvent.ACTION_UP, dx, dy));
        pump();
    }

    /**
     * An event at the logo's centre at the down event moved by dx/dy on screen (the finger), located
     * in the logo's window where that window is now.
     */
    private MotionEvent touch(long downTime, int action, float dx, float dy) {
        View logo = SDKService.mImageLogo;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) logo.getRootView().getLayoutParams();
        float left = params.x;
        float top = mApp.getResources().getDisplayMetrics().heightPixels / 2f + params.y - logo.getHeight() / 2f;
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchStart = new PointF(left + logo.getWidth() / 2f, top + logo.getHeight() / 2f);
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                mTouchStart.x + dx, mTouchStart.y + dy, 0);
        event.offsetLocation(-left, -top);
        return event;
    }

    /** The floating logo's window position and alpha, or null when it is not shown. */
    public String logoState() {
        View logo = SDKService.mImageLogo;
        if (SDKService.getInstance() == null || logo == null || !logo.isAttachedToWindow()) {
            return null;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) logo.getRootView().getLayoutParams();
        return "x=" + params.x + " y=" + params.y + " alpha=" + logo.getRootView().getAlpha() + " " + SDKService.LEFT_OR_RIGHT;
    }

    // ---- what a user sees ----

    /** The texts the top screen shows, one line each, plus toasts, logs and outside intents since the last call. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = top();
        out.append("== ").append(activity == null ? "(no screen)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) {
            texts(activity.getWindow().getDecorView(), false, out);
        }
        if (logoState() != null) {
            out.append("floating logo: ").append(logoState()).append('\n');
        }
        if (ShadowToast.shownToastCount() > mToastsSeen) {
            mToastsSeen = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; mLogsSeen < logs.size(); mLogsSeen++) {
            ShadowLog.LogItem item = logs.get(mLogsSeen);
            if (item.type == android.util.Log.ERROR && !item.tag.startsWith("execute") && !item.tag.equals("onResponse")) {
                out.append("log: ").append(item.tag).append(": ").append(item.msg).append('\n');
            }
        }
        for (Intent intent : mOutside) {
            out.append("opened outside the app: ").append(intent.getAction()).append(' ').append(intent.getData()).append('\n');
        }
        mOutside.clear();
        if (mAsked != null) {
            out.append("the system asks for permission: ").append(String.join(", ", mAsked.requestedPermissions)).append('\n');
        }
        return out.toString();
    }

    /** Texts of shown views on screen, or further down a scrolling view. */
    private static void texts(View view, boolean scrolled, StringBuilder out) {
        if (!view.isShown() || !(scrolled || view instanceof WebView || view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                out.append(name == null ? "" : "[" + name + "] ").append(shown.replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof WebView) {
            out.append("[").append(name).append("] web page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), scrolled || view instanceof ScrollView, out);
            }
        }
    }

    /** Saves a PNG of the top screen (needs native graphics) and returns its file. */
    public File screenshot(File dir, String name) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
