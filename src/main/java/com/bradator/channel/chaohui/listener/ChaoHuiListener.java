package com.bradator.channel.chaohui.listener;

import com.bradator.channel.chaohui.entity.ResultData;

/**
 * Order event callbacks; refund outcomes are split between onRefdFail and onRefdOk.
 */
public interface ChaoHuiListener {

    /**
     * Passes the order number together with its QR code message.
     */
    public void onQrCode(String orderNo, String message);


    /**
     * This method shares its name with the ResultData type it receives.
     */
    public void ResultData(ResultData resultData);


    /**
     * 订单查询结果回调
     *
     * @param code 返回代码
     * @param msg  返回消息
     */
    public void onOrderQuery(int code, String msg);


    /**
     * 订单撤销结果回调
     *
     * @param code 返回代码
     * @param msg  返回消息
     */
    public void onOrderCancel(int code, String msg);

    /**
     * 错误消息回调
     *
     * @param msg 错误消息
     */
    public void onErrorStr(String msg);


    /**
     * 退款失败回调
     *
     * @param code 返回代码
     * @param msg  返回消息
     */
    public void onRefdFail(int code, String msg);

    /**
     * 退款成功回调
     *
     * @param code 返回代码
     * @param msg  返回消息
     */
    public void onRefdOk(int code, String msg);

    /**
     * 异常消息回调
     *
     * @param msg 异常消息
     */
    public void onExceptionStr(String msg);


    /**
     * 取消结果回调
     *
     * @param code 返回代码
     * @param msg  返回消息
     */
    public void onCancel(int code, String msg);

}
