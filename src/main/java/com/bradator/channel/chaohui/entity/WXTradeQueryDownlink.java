/*
 * Holds the reply to a trade query: return code and message, order and third-party transaction
 * identifiers, fee amounts in fen, completion time, paying bank type and trade state. Every value
 * is a string, with no parsing or checks in this class. Only getReturnMsg changes what it returns;
 * every other getter hands back the stored value as it is.
 */
package com.bradator.channel.chaohui.entity;

public class WXTradeQueryDownlink {

    private String ReturnCode;      // 返回结果代码
    private String ReturnMsg;       // 返回结果描述
    private String OutTradeNo;      // 交易编号
    private String TransactionId;   // 第三方系统交易流水
    /**
     * Amounts stay strings of fen, for example "1500" for 15.00 yuan. No conversion to numbers
     * happens in this class.
     */
    private String TotalFee;        // 交易金额(分)
    private String CouponFee;       // 代金券或立减优惠金额(分)
    private String CashFee;         // 现金支付金额(分)
    /**
     * Kept as the raw string; it is not parsed into a date or time value here.
     */
    private String TimeEnd;         // 支付完成时间yyyyMMddHHmmss
    private String BankType;        // 付款银行 类型为支付宝，显示值为alipay，类型为微信时，显示值为wechat，其他看到什么显示什么
    private String TradeState;      // 交易状态：SUCCESS—支付成功CANCEL—已取消REFUND—转入退款REVOKED:已撤销(刷卡支付)PAYERROR--支付失败(其他原因，如银行返回失败)

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        this.ReturnCode = returnCode;
    }

    public String getReturnMsg() {
        // Returns "UNKNOWN_ERR" when no message was ever set or it was set to null, so this getter
        // never returns null. An empty string is returned unchanged.
        return ReturnMsg == null ? "UNKNOWN_ERR" : ReturnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.ReturnMsg = returnMsg;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.OutTradeNo = outTradeNo;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        this.TransactionId = transactionId;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String totalFee) {
        this.TotalFee = totalFee;
    }

    public String getCouponFee() {
        return CouponFee;
    }

    public void setCouponFee(String couponFee) {
        this.CouponFee = couponFee;
    }

    public String getCashFee() {
        return CashFee;
    }

    public void setCashFee(String cashFee) {
        this.CashFee = cashFee;
    }

    public String getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.TimeEnd = timeEnd;
    }

    public String getBankType() {
        return BankType;
    }

    public void setBankType(String bankType) {
        this.BankType = bankType;
    }

    public String getTradeState() {
        return TradeState;
    }

    public void setTradeState(String tradeState) {
        this.TradeState = tradeState;
    }

    @Override
    public String toString() {
        // Reads the raw ReturnMsg field, so a missing message shows as 'null' here, even though
        // getReturnMsg would give UNKNOWN_ERR.
        return "WXTradeQueryDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", TransactionId='" + TransactionId + '\'' +
                ", TotalFee='" + TotalFee + '\'' +
                ", CouponFee='" + CouponFee + '\'' +
                ", CashFee='" + CashFee + '\'' +
                ", TimeEnd='" + TimeEnd + '\'' +
                ", BankType='" + BankType + '\'' +
                ", TradeState='" + TradeState + '\'' +
                '}';
    }


}
