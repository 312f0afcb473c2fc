/*
 * Request body for syncing terminal info: a trade type and a serial number. Both are strings held
 * without validation and printed by toString.
 */
package com.bradator.channel.chaohui.entity;

public class WXSyncTerminalInfoUplink {

    private String TradeType;           // 交易类型
    /**
     * Uniqueness is not enforced here; the setter stores whatever value it receives.
     */
    private String SerialNo;            // 唯一序列号

    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String tradeType) {
        this.TradeType = tradeType;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        this.SerialNo = serialNo;
    }

    @Override
    public String toString() {
        return "WXSyncTerminalInfoUplink{" +
                "TradeType='" + TradeType + '\'' +
                ", SerialNo='" + SerialNo + '\'' +
                '}';
    }


}
