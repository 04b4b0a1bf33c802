/*
 * Collects a custom recharge amount and accepts only text that Integer.parseInt reads as a
 * positive whole number. It returns the amount to GameRechargeActivity as the
 * INTENT_RECHARGE_AMOUNT extra with result code 333. Empty, non-numeric, zero or negative input
 * each show a toast and keep the screen open, while the close button finishes with no result.
 */
package com.galveren.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;

public class InputeRechargeAmountActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditRechargeAmount;
    private Button mBtnConfirm;
    private ImageView mImgClose;
    @Override
    protected void initView() {
        mEditRechargeAmount = (EditText) findViewById("edit_recharge_amount");
        mBtnConfirm = (Button) findViewById("btn_confirm");
        mImgClose = (ImageView) findViewById("img_close");
        mBtnConfirm.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_inpute_recharge_amount";
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnConfirm) {
            String amount = mEditRechargeAmount.getText().toString().trim();
            if(amount.isEmpty()){
                showToast("请输入充值金额");
                return;
            }
            int value;
            try {
                // Rejects decimals such as 12.5 and values above Integer.MAX_VALUE, such as
                // 3000000000.
                value = Integer.parseInt(amount);
            } catch (NumberFormatException e) {
                showToast("请重新检查充值金额");
                return;
            }
            if(value<=0){
                showToast("充值金额要大于0元");
            }else {
                // Returns the trimmed text rather than the parsed int, so input like 050 reaches
                // the caller unchanged.
                setResult(333, new Intent().putExtra("INTENT_RECHARGE_AMOUNT", amount));
                finish();
            }
        }else if(v == mImgClose){
            finish();
        }
    }
}
