/*
 * Request body for a payment where the merchant scans the customer's payment code. It has six
 * string fields with plain getters and setters and no validation, so any field left unset stays
 * null.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 支付宝付款码上行信息
 */

public class AliPayBarCodeUplink {
    private String TradeType;   //交易类型
    private String TerminalNo; //设备号
    private String MerchantNo;  //客户号
    /**
     * Held as text and passed through unchanged; nothing here checks that it is a number or
     * converts its unit.
     */
    private String Amount;      //付款金额
    private String OutTradeNo;  //订单号
    /**
     * No length or format check is made on the scanned code.
     */
    private String AuthCode;    //付款二维码


    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }

    public String getTerminalNo() {
        return TerminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        TerminalNo = terminalNo;
    }

    public String getMerchantNo() {
        return MerchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        MerchantNo = merchantNo;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }

    /**
     * Prints unset fields as the word null and includes AuthCode in full, so logged output carries
     * the scanned code as given.
     */
    @Override
    public String toString() {
        return "AliPayBarCodeUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", Amount='" + Amount + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", AuthCode='" + AuthCode + '\'' +
                '}';
    }
}
