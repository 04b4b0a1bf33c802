/*
 * Gives fragments a layout resolved by name that is inflated once and kept in mView. Later
 * onCreateView calls return that same view, so initView runs only on the first call. mContext is
 * taken from the host activity at that first inflation. It is used to show the loading dialog and
 * to resolve package-scoped resource ids.
 */
package com.galveren.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveren.utils.ToastUtil;
import com.galveren.widget.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    protected LoadingDialog mLoadingDialog;
    protected Context mContext;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skips inflation and initView when a view from an earlier call exists.
        if (mView == null) {
            mContext = getActivity();
            int layout = mContext.getResources().getIdentifier(getLayout(), "layout", mContext.getPackageName());
            // Inflated with no parent, so the view is not attached here. The fragment framework
            // attaches the returned view.
            mView = inflater.inflate(layout, null);
            mLoadingDialog = new LoadingDialog();
            initView();
        }
        return  mView;
    }


    protected abstract String getLayout();

    protected abstract void initView();

    /**
     * Empty by default; no click handling happens unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Activity ShowToast
     * @param toast
     */
    public void showToast(String toast){
        ToastUtil.show(toast);
    }
    /**
     * Activity ShowToast
     * @param toast
     */
    public void showToasts(String toast){
        ToastUtil.shows(toast);
    }

    /**
     * Activity ShowLoading
     */
    public void showLoading(){
        mLoadingDialog.show(mContext);
    }

    /**
     * Activity HideLoading
     */
    public void hideLoading(){
        mLoadingDialog.cancel();
    }

    /**
     * Searches only inside mView, so it works only after onCreateView has run.
     */
    protected <T extends View> T findViewById(String id) {
        int viewId = getResources().getIdentifier(id,"id",mContext.getPackageName());
        return mView.findViewById(viewId);
    }

}
