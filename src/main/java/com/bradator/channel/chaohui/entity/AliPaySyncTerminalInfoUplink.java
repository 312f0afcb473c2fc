/*
 * Request body for terminal sync with only a trade type and a serial number; the merchant and
 * terminal numbers arrive in AliPaySyncTerminalInfoDownlink.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 同步设备信息的上行信息
 */
public class AliPaySyncTerminalInfoUplink {
    private String TradeType;
    /**
     * Stays null until set, and toString then prints it as null.
     */
    private String SerialNo;

    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    @Override
    public String toString() {
        return "AliPaySyncTerminalInfoUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", SerialNo='" + SerialNo + '\'' +
                '}';
    }
}
