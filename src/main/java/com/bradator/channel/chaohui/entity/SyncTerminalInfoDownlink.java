/*
 * SyncTerminalInfoDownlink holds a reply's return code and message plus the merchant number,
 * terminal number and merchant name. Each is a String left null until its setter is called, with
 * no checks or conversion.
 */
package com.bradator.channel.chaohui.entity;

public class SyncTerminalInfoDownlink {
    private String ReturnCode;
    private String ReturnMsg;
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
     * The output is labelled WXSyncTerminalInfoDownlink rather than with this class's own name, so
     * log lines from this object carry that label; null fields print as 'null'.
     */
    @Override
    public String toString() {
        return "WXSyncTerminalInfoDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantName='" + MerchantName + '\'' +
                '}';
    }
}
