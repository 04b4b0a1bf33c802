/*
 * Hosts the floating menu: a NoScrollViewPager holding HomeFragment, GiftFragment,
 * CustomerServiceFragment and MoreFragment, switched by a bottom RadioGroup. initView builds the
 * pager, records in SilasProperty whether storage write permission is held, asks for it if it is
 * missing, and binds the FileDownloader service when it is not connected.
 * onRequestPermissionsResult refreshes that same flag. HomeFragment finishes this activity around
 * its own navigation, using the public transition methods, and BindPhoneActivity starts it again
 * when it closes.
 */
package com.galveren.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.liulishuo.filedownloader.FileDownloader;
import com.galveren.downloader.PermissionUtils;
import com.galveren.downloader.SilasProperty;
import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;
import com.galveren.ui.BaseFragment;
import com.galveren.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FloatActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private NoScrollViewPager mViewPager;
    private RadioGroup mRgBottom;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private RadioButton mRbAccount;
    private RadioButton mRbGift;
    private RadioButton mRbCustomerservice;
    private RadioButton mRbMore;

    /**
     * Order must match the radio buttons in rg_bottom, because onCheckedChanged uses a button's
     * child index directly as the page position.
     */
    private BaseFragment[] mFragments = new BaseFragment[]{
            new HomeFragment(),
            new GiftFragment(),
            new CustomerServiceFragment(),
            new MoreFragment(),
    };

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initWindowSize is called on every resume, not only once, so it is applied again each
        // time this screen returns.
        initWindowSize();
    }

    @Override
    protected void initView() {
        mViewPager = (NoScrollViewPager) findViewById("view_pager");
        mRgBottom = (RadioGroup) findViewById("rg_bottom");
        mRbAccount = (RadioButton) findViewById("rb_account");
        mRbGift = (RadioButton) findViewById("rb_gift");
        mRbCustomerservice = (RadioButton) findViewById("rb_customer_service");
        mRbMore = (RadioButton) findViewById("rb_more");
        mRgBottom.setOnCheckedChangeListener(this);
        // Clearing first keeps the list at exactly the four fragments, even if initView runs
        // again.
        mFragmentList.clear();
        for (int i = 0; i < mFragments.length; i++) {
            mFragmentList.add(mFragments[i]);
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });

        // 临近界面缓存
        mViewPager.setOffscreenPageLimit(mFragmentList.size());

        // Stores the current grant state before the permission dialog appears.
        // onRequestPermissionsResult updates it once the user answers.
        SilasProperty.getImpl().setWritePms(PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        initPermission();

        // Binds only when the download service is not already connected.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            FileDownloader.getImpl().insureServiceBind();
            FileDownloader.getImpl().insureServiceBindAsync();
        }
    }

    /**
     * 配置权限
     */
    private static final int REQUEST_PERMISSION_CODE = 13;

    private void initPermission() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only a denied state opens the system dialog. Its answer arrives in
        // onRequestPermissionsResult with request code 13.
        if (permission == PackageManager.PERMISSION_DENIED) {
            // 没有存储权限，有可能是第一次，或者权限被拒绝
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Results for any other request code are ignored.
        if (requestCode == REQUEST_PERMISSION_CODE) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // When Android no longer wants a rationale after a denial, the user has typically
                // chosen not to be asked again, so the app's settings page is opened instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showToast("请打开存储空间权限，以便下载更多游戏");

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);

                } else {
                    Toast.makeText(this, "存储空间权限被拒绝。请考虑授予它，以便下载更多游戏", Toast.LENGTH_SHORT).show();
                }
            }

            // Refreshed after both a grant and a denial, so the flag matches the final state.
            SilasProperty.getImpl().setWritePms(PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        }

    }

    /**
     * 底部导航事件监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Defaults to 0, so a checkedId that matches no child selects the first page. For example,
        // checking the third button gives index 2, CustomerServiceFragment.
        int index = 0; // 要跳转的页面
        for (int i = 0; i < mRgBottom.getChildCount(); i++) {
            View view = mRgBottom.getChildAt(i);
            if (view.getId() == checkedId) {
                index = i;
                break;
            }
        }
        // Guards against the group having more buttons than there are pages.
        if (index >= mFragmentList.size() || mFragmentList.size() == 0) {
            return;
        }
        // Does nothing when the pager is already on that page.
        if (mViewPager.getCurrentItem() == index) {
            return;
        }
        mViewPager.setCurrentItem(index, true);
    }

    @Override
    public void transitionGo() {
        // Looks up the animations by name with getIdentifier. A missing name yields 0, and
        // overridePendingTransition treats 0 as no animation.
        overridePendingTransition(
                getResources().getIdentifier("translate_go_entrance_activity", "anim", getPackageName()),
                getResources().getIdentifier("translate_go_exit_activity", "anim", getPackageName()));
    }

    @Override
    public void transitionBack() {
        overridePendingTransition(
                getResources().getIdentifier("translate_back_entrance_activity", "anim", getPackageName()),
                getResources().getIdentifier("translate_back_exit_activity", "anim", getPackageName()));
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_float";
    }
}
