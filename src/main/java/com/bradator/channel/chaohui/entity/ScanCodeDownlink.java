/*
 * ScanCodeDownlink holds the reply to a scan-code payment request: the return code and message,
 * the echoed order number, the QR data and the two amounts. It is a plain mutable bean of String
 * fields, each null until set, with no checks or conversion. Unlike ReturnCodeMsg, its getQrCode
 * returns QrCode alone, so a caller that wants CodeUrl when QrCode is empty must read both.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 扫码支付下行数据
 */
public class ScanCodeDownlink {
    private String ReturnCode;      // 请求结果返回码
    private String ReturnMsg;       // 请求结果描述，若请求失败，保存错误信息

    private String OutTradeNo;      // 请求时的订单号
    private String QrCode;          // 支付二维码
    private String TotalFee;        // 订单总金额
    private String CashFee;         // 现金支付金额
    /**
     * CodeUrl is a separate value from QrCode, and neither is ever copied into the other.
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

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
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
     * All seven fields are listed in declaration order, and null ones show as 'null'.
     */
    @Override
    public String toString() {
        return "ScanCodeDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", QrCode='" + QrCode + '\'' +
                ", TotalFee='" + TotalFee + '\'' +
                ", CashFee='" + CashFee + '\'' +
                ", CodeUrl='" + CodeUrl + '\'' +
                '}';
    }
}
