/*
 * Reply to a terminal sync request. It returns the merchant number, terminal number and merchant
 * name tied to the device, together with a return code and message, all as plain strings.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 同步设备信息的下行信息
 */

public class AliPaySyncTerminalInfoDownlink {
    private String ReturnCode;
    private String ReturnMsg;
    /**
     * Uses the same field names as MerchantNo and TerminalNo on request classes such as
     * AliPayBarCodeUplink; this class does not pass them on, so any copying happens in the caller.
     */
    private String MerchantNo;
    private String TerminalNo;
    private String MerchantName;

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

    public String getMerchantNo() {
        return MerchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        MerchantNo = merchantNo;
    }

    public String getTerminalNo() {
        return TerminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        TerminalNo = terminalNo;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    /**
     * Prints unset fields as null.
     */
    @Override
    public String toString() {
        return "AliPaySyncTerminalInfoDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantName='" + MerchantName + '\'' +
                '}';
    }
}
