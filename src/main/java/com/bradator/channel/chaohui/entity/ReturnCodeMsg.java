/*
 * ReturnCodeMsg holds a reply's return code and message plus two code fields, QrCode and CodeUrl,
 * and exposes one QR value through getQrCode. CodeUrl has no accessor here, so within this class
 * it is read only by that getter and by toString.
 */
package com.bradator.channel.chaohui.entity;

public class ReturnCodeMsg {
    private String ReturnCode;
    private String ReturnMsg;

    private String QrCode;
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

    /**
     * toString prints the raw QrCode field, not the value getQrCode would return.
     */
    @Override
    public String toString() {
        return "ReturnCodeMsg{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", QrCode='" + QrCode + '\'' +
                ", CodeUrl='" + CodeUrl + '\'' +
                '}';
    }

    // 二维码为空时以 CodeUrl 代替
    public String getQrCode() {
        // A whitespace-only QrCode such as " " has length 1 and is returned as is. If both fields
        // are empty, the result is CodeUrl, which may itself be null.
        if (QrCode == null || QrCode.length() < 1){
            return CodeUrl;
        }
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
    }
}
