/*
 * SyncTerminalInfoUplink holds three outgoing values: a trade type for Alipay, a trade type for
 * WeChat and a serial number. All are Strings with no checks.
 */
package com.bradator.channel.chaohui.entity;

public class SyncTerminalInfoUplink {
    private String AliTradeType;
    private String WXTradeType;
    private String SerialNo;

    public String getAliTradeType() {
        return AliTradeType;
    }

    public void setAliTradeType(String aliTradeType) {
        AliTradeType = aliTradeType;
    }

    public String getWXTradeType() {
        return WXTradeType;
    }

    /**
     * The parameter has the same name as the field, so this. is required here. The other setters
     * manage without it because their parameters start lower-case.
     */
    public void setWXTradeType(String WXTradeType) {
        this.WXTradeType = WXTradeType;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    @Override
    public String toString() {
        return "SyncTerminalInfoUplink{" +
                "AliTradeType='" + AliTradeType + '\'' +
                ", WXTradeType='" + WXTradeType + '\'' +
                ", SerialNo='" + SerialNo + '\'' +
                '}';
    }
}
