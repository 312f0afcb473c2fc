/*
 * Shared settings and status codes for the chaohui channel: payment kinds, the gateway URL, query
 * types and query count, plus separate numeric and text status sets for orders, refunds and
 * queries.
 */
package com.bradator.channel.chaohui.common;

public class Constants {
    public static final int PAY_ALP = 0;   //支付宝支付
    public static final int PAY_WXP = 1;   //微信支付

    public static final String KEY_STORE_FILE_NAME = "fp_client.crt";
    /**
     * Ends with "?", so callers append the query string directly with no separator. The system
     * property chaohui.url overrides it.
     */
    public static final String GETUrl = System.getProperty("chaohui.url", "https://203.0.113.10:8077?");

    /**
     * These two values match the 01 and 02 QueryType values noted on AliPayTradeQueryUplink.
     */
    public static final String QUERYTYPE_BARCODE = "01";//商家扫顾客付款码扫码支付
    public static final String QUERYTYPE_SCANCODE = "02";//顾客扫商家二维码扫码支付

    /**
     * This field is not final, so any code may change the count at run time and every later reader
     * sees the new value.
     */
    public static int QUERY_TIMES = 5;    //查询次数

    public static final String ERROR_REQUEST = "网络请求失败！！！";

    //交易完成后调用交易结果接口时的状态码：
    public static final int MSG_INFO_EXCEP = -2;
    public static final int MSG_INFO_ERR = -1;
    public static final int MSG_INFO_MSG = 0;
    public static final int MSG_INFO_CANCEL = 1;
    public static final int MSG_INFO_REFUND_OK = 1;
    public static final int MSG_INFO_REFUND_FAIL = 2;
    public static final int MSG_QRCODE_CALL = 4;

    //订单状态
    public static final int ORDER_OK = 1;          //订单支付成功
    public static final int ORDER_NOTPAY = 2;      //订单未支付
    public static final int ORDER_EXECP = 3;      //订单错误
    public static final int ORDER_CANCEL = 4;      //订单已撤销

    public static final int REFUND_ORDER_OK = 1;          //订单已经退款
    public static final int REFUND_ORDER_FAIL = 2;      //订单未退款

    public static final int PAY_QUERY_OK = 0;
    public static final int PAY_QUERY_DEALING = 1;
    public static final int PAY_QUERY_ORDER_FAIL = -1;//户号错误
    //支付状态
    public static final String ORDER_PAY_SUCCESS = "SUCCESS"; //支付成功意为微信的支付成功
    public static final String ORDER_PAY_NOTPAY = "NOTPAY";  //未支付
    public static final String ORDER_ALIPAY_SUCCESS = "TRADE_SUCCESS"; //支付宝支付成功
    public static final String ORDER_ALIPAY_FAIL = "TRADE_CLOSED"; //支付宝交易关闭
    public static final String ORDER_REFUND = "REFUND";


    public static final int QR_CODE = 1;
}
