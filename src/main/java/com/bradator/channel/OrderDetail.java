/*
 * Holds the outcome of one order lookup in public mutable fields, with state taking an OrderState
 * constant. An instance can be reused across lookups because clear restores all five fields to the
 * same values their initializers set. No field starts out or is left null by clear.
 */
package com.bradator.channel;

public class OrderDetail {
    public int state = OrderState.UNKNOWN;           //定义在OrderState类中
    public String OrderNum = "";               //外部订单号
    public String amount = "";                 //订单总金额 单位：元格式：11.11
    public String TradeNo = "";                //平台订单号
    public String BuyerAccount = "";                //客户支付的支付账号

    public void clear() {
        state = OrderState.UNKNOWN;
        OrderNum = "";
        amount = "";
        TradeNo = "";
        BuyerAccount = "";
    }

    @Override
    public String toString() {
        return "OrderDetail{" +
                "state=" + state +
                ", OrderNum='" + OrderNum + '\'' +
                ", amount='" + amount + '\'' +
                ", TradeNo='" + TradeNo + '\'' +
                ", BuyerAccount='" + BuyerAccount + '\'' +
                '}';
    }
}
