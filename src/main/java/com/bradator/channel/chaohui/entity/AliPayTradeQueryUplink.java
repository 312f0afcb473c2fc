/*
 * Request body for querying an order's status by OutTradeNo. It carries the trade type, query type
 * and terminal and merchant numbers as strings, with plain getters and setters and no validation.
 */
package com.bradator.channel.chaohui.entity;

/*********************************************************************************************************************
 * 功能描述：
 * Alipay订单查询接口 上行信息
 ********************************************************************************************************************/

public class AliPayTradeQueryUplink {
    private String TradeType;   //交易类型
    /**
     * Constants defines QUERYTYPE_BARCODE and QUERYTYPE_SCANCODE as 01 and 02, matching the values
     * noted here; the setter accepts any string, so other values are not rejected.
     */
    private String QueryType;   //查询类型，01：付款码支付，02：扫码支付
    private String TerminalNo;  //设备号
    private String MerchantNo;  //客户号
    /**
     * Nothing here requires this to be set, so a missing order number stays null.
     */
    private String OutTradeNo;  //系统订单号


    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }

    public String getQueryType() {
        return QueryType;
    }

    public void setQueryType(String queryType) {
        QueryType = queryType;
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

    /**
     * Prints all five fields, with unset ones as null.
     */
    @Override
    public String toString() {
        return "AliPayTradeQueryUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", QueryType='" + QueryType + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                '}';
    }
}
