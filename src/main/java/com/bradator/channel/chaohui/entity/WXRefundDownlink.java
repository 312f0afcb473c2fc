/*
 * WXRefundDownlink holds a refund reply: return code and message, the merchant's order and refund
 * numbers, the WeChat Pay order and refund ids, and three amounts. Every field is a String, stored
 * as set and null until set. Nothing checks that the fields agree with one another or with the
 * WXRefundUplink that was sent.
 */
package com.bradator.channel.chaohui.entity;

public class WXRefundDownlink {
    private String ReturnCode;             // 请求结果返回码
    private String ReturnMsg;              // 请求结果返回描述
    private String OutTradeNo;             // 交易订单号
    private String OutRefundNo;            // 商品户退款单号
    private String TransactionId;          // 微信支付订单号
    private String RefundId;               // 微信退款单号
    /**
     * With the unit in fen given in the comment, an order of 12.34 yuan appears as "1234". The
     * string is kept as is, so arithmetic needs Integer.parseInt or similar first, and a null or
     * non-numeric value would throw NumberFormatException there.
     */
    private String TotalFee;               // 总金额 单位分
    private String CashFee;                // 现金金额
    /**
     * CashRefundFee is independent of CashFee and TotalFee, and the class never derives one from
     * another.
     */
    private String CashRefundFee;          // 现金退款金额

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        ReturnCode = returnCode;
    }

    public String getReturnMsg() {
        return ReturnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        ReturnMsg = returnMsg;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public String getOutRefundNo() {
        return OutRefundNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        OutRefundNo = outRefundNo;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getRefundId() {
        return RefundId;
    }

    public void setRefundId(String refundId) {
        RefundId = refundId;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String totalFee) {
        TotalFee = totalFee;
    }

    public String getCashFee() {
        return CashFee;
    }

    public void setCashFee(String cashFee) {
        CashFee = cashFee;
    }

    public String getCashRefundFee() {
        return CashRefundFee;
    }

    public void setCashRefundFee(String cashRefundFee) {
        CashRefundFee = cashRefundFee;
    }

    /**
     * toString prints all nine fields in declaration order, with null ones shown as 'null'.
     */
    @Override
    public String toString() {
        return "WXRefundDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", OutRefundNo='" + OutRefundNo + '\'' +
                ", TransactionId='" + TransactionId + '\'' +
                ", RefundId='" + RefundId + '\'' +
                ", TotalFee='" + TotalFee + '\'' +
                ", CashFee='" + CashFee + '\'' +
                ", CashRefundFee='" + CashRefundFee + '\'' +
                '}';
    }
}
