/*
 * Reply to a refund request, carrying the same OutTradeNo as AliPayRefundUplink plus the platform
 * number, buyer ids, amounts and refund time. All nine fields are plain strings with getters and
 * setters. The class does no parsing or checking itself, and each field stays null until its
 * setter is called.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 订单退款的下行信息
 */

public class AliPayRefundDownlink {
    /**
     * Kept as raw text; this class gives no value any meaning, so any success check belongs to the
     * caller.
     */
    private String ReturnCode;      //返回码
    private String ReturnMsg;      //信息码
    private String OutTradeNo;      //系统订单号
    private String TradeNo;         //平台订单号
    private String BuyerLogonId;    //买家支付宝账号
    private String BuyerUserId;     //买家支付宝用户号
    /**
     * Both amounts stay strings, so comparing or summing them needs the caller to parse them
     * first; a null means the setter was never called.
     */
    private String RefundFee;       //退款总金额
    private String SendBackFee;       //用户支付金额
    /**
     * Stored as the text it arrives as, with no date parsing or time zone handling here.
     */
    private String GmtRefundPay;        //退款支付时间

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

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public String getBuyerLogonId() {
        return BuyerLogonId;
    }

    public void setBuyerLogonId(String buyerLogonId) {
        BuyerLogonId = buyerLogonId;
    }

    public String getBuyerUserId() {
        return BuyerUserId;
    }

    public void setBuyerUserId(String buyerUserId) {
        BuyerUserId = buyerUserId;
    }

    public String getRefundFee() {
        return RefundFee;
    }

    public void setRefundFee(String refundFee) {
        RefundFee = refundFee;
    }

    public String getSendBackFee() {
        return SendBackFee;
    }

    public void setSendBackFee(String sendBackFee) {
        SendBackFee = sendBackFee;
    }

    public String getGmtRefundPay() {
        return GmtRefundPay;
    }

    public void setGmtRefundPay(String gmtRefundPay) {
        GmtRefundPay = gmtRefundPay;
    }

    /**
     * Unlike AliPayTradeQueryDownlink.getReturnMsg, nothing here substitutes a default for null,
     * so unset fields print as null.
     */
    @Override
    public String toString() {
        return "AliPayRefundDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", TradeNo='" + TradeNo + '\'' +
                ", BuyerLogonId='" + BuyerLogonId + '\'' +
                ", BuyerUserId='" + BuyerUserId + '\'' +
                ", RefundFee='" + RefundFee + '\'' +
                ", SendBackFee='" + SendBackFee + '\'' +
                ", GmtRefundPay='" + GmtRefundPay + '\'' +
                '}';
    }
}
