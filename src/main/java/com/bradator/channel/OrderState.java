/*
 * Integer codes for OrderDetail.state: the negative values mean no definite result, and zero and
 * above mean a known payment outcome.
 */
package com.bradator.channel;

public class OrderState {
    public static final int EXCEPTION = -2;  //异常
    public static final int UNKNOWN = -1;  //未知
    public static final int NOT_PAID = 0;  //未支付
    public static final int PAID = 1;  //已支付
    public static final int REFUND = 2;  //已退货
}
