/*
 * Callbacks for a scan-code payment: the QR code string, order-query progress with an isEnd flag,
 * and a result with order details.
 */
package com.bradator.channel.chaohui.listener;

import com.bradator.channel.OrderDetail;

public interface ScanCodeListener {

    void onQrcode(String qrcode);

    void onOrderQuery(boolean isEnd, String message, OrderDetail orderDetail);



    void onResult(boolean isSuccess, String resultStr, OrderDetail orderDetail);

}
