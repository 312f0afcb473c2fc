/*
 * WXScanCodeDownlink holds a scan-code payment reply with the same fields as ScanCodeDownlink
 * except QrCode, so here the code to show is carried only in CodeUrl. It is a plain mutable bean
 * of Strings, null until set, with no validation or conversion.
 */
package com.bradator.channel.chaohui.entity;

public class WXScanCodeDownlink {
    private String ReturnCode;      // 请求结果返回码
    private String ReturnMsg;       // 请求结果描述，若请求失败，保存错误信息

    private String OutTradeNo;      // 请求时的订单号
    private String TotalFee;        // 订单总金额
    private String CashFee;         // 现金支付金额
    /**
     * CodeUrl has no fallback, so a caller gets null when no value was set.
     */
    private String CodeUrl;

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

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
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

    /**
     * All six fields are printed in declaration order, with null ones shown as 'null'.
     */
    @Override
    public String toString() {
        return "WXScanCodeDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", TotalFee='" + TotalFee + '\'' +
                ", CashFee='" + CashFee + '\'' +
                ", CodeUrl='" + CodeUrl + '\'' +
                '}';
    }
}
