/*
 * WXBarCodeUplink holds the outgoing fields of a barcode payment: trade type, terminal and
 * merchant numbers, amount, order number, auth code and terminal IP. All seven are Strings kept
 * exactly as set, so each value must already be in the form the receiving side expects before it
 * is stored.
 */
package com.bradator.channel.chaohui.entity;

public class WXBarCodeUplink {
    private String TradeType;
    private String TerminalNo;
    private String MerchantNo;
    /**
     * Amount is text, not a number, and this class never parses, rounds or converts it.
     */
    private String Amount;
    private String OutTradeNo;
    private String AuthCode;
    private String TerminalIp;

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

    public String getTerminalIp() {
        return TerminalIp;
    }

    public void setTerminalIp(String terminalIp) {
        TerminalIp = terminalIp;
    }

    /**
     * All seven fields are printed in declaration order, with null ones shown as 'null'.
     */
    @Override
    public String toString() {
        return "WXBarCodeUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", Amount='" + Amount + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", AuthCode='" + AuthCode + '\'' +
                ", TerminalIp='" + TerminalIp + '\'' +
                '}';
    }
}
