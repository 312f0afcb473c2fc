/*
 * WXRefundUplink holds the outgoing fields of a refund request: it names the original order, gives
 * the refund amount and the original total, and carries a merchant refund number. All fields are
 * Strings set one by one, with no checks or conversion.
 */
package com.bradator.channel.chaohui.entity;

public class WXRefundUplink {
    private String TradeType;        // 交易类型
    private String TerminalNo;       // 机具号
    private String MerchantNo;       // 商户号
    private String OutTradeNo;       // 订单号 原交易订单号
    /**
     * Both amounts are in fen per their comments. Refunding 5.00 yuan of a 20.00 yuan order gives
     * RefundFee "500" and TotalFee "2000". This class never compares the two.
     */
    private String RefundFee;        // 退款金额 单位分
    private String TotalFee;         // 总金额 商户下传金额 原交易金额 单位分
    /**
     * WXRefundDownlink has a field of the same name, so a reply can be matched to its request by
     * comparing the two with equals.
     */
    private String OutRefundNo;      // 商品户退款单号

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

    public String getRefundFee() {
        return RefundFee;
    }

    public void setRefundFee(String refundFee) {
        RefundFee = refundFee;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String totalFee) {
        TotalFee = totalFee;
    }

    public String getOutRefundNo() {
        return OutRefundNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        OutRefundNo = outRefundNo;
    }

    @Override
    public String toString() {
        return "WXRefundUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", RefundFee='" + RefundFee + '\'' +
                ", TotalFee='" + TotalFee + '\'' +
                ", OutRefundNo='" + OutRefundNo + '\'' +
                '}';
    }
}
