/*
 * ResultData keeps, in one flat and mutable object, the text fields that the narrower classes of
 * this package carry separately. These are the return code and message, merchant and terminal
 * identity, order and QR data, payment results and refund results, with Alipay fields and WeChat
 * Pay fields side by side per their comments. Every field is a String that starts as null and
 * changes only through its setter, so any field a given reply does not carry stays null. Nothing
 * is parsed, validated or derived: amounts, times and codes are kept exactly as set.
 */
package com.bradator.channel.chaohui.entity;

public class ResultData {
    /**
     * Like every field here, ReturnCode is plain text, so a caller must compare it with equals
     * rather than ==.
     */
    private String ReturnCode;              // 请求结果返回码
    private String ReturnMsg;               // 请求结果描述，若请求失败，保存错误信息
    private String MerchantNo;              // 商户号
    private String TerminalNo;              // 机具号
    private String MerchantName;            // 商户名称
    private String OutTradeNo;              // 请求时的订单号
    /**
     * QrCode and the later CodeUrl are independent, and this class never falls back from one to
     * the other, unlike ReturnCodeMsg.getQrCode.
     */
    private String QrCode;                  // 支付二维码
    private String TradeNo;                 // 支付宝交易号
    private String BuyerLogonId;            // 用户的支付宝账号
    /**
     * TotalAmount and ReceiptAmount sit apart from TotalFee and CashFee further down, so setting
     * one group leaves the other null.
     */
    private String TotalAmount;             // 实际支付的订单金额
    /**
     * The relation in the comment is never applied here: ReceiptAmount is stored as set and is
     * never computed from TotalAmount.
     */
    private String ReceiptAmount;           // 实收金额 实收金额=商家收到的资金；实收金额 = 实付金额 - 商户优惠
    private String BuyerUserId;             // 买家支付宝用户号
    private String SendPayDate;             // 交易的付款时间
    private String RefundFee;               // 本次退款请求，支付宝反馈成功的实际退款总金额
    private String SendBackFee;             // 退款通知消息里，返回剩余退款金额
    private String GmtRefundPay;            // 退款时间

    /**
     * Amounts are text in whatever unit the sender used, with no conversion, so a value such as
     * "1234" stays "1234" whichever unit it is read in.
     */
    private String TotalFee;                // 订单总金额
    private String CashFee;                 // 现金支付金额

    private String CodeUrl;                 // 二维码链接
    /**
     * TradeNo and TransactionId are separate fields for the two channels' order ids per their
     * comments, and setting one leaves the other untouched.
     */
    private String TransactionId;           // 微信支付订单号
    private String CouponFee;               // 代金券或立减优惠金额
    private String TimeEnd;                 // 支付完成时间
    private String BankType;                // 银行类型
    /**
     * TradeState and TradeStatus are two distinct fields with near-identical names, and writing
     * one never changes the other.
     */
    private String TradeState;              // 交易状态
    private String TradeStatus;             // 冲正消费的支付柜台返回的交易状态
    /**
     * OutRefundNo, RefundId and CashRefundFee, like RefundFee above, share their names with
     * WXRefundDownlink, so values can be copied across by pairing getters and setters of the same
     * name.
     */
    private String OutRefundNo;             // 商户退款单号
    private String RefundId;                // 微信退款单号
    private String CashRefundFee;           // 现金退款金额

    /**
     * Each getter returns its field as is, and each setter overwrites it with no checks. The field
     * names start upper-case while the parameters start lower-case, which is why the setters can
     * assign without this.
     */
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

    public String getMerchantNo() {
        return MerchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        MerchantNo = merchantNo;
    }

    public String getTerminalNo() {
        return TerminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        TerminalNo = terminalNo;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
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

    public String getBuyerUserId() {
        return BuyerUserId;
    }

    public void setBuyerUserId(String buyerUserId) {
        BuyerUserId = buyerUserId;
    }

    public String getSendPayDate() {
        return SendPayDate;
    }

    public void setSendPayDate(String sendPayDate) {
        SendPayDate = sendPayDate;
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

    public String getCodeUrl() {
        return CodeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        CodeUrl = codeUrl;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getCouponFee() {
        return CouponFee;
    }

    public void setCouponFee(String couponFee) {
        CouponFee = couponFee;
    }

    public String getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        TimeEnd = timeEnd;
    }

    public String getBankType() {
        return BankType;
    }

    public void setBankType(String bankType) {
        BankType = bankType;
    }

    public String getTradeState() {
        return TradeState;
    }

    public void setTradeState(String tradeState) {
        TradeState = tradeState;
    }

    public String getOutRefundNo() {
        return OutRefundNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        OutRefundNo = outRefundNo;
    }

    public String getRefundId() {
        return RefundId;
    }

    public void setRefundId(String refundId) {
        RefundId = refundId;
    }

    public String getCashRefundFee() {
        return CashRefundFee;
    }

    public void setCashRefundFee(String cashRefundFee) {
        CashRefundFee = cashRefundFee;
    }

    /**
     * toString builds one line with every field in declaration order except TradeStatus, each
     * value in single quotes. A null field prints as 'null', so it looks the same as the text
     * "null".
     */
    @Override
    public String toString() {
        return "ResultData{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantName='" + MerchantName + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", QrCode='" + QrCode + '\'' +
                ", TradeNo='" + TradeNo + '\'' +
                ", BuyerLogonId='" + BuyerLogonId + '\'' +
                ", TotalAmount='" + TotalAmount + '\'' +
                ", ReceiptAmount='" + ReceiptAmount + '\'' +
                ", BuyerUserId='" + BuyerUserId + '\'' +
                ", SendPayDate='" + SendPayDate + '\'' +
                ", RefundFee='" + RefundFee + '\'' +
                ", SendBackFee='" + SendBackFee + '\'' +
                ", GmtRefundPay='" + GmtRefundPay + '\'' +
                ", TotalFee='" + TotalFee + '\'' +
                ", CashFee='" + CashFee + '\'' +
                ", CodeUrl='" + CodeUrl + '\'' +
                ", TransactionId='" + TransactionId + '\'' +
                ", CouponFee='" + CouponFee + '\'' +
                ", TimeEnd='" + TimeEnd + '\'' +
                ", BankType='" + BankType + '\'' +
                ", TradeState='" + TradeState + '\'' +
                ", OutRefundNo='" + OutRefundNo + '\'' +
                ", RefundId='" + RefundId + '\'' +
                ", CashRefundFee='" + CashRefundFee + '\'' +
                '}';
    }

    /**
     * The TradeStatus accessors come after toString but behave like the others; TradeStatus is
     * readable only through them.
     */
    public String getTradeStatus() {
        return TradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        TradeStatus = tradeStatus;
    }
}
