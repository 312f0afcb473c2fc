/*
 * Holds the six string fields of an outgoing scan-code payment request. Each field has a plain
 * getter and setter with no validation, so any value, including null, is stored as given. toString
 * prints every field in name='value' form for logging.
 */
package com.bradator.channel.chaohui.entity;

public class WXScanCodeUplink {

    private String TradeType;       // 交易类型
    private String TerminalNo;      // 终端编号
    private String MerchantNo;      // 商户编号
    /**
     * Kept as a string of whole fen, so 12.34 yuan is set as "1234". Nothing here checks that the
     * value is numeric or positive.
     */
    private String Amount;          // 总金额（单位：分/人民币）
    private String OutTradeNo;      // 订单号
    private String TerminalIp;      // 收银机器网络地址

    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String tradeType) {
        this.TradeType = tradeType;
    }

    public String getTerminalNo() {
        return TerminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.TerminalNo = terminalNo;
    }

    public String getMerchantNo() {
        return MerchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.MerchantNo = merchantNo;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.OutTradeNo = outTradeNo;
    }

    public String getTerminalIp() {
        return TerminalIp;
    }

    public void setTerminalIp(String terminalIp) {
        this.TerminalIp = terminalIp;
    }

    @Override
    public String toString() {
        // Null fields show up as 'null' inside the quotes, because string concatenation renders
        // null that way.
        return "WXScanCodeUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", Amount='" + Amount + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", TerminalIp='" + TerminalIp + '\'' +
                '}';
    }
}
