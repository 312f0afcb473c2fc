/*
 * Callback receiving a trade query outcome, an error message and order details.
 */
package com.bradator.channel.chaohui.listener;

import com.bradator.channel.OrderDetail;

//扫码主动扫描交易接口
public interface TradeQueryListener {

    void onResult(boolean isSuccess, String errorMessage, OrderDetail orderDetail);

}
