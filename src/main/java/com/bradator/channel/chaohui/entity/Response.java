package com.bradator.channel.chaohui.entity;

/**
 * 一次网关请求的处理结果
 */
public class Response {
    private boolean Success;    //是否成功
    private String Code;        //状态码，见StatusCode
    private String Data;        //网关返回的原始json
    private String QrCode;      //支付二维码

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
    }
}
