package com.galveren.ui.pay;

/**
 * WeChat pay page: the same web page as AlipayActivity (layout wqyx_activity_wechat_pay, URL in
 * "WECHAT_PAY_URL"), under its own name so the window sizing and the floating logo know it.
 */
public class WechatPayActivity extends AlipayActivity {
}
