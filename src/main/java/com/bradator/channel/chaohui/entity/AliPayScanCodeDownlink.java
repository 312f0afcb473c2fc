/*
 * Reply to a scan-code payment request: the return code and message, the order number echoed back
 * and the QR code content. Each is a plain string field with a getter and setter.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 支付宝扫码支付的下行信息
 */
public class AliPayScanCodeDownlink {
    private String ReturnCode;
    private String ReturnMsg;
    private String OutTradeNo;
    /**
     * Held as given; this class neither renders nor checks it, and it stays null until setQrCode
     * runs.
     */
    private String QrCode;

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

    @Override
    public String toString() {
        return "AliPayScanCodeDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", QrCode='" + QrCode + '\'' +
                '}';
    }
}
