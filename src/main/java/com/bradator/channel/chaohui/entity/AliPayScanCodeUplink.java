/*
 * Request body for a payment where the customer scans a code shown by the merchant. It has the
 * same five fields as AliPayBarCodeUplink minus AuthCode, and the code to show comes back in
 * AliPayScanCodeDownlink's QrCode.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 支付宝扫码支付的上行信息
 */
public class AliPayScanCodeUplink {
    /**
     * All fields are plain strings with no defaults, so an unset one stays null and toString
     * prints it as null.
     */
    private String TradeType;
    private String TerminalNo;
    private String MerchantNo;
    private String Amount;
    private String OutTradeNo;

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

    @Override
    public String toString() {
        return "AliPayScanCodeUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", Amount='" + Amount + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                '}';
    }
}
