/*
 * Request for querying a trade: trade type, optional query type, terminal and merchant numbers,
 * and the order number to look up. Fields are plain strings stored without checks, so required
 * values such as OutTradeNo are not enforced by this class.
 */
package com.bradator.channel.chaohui.entity;

public class WXTradeQueryUplink {

    private String TradeType;       // 交易类型
    /**
     * No default is applied here. If it is never set, it stays null and getQueryType returns null
     * rather than "0".
     */
    private String QueryType;       // 查询类型(可不传递该参数) 默认值为0 0：主动查询；1：被动查询；
    private String TerminalNo;      // 终端编号
    private String MerchantNo;      // 商户编号
    private String OutTradeNo;      // 第三方平台订单号，必填

    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String tradeType) {
        this.TradeType = tradeType;
    }

    public String getQueryType() {
        return QueryType;
    }

    public void setQueryType(String queryType) {
        this.QueryType = queryType;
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

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.OutTradeNo = outTradeNo;
    }


    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and null fields print as 'null'.
        return "WXTradeQueryUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", QueryType='" + QueryType + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                '}';
    }


}
