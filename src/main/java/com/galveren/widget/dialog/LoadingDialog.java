/*
 * Shows one loading dialog at a time that the user cannot close by touching outside it, with a
 * layout looked up by name and no dimming behind it. The message overload also fills the layout's
 * text view. Each show call first dismisses the dialog held in mDialog, and cancel dismisses it
 * the same way.
 */
package com.galveren.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog {
	/**
	 * Holds the last dialog created; cancel dismisses it but keeps the reference.
	 */
	private ProgressDialog mDialog = null;
	
	/**
	 * 显示
	 * 
	 * @param context
	 * @param message
	 */
	public void show(Context context,String message){
		// Dismisses any earlier dialog before the reference is replaced, so it cannot stay on
		// screen unreachable.
		cancel();
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);  
		// The back key cannot close this variant; only cancel does.
		mDialog.setCancelable(false);  
		try {
			mDialog.show();
		} catch (Exception e) {
			Log.e("报错", ""+e.getMessage());
		}
		View v = LayoutInflater.from(context)
				.inflate(context.getResources().getIdentifier("wqyx_dialog_loading", "layout", context.getPackageName()), null);
		TextView textView = v.findViewById( context.getResources().getIdentifier("tv_loading", "id", context.getPackageName()));
		// Set after show, so this layout replaces the dialog's default progress content.
		mDialog.setContentView(v);
		textView.setText(message);
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		params.dimAmount = 0.0f;
		mDialog.getWindow().setAttributes(params);
	}
	
	/**
	 * 显示
	 * 
	 * @param context
	 */
	public void show(Context context){
		cancel();
		
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);  
		// Unlike the message variant, the back key can dismiss this one.
		mDialog.setCancelable(true);  
		
		try {
			if(mDialog != null){
				mDialog.show();	
			}
		} catch (Exception e) {
			Log.e("报错", ""+e.getMessage());
		}
		
		View v = LayoutInflater.from(context)
				.inflate(context.getResources().getIdentifier("wqyx_dialog_loading", "layout", context.getPackageName()), null);
		mDialog.setContentView(v);
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.dimAmount = 0.0f;
		mDialog.getWindow().setAttributes(params);
	}
	
	public void cancel(){
		if(mDialog != null){
			mDialog.dismiss();
		}
		
	}
	
}
