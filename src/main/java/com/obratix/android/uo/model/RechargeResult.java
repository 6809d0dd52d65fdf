package com.obratix.android.uo.model;

import android.os.Bundle;

import com.obratix.android.uo.Constants;

/**
 * A successful payment as the game sees it: the game's and the SDK's trade numbers.
 */
public class RechargeResult {
    public String outTradeNo;
    public String bsTradeNo;
    public boolean result;

    public RechargeResult(Bundle bundle) {
        outTradeNo = bundle.getString(Constants.TRADE_NO);
        bsTradeNo = bundle.getString(Constants.BS_TRADE_NO);
        result = bundle.getBoolean(Constants.RESULT_KEY);
    }

    @Override
    public String toString() {
        return "RechargeResult{out_trade_no=" + outTradeNo + ", bs_out_trade_no=" + bsTradeNo + ", result=" + result + "}";
    }
}
