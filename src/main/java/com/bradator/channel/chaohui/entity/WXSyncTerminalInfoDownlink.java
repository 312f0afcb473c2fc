/*
 * Carries the reply to a terminal-info sync: a return code and message, plus the merchant number,
 * terminal number and merchant name. All fields are strings that are set and read without checks,
 * and a null field stays null.
 */
package com.bradator.channel.chaohui.entity;

public class WXSyncTerminalInfoDownlink {

    /**
     * Stored as a string with no parsing; no code in this class treats any particular value as
     * success.
     */
    private String ReturnCode;      // 错误码
    private String ReturnMsg;       // 错误描述
    private String MerchantNo;      // 商户号
    private String TerminalNo;      // 终端号
    private String MerchantName;    // 商户名称

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        this.ReturnCode = returnCode;
    }

    public String getReturnMsg() {
        return ReturnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.ReturnMsg = returnMsg;
    }

    public String getMerchantNo() {
        return MerchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.MerchantNo = merchantNo;
    }

    public String getTerminalNo() {
        return TerminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.TerminalNo = terminalNo;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        this.MerchantName = merchantName;
    }

    @Override
    public String toString() {
        // Unlike WXTradeQueryDownlink.getReturnMsg, no default is substituted here, so a missing
        // ReturnMsg prints as 'null'.
        return "WXSyncTerminalInfoDownlink{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", MerchantNo='" + MerchantNo + '\'' +
                ", TerminalNo='" + TerminalNo + '\'' +
                ", MerchantName='" + MerchantName + '\'' +
                '}';
    }


}
