/*
 * Lets the player pick a recharge amount from five fixed buttons or a custom entry, then opens
 * PayActivity on the platform channel with that amount. The fixed buttons sit in two radio groups,
 * and each group's listener clears the other group so only one button looks checked. Each listener
 * also writes the chosen amount into mAmount and the label. The custom button opens
 * InputeRechargeAmountActivity for a result, and its result code 333 carries the typed amount
 * back. The recharge button refuses to go on while mAmount is still empty.
 */
package com.galveren.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galveren.constant.MyConstants;
import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;

public class GameRechargeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgClose;
    private RadioGroup mRgChargeLineOne;
    private RadioGroup mRgChargeLineTwo;
    private RadioButton mRbRmbTen;
    private RadioButton mRbRmbFifty;
    private RadioButton mRbRmbOneHundred;
    private RadioButton mRbRmbFiveHundred;
    private RadioButton mRbRmbOneThousand;
    private RadioButton mRbRmbAnother;
    private TextView mTvAmount;
    private Button mBtnImmediateRecharge;

    /**
     * Holds the amount as whole-yuan text, such as "50". Empty means nothing has been chosen yet,
     * which blocks the recharge button.
     */
    private String mAmount = "";
    @Override
    protected void initView() {
        mRgChargeLineOne = (RadioGroup) findViewById("rg_charge_line_one");
        mRgChargeLineTwo = (RadioGroup) findViewById("rg_charge_line_two");
        mRbRmbTen = (RadioButton) findViewById("rb_rmb_ten");
        mRbRmbFifty = (RadioButton) findViewById("rb_rmb_fifty");
        mRbRmbOneHundred = (RadioButton) findViewById("rb_rmb_one_hundred");
        mRbRmbFiveHundred = (RadioButton) findViewById("rb_rmb_five_hundred");
        mRbRmbOneThousand = (RadioButton) findViewById("rb_rmb_one_thousand");
        mRbRmbAnother = (RadioButton) findViewById("rb_rmb_another");
        mTvAmount = (TextView) findViewById("tv_amount");
        mBtnImmediateRecharge = (Button) findViewById("btn_immediate_recharge");
        mImgClose = (ImageView) findViewById("img_close");

        // Only the custom-amount button gets a click listener; the fixed buttons report through
        // the group listeners set up in initRadioGroup.
        mBtnImmediateRecharge.setOnClickListener(this);
        mRbRmbAnother.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        initRadioGroup();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_game_recharge";
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnImmediateRecharge) {
            if(mAmount.isEmpty()){
                showToast("请先选择充值金额");
                return;
            }
            // This screen finishes before PayActivity starts. On the platform channel,
            // PayActivity's back handling opens a new GameRechargeActivity rather than returning
            // to this one.
            finish();
            transitionBack();
            startActivity(new Intent(GameRechargeActivity.this, PayActivity.class).putExtra("PAY_CHANNEL",MyConstants.Pay.PAY_CHANNEL_PLATFORM).putExtra("amount", mAmount));
            transitionGo();
        }else if(v == mRbRmbAnother){
            // The typed amount arrives later in onActivityResult.
            startActivityForResult(new Intent(this, InputeRechargeAmountActivity.class), MyConstants.RequestCode.REQUEST_ANOTHER_AMOUNT);
        }else if(v == mImgClose){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closing the input screen with its close button sets no result, so data is null and the
        // current amount and label stay as they were.
        if(data != null) {
            if(resultCode == 333){
                mAmount = data.getStringExtra("INTENT_RECHARGE_AMOUNT");
                // Whole numbers get .00 appended for display, so 30 shows as ￥30.00.
                if(!mAmount.contains(".")){
                    mTvAmount.setText("￥"+mAmount+".00");
                }else {
                    mTvAmount.setText("￥"+mAmount);
                }
            }
        }
    }

    private void initRadioGroup(){
        mRgChargeLineOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing line two runs its listener at once with nothing checked. That listener
                // only rewrites the label with the old amount, and the lines below then replace it
                // with the new one.
                if(mRbRmbTen.isChecked() || mRbRmbFifty.isChecked() || mRbRmbOneHundred.isChecked()){
                    mRgChargeLineTwo.clearCheck();
                }
                if(mRbRmbTen.isChecked()){
                    mAmount = "10";
                }
                if(mRbRmbFifty.isChecked()){
                    mAmount = "50";
                }
                if(mRbRmbOneHundred.isChecked()){
                    mAmount = "100";
                }
                // This branch is reached when the custom button in line two clears this group.
                // Returning keeps the label from being overwritten with the previous fixed amount.
                if(mRbRmbAnother.isChecked()){
                    return;
                }
                mTvAmount.setText("￥"+mAmount+".00");
            }
        });
        mRgChargeLineTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The custom button also clears line one, so choosing it leaves no fixed amount
                // checked.
                if(mRbRmbFiveHundred.isChecked() || mRbRmbOneThousand.isChecked() || mRbRmbAnother.isChecked()){
                    mRgChargeLineOne.clearCheck();
                }
                if(mRbRmbFiveHundred.isChecked()){
                    mAmount = "500";
                }
                if(mRbRmbOneThousand.isChecked()){
                    mAmount = "1000";
                }
                // Selecting the custom button keeps the previous mAmount and label until the input
                // screen returns an amount through onActivityResult.
                if(mRbRmbAnother.isChecked()){
                    return;
                }
                mTvAmount.setText("￥"+mAmount+".00");
            }
        });
    }
}
