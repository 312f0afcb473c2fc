/*
 * Reply to an order status query: return code and message, both order numbers, buyer account,
 * total and received amounts, payment time and trade status. All are strings with plain accessors,
 * except that getReturnMsg never returns null.
 */
package com.bradator.channel.chaohui.entity;

public class AliPayTradeQueryDownlink {
    private String ReturnCode;  //返回码
    private String ReturnMsg;   //信息码
    private String TradeNo;     //平台订单号
    private String OutTradeNo;  //系统订单号
    private String BuyerLogonId;    //买家支付宝账号
    /**
     * Both amounts stay text, so any comparison of total and received needs the caller to parse
     * them first.
     */
    private String TotalAmount; //订单总金额，单位是元
    private String ReceiptAmount;   //实收金额，单位是元
    private String SendPayDate; //付款时间
    /**
     * This class does not interpret the status, so any mapping to the string statuses in Constants
     * or to OrderState happens outside it.
     */
    private String TradeStatus; //交易状态

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        ReturnCode = returnCode;
    }

    /**
     * Returns the fixed text UNKNOWN_ERR when no message was set, so callers can log it without a
     * null check; an empty string is returned as is.
     */
    public String getReturnMsg() {
        if (ReturnMsg == null) {
            return "UNKNOWN_ERR";
        }
        return ReturnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        ReturnMsg = returnMsg;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public String getBuyerLogonId() {
        return BuyerLogonId;
    }

    public void setBuyerLogonId(String buyerLogonId) {
        BuyerLogonId = buyerLogonId;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getReceiptAmount() {
        return ReceiptAmount;
    }

    public void setReceiptAmount(String receiptAmount) {
        ReceiptAmount = receiptAmount;
    }

    public String getSendPayDate() {
        return SendPayDate;
    }

    public void setSendPayDate(String sendPayDate) {
        SendPayDate = sendPayDate;
    }

    public String getTradeStatus() {
        return TradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        TradeStatus = tradeStatus;
    }

    /**
     * Reads ReturnMsg directly, so an unset message prints as null here even though getReturnMsg
     * would give UNKNOWN_ERR.
     */
    @Override
    public String toString() {
        return "AliPayTradeQueryDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", TradeNo='" + TradeNo + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", BuyerLogonId='" + BuyerLogonId + '\'' +
                ", TotalAmount='" + TotalAmount + '\'' +
                ", ReceiptAmount='" + ReceiptAmount + '\'' +
                ", SendPayDate='" + SendPayDate + '\'' +
                ", TradeStatus='" + TradeStatus + '\'' +
                '}';
    }
}
