/*
 * Request body for refunding an order identified by OutTradeNo. It carries the trade type,
 * terminal and merchant numbers and the refund amount as plain strings, with setters and getters
 * and no checks.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 订单退款的上行信息
 */
public class AliPayRefundUplink {
    private String TradeType;       //交易类型
    private String TerminalNo;      //设备号
    private String MerchantNo;      //客户号
    private String OutTradeNo;      //系统订单号
    /**
     * Text only, with no check against the order's paid amount; the amounts in the answer arrive
     * as RefundFee and SendBackFee in AliPayRefundDownlink.
     */
    private String Amount;          //退款金额，单位元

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

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Lists fields in declaration order and shows unset ones as null.
     */
    @Override
    public String toString() {
        return "AliPayRefundUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", Amount='" + Amount + '\'' +
                '}';
    }
}
