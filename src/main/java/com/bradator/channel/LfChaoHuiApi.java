/*
 * Runs a two-channel payment client, Ali and WX, against one HTTPS server. initialiize syncs
 * terminal info for both channels. scanCodePay requests a QR code and then blocks, polling trade
 * queries until the order is paid, dead, timed out or cancelled. queryTrade makes one query, and
 * refund queries the original order before sending the refund. Every request goes through
 * httpsGETRequest(Object): it serializes the uplink with Gson, runs the GET on a worker
 * HttpRequestRun thread, waits on a second thread that cancel() can interrupt, and maps
 * ReturnCode/ReturnMsg to a status string in a Response. Results reach listeners on new threads,
 * and the static calltype, set by the latest public call, decides which listener hears them.
 * initialiize must succeed first, because the other operations copy terminal and merchant numbers
 * from the static sync downlinks it fills.
 */
package com.bradator.channel;

import android.util.Log;

import com.google.gson.Gson;
import com.bradator.channel.chaohui.common.Constants;
import com.bradator.channel.chaohui.entity.AliPayRefundDownlink;
import com.bradator.channel.chaohui.entity.AliPayRefundUplink;
import com.bradator.channel.chaohui.entity.AliPayScanCodeDownlink;
import com.bradator.channel.chaohui.entity.AliPayScanCodeUplink;
import com.bradator.channel.chaohui.entity.AliPaySyncTerminalInfoDownlink;
import com.bradator.channel.chaohui.entity.AliPaySyncTerminalInfoUplink;
import com.bradator.channel.chaohui.entity.AliPayTradeQueryDownlink;
import com.bradator.channel.chaohui.entity.AliPayTradeQueryUplink;
import com.bradator.channel.chaohui.entity.Response;
import com.bradator.channel.chaohui.entity.ReturnCodeMsg;
import com.bradator.channel.chaohui.entity.StatusCode;
import com.bradator.channel.chaohui.entity.SyncTerminalInfoDownlink;
import com.bradator.channel.chaohui.entity.SyncTerminalInfoUplink;
import com.bradator.channel.chaohui.entity.WXRefundDownlink;
import com.bradator.channel.chaohui.entity.WXRefundUplink;
import com.bradator.channel.chaohui.entity.WXScanCodeDownlink;
import com.bradator.channel.chaohui.entity.WXScanCodeUplink;
import com.bradator.channel.chaohui.entity.WXSyncTerminalInfoDownlink;
import com.bradator.channel.chaohui.entity.WXSyncTerminalInfoUplink;
import com.bradator.channel.chaohui.entity.WXTradeQueryDownlink;
import com.bradator.channel.chaohui.entity.WXTradeQueryUplink;
import com.bradator.channel.chaohui.listener.InitializeListener;
import com.bradator.channel.chaohui.listener.RefundListener;
import com.bradator.channel.chaohui.listener.ScanCodeListener;
import com.bradator.channel.chaohui.listener.TradeQueryListener;
import com.bradator.channel.chaohui.utils.StringUtils;
import com.bradator.channel.impl.NoSSLv3SocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超慧通道api。
 * 使用：
 * 1.先调用initialiize初始化，wx/alp两个通道都返回INIT_SUCCESS后ok。
 * 2.初始化后需要判断具体wx/ali通道是否可用(isWxDeny/isAliDeny)。否则可能无法做wx或ali。
 * 3.初始化成功后，scanCodePay，内部轮询获取结果，通过ScanCodeListener回调结果。
 * ORDER_DEAD表示订单已失效，不再有效。
 * <p>
 * 4.isQuery初始为true
 * 5.后续可以通过queryTrade来主动查询订单，通过refund退款。
 */

public class LfChaoHuiApi {

    public void LfChaoHuiApi() {

    }


    private static final String TAG = "CHAOHUI";


    private static SyncTerminalInfoDownlink syncTerminalInfoDownlink = null;

    /**
     * Each uplink field is replaced by a new object on every request of its kind, then serialized
     * by Gson into the query string.
     */
    AliPaySyncTerminalInfoUplink aliPaySyncTerminalInfoUplink = null;
    AliPayScanCodeUplink aliPayScanCodeUplink = null;
    AliPayTradeQueryUplink aliPayTradeQueryUplink = null;
    AliPayRefundUplink aliPayRefundUplink = null;


    WXSyncTerminalInfoUplink wxSyncTerminalInfoUplink = null;
    WXScanCodeUplink wxScanCodeUplink = null;
    WXTradeQueryUplink wxTradeQueryUplink = null;
    WXRefundUplink wxRefundUplink = null;


    /**
     * Static, so every instance shares them. The two sync downlinks are written only after a
     * successful init parse, and every later pay, query, refund and poll reads its terminal and
     * merchant numbers from them.
     */
    private static AliPaySyncTerminalInfoDownlink aliPaySyncTerminalInfoDownlink = null;
    private static AliPayScanCodeDownlink aliPayScanCodeDownlink = null;
    private static AliPayTradeQueryDownlink aliPayTradeQueryDownlink = null;
    private static AliPayRefundDownlink aliPayRefundDownlink = null;

    private static WXSyncTerminalInfoDownlink wxSyncTerminalInfoDownlink = null;
    private static WXScanCodeDownlink wxScanCodeDownlink = null;
    private static WXTradeQueryDownlink wxTradeQueryDownlink = null;
    private static WXRefundDownlink wxRefundDownlink = null;

    //因为初始化也需要异步和通知，所以使用这样的事件来通知初始化结果。
    private InitializeListener initializeListener;
    /**
     * Receives three kinds of event during a payment: the QR code, each polling query result
     * through onOrderQuery, and the final pay result.
     */
    private ScanCodeListener scanCodeListener;

    private TradeQueryListener tradeQueryListener;
    private RefundListener refundListener;

    /**
     * Volatile because cancel() is not synchronized and runs on another thread while a
     * synchronized payment holds the lock and polls. Clearing isQuery or setting userCancel ends
     * the polling loop at its next check.
     */
    private volatile boolean isQuery = true;
    private volatile boolean userCancel = false;


    /**
     * 通道类型，主要是业务号
     */
    private static String AliTradeType;
    /**
     * Set by syncTerminalMerchantInfo just before the channel's sync uplink is built; the value is
     * sent as-is.
     */
    private static String WXTradeType;

    /**
     * 旧的订单号，用于查询支付结果
     */
    private static String AliOldOutTradeNo;
    /**
     * Written by scanCodePay and read by the polling loops and by queryTrade, so a query targets
     * the order of the most recent scanCodePay on that channel.
     */
    private static String WXOldOutTradeNo;

    /**
     * 支付成功的订单号
     */
    private static String AliOutTradeNo_SUCCESS;
    /**
     * Set only when a query finds the order paid.
     */
    private static String WXOutTradeNo_SUCCESS;

    /**
     * 终端流水号
     */
    private static String SerialNo;


    /**
     * 起始时间和用时以及剩余时间
     */
    private long startTime;
    private long endTime;
    private long usedTime;
    /**
     * remainTime is the budget in ms, taken from overTime_secs × 1000; checkTimeOut compares it
     * with the time elapsed since startTime.
     */
    private long remainTime;


    private static int CALL_NONE = -1;
    private static int CALL_PAY = 0;
    private static int CALL_REFUND = 1;
    private static int CALL_QUERY = 2;
    private static int CALL_INIT = 3;
    /**
     * Static and set first by every public operation. The callback helpers read it to decide which
     * listener gets an event, so a callback is dropped if its type does not match the operation
     * that ran last.
     */
    private static int calltype = CALL_NONE;


    /**
     * Once true these stay true; nothing in this class sets them back to false.
     */
    private boolean wxInited = false;
    private boolean aliInited = false;

    //服务端拒绝该终端时置为true
    private boolean wxDeny = false;
    /**
     * Set when a channel's sync returns SERVER_DENY. After that, later initialiize calls skip the
     * channel, and pay or refund on it reports INIT_FAIL at once.
     */
    private boolean aliDeny = false;


    /**
     * 设置监听
     *
     * @param initializeListener
     */
    public void setInitializeListener(InitializeListener initializeListener) {
        // Only fills an empty slot. initialiize, scanCodePay, queryTrade and refund assign their
        // listener argument directly, so the listener passed to the operation is the one used.
        if (this.initializeListener == null) {
            this.initializeListener = initializeListener;
        }
    }


    /**
     * 设置监听
     *
     * @param scanCodeListener
     */
    public void setScanCodeListener(ScanCodeListener scanCodeListener) {
        if (this.scanCodeListener == null) {
            this.scanCodeListener = scanCodeListener;
        }
    }

    public void setTradeQueryListener(TradeQueryListener tradeQueryListener) {
        if (this.tradeQueryListener == null) {
            this.tradeQueryListener = tradeQueryListener;
        }
    }

    public void setRefundListener(RefundListener refundListener) {
        if (this.refundListener == null) {
            this.refundListener = refundListener;
        }
    }

    /**
     * Example: remainTime 60000 and 61000 ms elapsed gives 60000 − 61000 < 0, so the budget is
     * spent and the method returns true. The local usedTime hides the field of the same name.
     */
    private boolean checkTimeOut() {
        long usedTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "remain: " + (remainTime - usedTime));
        return (remainTime - usedTime < 0);
    }


    /**
     * True only after the latest sync left both channels initialized.
     */
    private boolean inited = false;

    /**
     * The certificate is stored before any request, because getSSLContext builds its trust store
     * from ca on first use and caches the result. overTime_secs is converted to ms, so 30 becomes
     * 30000.
     */
    public void initialiize(Certificate ca, SyncTerminalInfoUplink syncTerminalInfoUplink, long overTime_secs, InitializeListener listener) {
        this.startTime = System.currentTimeMillis();
        this.remainTime = overTime_secs * 1000; //overTime_secs单位S
        userCancel = false;

        // Without CALL_INIT, OnSynResult drops the result.
        calltype = CALL_INIT;

        //保存证书，用于构造SSLContext
        this.ca = ca;

        // A null listener returns here, before any network call, so a null listener means no sync
        // happens.
        this.initializeListener = listener;
        if (initializeListener == null) {
            return;
        }

        // Runs on the caller's thread and blocks through both channels' requests, Ali first, then
        // WX.
        syncTerminalMerchantInfo(
                syncTerminalInfoUplink,
                this.remainTime, this.initializeListener);
    }


    /**
     * 客户端通过本接口对终端的基本信息进行设置
     * 功能:设置终端基本信息(终端可在初始化时调用该接口完成设置,该接口不返回订单号)
     *
     * @param syncTerminalInfoUplink 对象
     * @return 两个通道是否都初始化成功
     */
    private synchronized boolean syncTerminalMerchantInfo(SyncTerminalInfoUplink syncTerminalInfoUplink,
                                                          long overTime_ms, InitializeListener initializeListener) {
        // Ali and WX are synced one after the other, and a channel that is already initialized or
        // was denied is skipped. The call succeeds only when both end up initialized, and the
        // outcome goes to OnSynResult as well as the return value.
        this.inited = false;

        boolean ret = false;
        String status = "INIT_FAIL";

        String wxStatus = "INIT_FAIL";
        String alpStatus = "INIT_FAIL";
        // The same terminal serial number is copied into both channels' uplinks.
        SerialNo = syncTerminalInfoUplink.getSerialNo();

        //初始化支付宝
        if (aliDeny == false && !this.isAliInited()) {
            AliTradeType = "01001";
            aliPaySyncTerminalInfoUplink = new AliPaySyncTerminalInfoUplink();
            aliPaySyncTerminalInfoUplink.setSerialNo(SerialNo);
            aliPaySyncTerminalInfoUplink.setTradeType(AliTradeType);

            alpStatus = AliSyncTerminalMerchantInfo(aliPaySyncTerminalInfoUplink, this.remainTime, initializeListener);
            // INIT_SUCCESS marks the channel initialized and SERVER_DENY marks it denied. Any
            // other code, such as REQUEST_FAIL or RESPONSE_INVALID, leaves both flags unchanged,
            // so the next initialiize tries this channel again.
            if (alpStatus.equals("INIT_SUCCESS")) {
                aliDeny = false;
                this.aliInited = true;
            } else if (alpStatus.equals("SERVER_DENY")) {
                aliDeny = true;
            }
        } else {
            // Reached when Ali was initialized before or was denied earlier. Either way aliInited
            // is forced true and the channel counts as success.
            this.aliInited = true;
            alpStatus = "INIT_SUCCESS";
        }

        //初始化微信
        if (wxDeny == false && !this.isWxInited()) {
            WXTradeType = "02001";
            wxSyncTerminalInfoUplink = new WXSyncTerminalInfoUplink();
            wxSyncTerminalInfoUplink.setTradeType(WXTradeType);
            wxSyncTerminalInfoUplink.setSerialNo(SerialNo);

            wxStatus = WXSyncTerminalMerchantInfo(wxSyncTerminalInfoUplink, this.remainTime, initializeListener);
            if (wxStatus.equals("INIT_SUCCESS")) {
                wxDeny = false;
                this.setWxInited(true);
            } else if (wxStatus.equals("SERVER_DENY")) {
                wxDeny = true;
            }
        } else {
            //有两种情况，1，之前被服务端拒绝，此时wxInited为false。
            //2，之前已初始化成功，此时wxInited为true
            this.setWxInited(true);
            wxStatus = "INIT_SUCCESS";
        }

        // Example failure message: WX succeeded and Ali timed out, giving "WX:INIT_SUCCESS,
        // ALP:REQUEST_FAIL".
        if (this.isWxInited() && this.isAliInited()) {
            ret = true;
            status = "INIT_SUCCESS";
            this.inited = true;
        } else {
            status = "WX:" + wxStatus + ", " + "ALP:" + alpStatus;
        }

        this.OnSynResult(ret, status);

        return ret;
    }

    /**
     * 支付宝同步商户信息
     */
    private synchronized String AliSyncTerminalMerchantInfo(AliPaySyncTerminalInfoUplink aliPaySyncTerminalInfoUplink, long overTime, InitializeListener initializeListener) {

        // A failed request returns the code that httpsGETRequest mapped, e.g. SERVER_DENY or
        // REQUEST_FAIL. On success the data JSON is parsed into the static Ali sync downlink that
        // all later Ali requests read.
        this.initializeListener = initializeListener;
        Response res = this.httpsGETRequest(aliPaySyncTerminalInfoUplink);
        Log.d(TAG, ">>>>>>>ali init " + res.isSuccess());
        if (res.isSuccess() == false) {
            return res.getCode();
        }
        // A null result from Gson is reported as RESPONSE_INVALID instead of INIT_SUCCESS.
        aliPaySyncTerminalInfoDownlink = new Gson().fromJson(res.getData(), AliPaySyncTerminalInfoDownlink.class);
        if (aliPaySyncTerminalInfoDownlink == null) {
            Log.d(TAG, ">>>>>>>ali info init == null " + "RESPONSE_INVALID");

            return "RESPONSE_INVALID";
        } else {
            return "INIT_SUCCESS";
        }
    }


    /**
     * 微信同步商户信息
     */

    private synchronized String WXSyncTerminalMerchantInfo(WXSyncTerminalInfoUplink wxSyncTerminalInfoUplink, long overTime, InitializeListener initializeListener) {
        // Same steps as the Ali sync, storing into the static WX sync downlink.
        this.initializeListener = initializeListener;

        Response res = this.httpsGETRequest(wxSyncTerminalInfoUplink);
        Log.d(TAG, ">>>>>>>wx init " + res.isSuccess());
        if (res.isSuccess() == false) {
            return res.getCode();
        }
        wxSyncTerminalInfoDownlink = new Gson().fromJson(res.getData(), WXSyncTerminalInfoDownlink.class);
        if (wxSyncTerminalInfoDownlink == null) {
            Log.d(TAG, ">>>>>>>wx info == null " + "RESPONSE_INVALID");

            return "RESPONSE_INVALID";
        } else {
            return "INIT_SUCCESS";
        }
    }


    /**
     * 正扫。
     * 成功返回后将自动启动轮询，并将结果通过回调带出
     * 也可以取消轮询，cancel。然后手动queryTrade
     */


    public synchronized boolean scanCodePay(int payType, int Amount_fen, String OutTradeNo, long overTime_secs, ScanCodeListener listener) {
        // Resets userCancel so that a cancel() from an earlier operation does not stop this
        // payment's polling.
        userCancel = false;
        calltype = CALL_PAY;

        boolean ret = false;
        String status = "UNKNOWN_REQUEST";

        this.scanCodeListener = listener;

        // A payType that is neither channel passes these checks and then ends with UNKNOWN_REQUEST
        // below.
        if (payType == Constants.PAY_ALP) {
            if (aliDeny == true || (this.isAliInited() == false)) {
                this.OnPayResult(false, "INIT_FAIL", null);
                Log.d(TAG, "--ALP RETURN INIT_FAIL");
                return false;
            }
        } else if (payType == Constants.PAY_WXP) {
            if (wxDeny == true || (this.isWxInited() == false)) {
                this.OnPayResult(false, "INIT_FAIL", null);
                Log.d(TAG, "--WXP RETURN INIT_FAIL");
                return false;
            }
        }

        // The budget is counted from here. The Ali poll measures against this startTime, so the QR
        // request time counts against it; the WX poll restarts the clock.
        this.startTime = System.currentTimeMillis();
        this.remainTime = overTime_secs * 1000; //overTime_secs单位S

        Object request = null;

        if (payType == Constants.PAY_ALP) {
            aliPayScanCodeUplink = new AliPayScanCodeUplink();
            aliPayScanCodeUplink.setTradeType("01003");
            aliPayScanCodeUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
            aliPayScanCodeUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());

            // Locale.US keeps a dot as the decimal separator. Example: 1234 fen gives "12.34", and
            // 5 fen gives "0.05".
            String amt = String.format(Locale.US, "%.2f", Amount_fen / 100.0);
            Log.d(TAG, "ALI amt:" + amt);

            aliPayScanCodeUplink.setAmount(amt);

            // Stored so that the polling loop and queryTrade query this same order number.
            AliOldOutTradeNo = OutTradeNo;
            aliPayScanCodeUplink.setOutTradeNo(OutTradeNo);
            request = aliPayScanCodeUplink;
            Log.d(TAG, "aliScanCode.... " + aliPayScanCodeUplink.getAmount());
        } else if (payType == Constants.PAY_WXP) {
            wxScanCodeUplink = new WXScanCodeUplink();
            wxScanCodeUplink.setTradeType("02003");
            wxScanCodeUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
            wxScanCodeUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
            // WX takes the amount in fen as plain digits, so 1234 is sent as "1234".
            wxScanCodeUplink.setAmount("" + Amount_fen);
            WXOldOutTradeNo = OutTradeNo;
            wxScanCodeUplink.setOutTradeNo(WXOldOutTradeNo);

            // A fixed loopback address is sent as the terminal IP.
            wxScanCodeUplink.setTerminalIp("127.0.0.1");
            request = wxScanCodeUplink;
            Log.d(TAG, "wxScanCode....");
        }

        // Only reached when payType matched neither channel.
        if (request == null) {
            //无法继续
            this.OnPayResult(ret, "UNKNOWN_REQUEST", null);
            return ret;
        }

        // Blocks until the worker thread finishes or cancel() interrupts the wait; a cancelled
        // wait comes back as REQUEST_FAIL.
        Response res = this.httpsGETRequest(request);
        if (res.isSuccess() == false) {
            this.OnPayResult(ret, res.getCode(), null);
            return ret;
        }

        // The QR code goes to the listener before polling starts, so it can be shown while this
        // thread blocks in the loop. onQrCode passes only the code, not the state or message.
        if (res.getQrCode() != null && res.getQrCode().length() >= 1) {
            this.onQrCode(StatusCode.SCANCODE_SUCCESS_RETURN_CODE, "SCANCODE_SUCCESS", res.getQrCode());

            //自动轮询阻塞。
            if (payType == Constants.PAY_ALP) {
                // Each poll iteration runs a full query, and because calltype is CALL_PAY, every
                // query result also reaches scanCodeListener.onOrderQuery.
                ret = ALiPollingOrder(this.remainTime); //阻塞。
            } else if (payType == Constants.PAY_WXP) {
                ret = WXPollingOrder(this.remainTime); //阻塞。
            } else {
                ret = false;
            }

            // On success the listener gets the shared detail object. The next query on that
            // channel calls clear() on this same object.
            if (ret) {
                this.OnPayResult(ret, status, payType == Constants.PAY_WXP ? currWXOrderDetail : currALPOrderDetail);
            } else {
                this.OnPayResult(ret, status, null);
            }
            return ret;
        } else {
            // The server answered success but the QR code was missing or empty.
            this.OnPayResult(ret, "QRCODE_INVALID", null);
            return ret;
        }
    }


    /**
     * 订单查询
     */
    public synchronized boolean queryTrade(int queryType, String Amount, String OutTradeNo, long overTime_secs, TradeQueryListener tradeQueryListener) {
        // CALL_QUERY routes the query result to tradeQueryListener. Because the method is
        // synchronized, it waits while a scanCodePay on this instance is still polling.
        calltype = CALL_QUERY;
        boolean ret = false;
        String status = "UNKNOWN_REQUEST";

        this.tradeQueryListener = tradeQueryListener;

        this.remainTime = overTime_secs * 1000; //overTime_secs单位S

        if (queryType == Constants.PAY_ALP) {
            aliPayTradeQueryUplink = new AliPayTradeQueryUplink();
            aliPayTradeQueryUplink.setTradeType("01004");
            aliPayTradeQueryUplink.setQueryType("01");

            aliPayTradeQueryUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
            aliPayTradeQueryUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
            // Uses the order number stored by the last Ali scanCodePay.
            aliPayTradeQueryUplink.setOutTradeNo(AliOldOutTradeNo);
            Log.d(TAG, "aliPayTradeQueryUplink:" + new Gson().toJson(aliPayTradeQueryUplink));
            Response res = ALiQueryTrade(aliPayTradeQueryUplink, this.remainTime);

            // The listener has already been notified inside ALiQueryTrade; the returned boolean
            // only mirrors the Response.
            return res.isSuccess();
        } else if (queryType == Constants.PAY_WXP) {
            wxTradeQueryUplink = new WXTradeQueryUplink();
            wxTradeQueryUplink.setTradeType("02004");
            wxTradeQueryUplink.setQueryType("01");
            wxTradeQueryUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
            wxTradeQueryUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
            wxTradeQueryUplink.setOutTradeNo(WXOldOutTradeNo);
            Log.d(TAG, "tradeQueryUplink:" + new Gson().toJson(wxTradeQueryUplink));
            Response res = WXQueryTrade(wxTradeQueryUplink, this.remainTime);

            return res.isSuccess();
        } else {
            // A query type that is neither channel.
            this.onOrderQueryResult(ret, status, null);
            return ret;
        }
    }


    /**
     * Reused across queries and handed to listeners by reference.
     */
    private OrderDetail currALPOrderDetail = new OrderDetail();

    /**
     * Copies order number, amount, buyer and trade number before checking the status, so unpaid
     * results still carry them. The order counts as paid only when ReturnMsg is "success" and
     * TradeStatus is "TRADE_SUCCESS". REFUND becomes the REFUND state. Any other status is read as
     * NOT_PAID, so the Ali poll keeps waiting instead of stopping.
     */
    private boolean checkALPOrderPaid(AliPayTradeQueryDownlink downlink) {
        Log.d(TAG, "checkALPOrderPaid:" + downlink.getOutTradeNo() + ", " + downlink.getTotalAmount());

        currALPOrderDetail.OrderNum = downlink.getOutTradeNo();
        currALPOrderDetail.amount = downlink.getTotalAmount();
        currALPOrderDetail.BuyerAccount = downlink.getBuyerLogonId();
        currALPOrderDetail.TradeNo = downlink.getTradeNo();

        if (downlink.getReturnMsg().equals("success") && downlink.getTradeStatus().equals("TRADE_SUCCESS")) {
            AliOutTradeNo_SUCCESS = downlink.getOutTradeNo();
            currALPOrderDetail.state = OrderState.PAID;
            return true;
        } else if (downlink.getReturnMsg().equals("success") && downlink.getTradeStatus().equals("REFUND")) {
            currALPOrderDetail.state = OrderState.REFUND;
        } else {
            currALPOrderDetail.state = OrderState.NOT_PAID;
        }

        return false;
    }


    /**
     * Sends one query and notifies through onOrderQueryResult exactly once on every path. A failed
     * request passes its mapped code through with a null detail. A reply that parses but is not
     * paid becomes a failure coded from the order state.
     */
    private synchronized Response ALiQueryTrade(AliPayTradeQueryUplink uplink, long overTime) {
        currALPOrderDetail.clear();
        boolean ret = false;
        String status = "";
        Response res = this.httpsGETRequest(uplink);
        if (res.isSuccess() == false) {
            this.onOrderQueryResult(res.isSuccess(), res.getCode(), null);
            return res;
        }
        AliPayTradeQueryDownlink rst = new Gson().fromJson(res.getData(), AliPayTradeQueryDownlink.class);
        if (rst == null) {
            // The request itself succeeded, but the result is turned into a failure because the
            // data did not parse.
            res.setSuccess(false);
            res.setCode("RESPONSE_INVALID");

            this.onOrderQueryResult(res.isSuccess(), res.getCode(), null);
        } else {
            ret = checkALPOrderPaid(rst);
            if (ret == true) {
                this.onOrderQueryResult(res.isSuccess(), res.getCode(), currALPOrderDetail);
            } else {
                //订单未支付成功，按订单状态给出错误码
                res.setSuccess(false);
                // NOT_PAID gives ORDER_NOT_PAID, which polling keeps waiting through. REFUND gives
                // ORDER_DEAD, which stops polling. Anything else gives CHECK_PAID_FAIL, which
                // refund treats as ORDER_DEAD.
                if (currALPOrderDetail != null && currALPOrderDetail.state == OrderState.NOT_PAID) {
                    res.setCode("ORDER_NOT_PAID");
                } else if (currALPOrderDetail != null && currALPOrderDetail.state == OrderState.REFUND) {
                    res.setCode("ORDER_DEAD");
                } else {
                    res.setCode("CHECK_PAID_FAIL");
                }
                this.onOrderQueryResult(res.isSuccess(), res.getCode(), currALPOrderDetail);
            }
        }
        return res;
    }


    /**
     * Reused across WX queries and handed to listeners by reference.
     */
    private OrderDetail currWXOrderDetail = new OrderDetail();

    /**
     * The buyer account is always blank for WX, and TradeNo comes from the transaction id. SUCCESS
     * means paid, NOTPAY not paid, and REFUND refunded. Any other state or ReturnMsg becomes
     * UNKNOWN, which WXQueryTrade reports as CHECK_PAID_FAIL.
     */
    private boolean checkWXOrderPaid(WXTradeQueryDownlink downlink) {
        Log.d(TAG, "checkWXOrderPaid:" + downlink.getOutTradeNo() + ", " + downlink.getTotalFee());
        currWXOrderDetail.OrderNum = downlink.getOutTradeNo();
        currWXOrderDetail.amount = downlink.getTotalFee();
        currWXOrderDetail.BuyerAccount = "";
        currWXOrderDetail.TradeNo = downlink.getTransactionId();

        if (downlink.getReturnMsg().equals("success") && downlink.getTradeState().equals("SUCCESS")) {
            WXOutTradeNo_SUCCESS = downlink.getOutTradeNo();
            currWXOrderDetail.state = OrderState.PAID;
            return true;
        } else if (downlink.getReturnMsg().equals("success") && downlink.getTradeState().equals("NOTPAY")) {
            currWXOrderDetail.state = OrderState.NOT_PAID;


        } else if (downlink.getReturnMsg().equals("success") && downlink.getTradeState().equals("REFUND")) {
            currWXOrderDetail.state = OrderState.REFUND;
        } else {
            currWXOrderDetail.state = OrderState.UNKNOWN;
        }
        return false;
    }


    /**
     * Same flow as ALiQueryTrade, using the WX detail object and status names.
     */
    private synchronized Response WXQueryTrade(WXTradeQueryUplink wxTradeQueryUplink, long overTime) {
        currWXOrderDetail.clear();
        boolean ret = false;
        Response res = this.httpsGETRequest(wxTradeQueryUplink);
        if (res.isSuccess() == false) {
            this.onOrderQueryResult(res.isSuccess(), res.getCode(), null);
            return res;
        }
        WXTradeQueryDownlink rst = new Gson().fromJson(res.getData(), WXTradeQueryDownlink.class);
        if (rst == null) {
            res.setSuccess(false);
            res.setCode("RESPONSE_INVALID");

            this.onOrderQueryResult(res.isSuccess(), res.getCode(), null);
        } else {
            ret = checkWXOrderPaid(rst);
            if (ret == true) {
                this.onOrderQueryResult(res.isSuccess(), res.getCode(), currWXOrderDetail);
            } else {
                //订单未支付成功，按订单状态给出错误码
                res.setSuccess(false);
                if (currWXOrderDetail != null && currWXOrderDetail.state == OrderState.NOT_PAID) {
                    res.setCode("ORDER_NOT_PAID");
                } else if (currWXOrderDetail != null && currWXOrderDetail.state == OrderState.REFUND) {
                    res.setCode("ORDER_DEAD");
                } else {
                    res.setCode("CHECK_PAID_FAIL");
                }
                this.onOrderQueryResult(res.isSuccess(), res.getCode(), currWXOrderDetail);
            }
        }

        return res;
    }


    /**
     * 退款。只需要为待退款的输入原订单号和退款金额
     * 退款无需轮询，故是同步函数。先查询原订单，确认已支付后再退款。
     * type标志是微信还是支付宝退款
     */
    public synchronized boolean refund(int refundType, int Amount_fen, String refundTradeNo, String outRefundNo, long overTime_secs, RefundListener refundListener) {
        // CALL_REFUND routes only onRefdResult. The order queries made inside refund call
        // onOrderQueryResult, which ignores CALL_REFUND, so the caller sees just one refund
        // result.
        calltype = CALL_REFUND;

        boolean ret = false;
        String status = "UNKNOWN_REQUEST";
        this.refundListener = refundListener;

        if (refundType == Constants.PAY_ALP) {
            if (aliDeny == true || (this.isAliInited() == false)) {
                this.onRefdResult(false, "INIT_FAIL");
                return false;
            }

        } else if (refundType == Constants.PAY_WXP) {
            if (wxDeny == true || (this.isWxInited() == false)) {
                this.onRefdResult(false, "INIT_FAIL");

                return false;
            }
        }

        // The budget is passed on to the refund helpers, which do not consult it.
        this.remainTime = overTime_secs * 1000; //overTime_secs单位S


        // A refundType that is neither channel falls through both branches to UNKNOWN_REQUEST at
        // the end.
        if (this.isAliInited() && refundType == Constants.PAY_ALP) {
            //支付宝退款
            AliPayTradeQueryUplink tradeQueryUplink = new AliPayTradeQueryUplink();
            tradeQueryUplink.setTradeType("01004");
            tradeQueryUplink.setQueryType("01");
            tradeQueryUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
            tradeQueryUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
            tradeQueryUplink.setOutTradeNo(refundTradeNo);
            // Checks the order named by refundTradeNo, not the order stored by the last payment.
            Response res = ALiQueryTrade(tradeQueryUplink, 10 * 1000);
            // Refunds only when the query confirmed the order paid and returned a non-empty trade
            // number.
            if (res.isSuccess() && currALPOrderDetail.TradeNo != null && currALPOrderDetail.TradeNo.length() > 0) {
                Log.d(TAG, "-----alipay refund query order success " + currALPOrderDetail.TradeNo + ", try to refund after 5secs");

                try {
                    // This pause holds the object's lock, and cancel() does not shorten it because
                    // cancel() interrupts only the HTTP wait thread.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                aliPayRefundUplink = new AliPayRefundUplink();
                aliPayRefundUplink.setTradeType("01005");
                aliPayRefundUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
                aliPayRefundUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());

                // The Ali refund's OutTradeNo field is filled from the TradeNo that the preceding
                // query returned.
                aliPayRefundUplink.setOutTradeNo(currALPOrderDetail.TradeNo);

                // Same fen-to-decimal formatting as in payment: 250 fen is sent as "2.50".
                String amt = String.format(Locale.US, "%.2f", Amount_fen / 100.0);
                aliPayRefundUplink.setAmount(amt);


                Log.d(TAG, "aliPayRefundUplink:" + new Gson().toJson(aliPayRefundUplink));
                return ALiRefund(aliPayRefundUplink, this.remainTime);
            } else {
                // CHECK_PAID_FAIL is reported to the caller as ORDER_DEAD. Other codes such as
                // ORDER_NOT_PAID or REQUEST_FAIL pass through unchanged.
                if (res.getCode().equals("CHECK_PAID_FAIL")) {
                    status = "ORDER_DEAD";
                } else {
                    status = res.getCode();
                }
            }

        } else if (this.isWxInited() && refundType == Constants.PAY_WXP) {
            //微信退款
            WXTradeQueryUplink wxTradeQueryUplink = new WXTradeQueryUplink();
            wxTradeQueryUplink.setTradeType("02004");
            wxTradeQueryUplink.setQueryType("01");
            wxTradeQueryUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
            wxTradeQueryUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
            wxTradeQueryUplink.setOutTradeNo(refundTradeNo);
            Log.d(TAG, "tradeQueryUplink:" + new Gson().toJson(wxTradeQueryUplink));
            // As on the Ali side, this query's callback is silent under CALL_REFUND; only the
            // Response is used.
            Response res = WXQueryTrade(wxTradeQueryUplink, 10 * 1000);

            if (res.isSuccess() && currWXOrderDetail.TradeNo != null && currWXOrderDetail.TradeNo.length() > 0) {
                Log.d(TAG, "-----wx refund query order success " + currWXOrderDetail.TradeNo + ", try to refund after 15secs");
                try {
                    // A longer pause than the Ali branch, also taken while holding the lock.
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wxRefundUplink = new WXRefundUplink();
                wxRefundUplink.setTradeType("02005");
                wxRefundUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
                wxRefundUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
                wxRefundUplink.setOutTradeNo(refundTradeNo);
                // The refund fee is the caller's amount in fen, the total fee is the amount the
                // query reported, and the refund number is the caller's outRefundNo.
                wxRefundUplink.setRefundFee("" + Amount_fen);
                wxRefundUplink.setTotalFee(currWXOrderDetail.amount);
                wxRefundUplink.setOutRefundNo(outRefundNo);
                Log.d(TAG, "wxRefundUplink:" + new Gson().toJson(wxRefundUplink));
                return WXRefund(wxRefundUplink, this.remainTime);
            } else {
                if (res.getCode().equals("CHECK_PAID_FAIL")) {
                    status = "ORDER_DEAD";
                } else {
                    status = res.getCode();
                }
            }
        }
        // Reached when the preceding query failed or refundType matched no channel. The status is
        // then either the query's code or UNKNOWN_REQUEST.
        this.onRefdResult(ret, status);
        return ret;
    }


    /**
     * Any failure other than ORDER_DEAD or ORDER_NOT_PAID becomes REFUND_UNKNOWN. For example,
     * REQUEST_FAIL after a timeout is reported as REFUND_UNKNOWN, not as a definite failure.
     */
    private synchronized boolean ALiRefund(AliPayRefundUplink uplink, long overTime) {
        Response res = this.httpsGETRequest(uplink);
        if (res.isSuccess() == false) {
            Log.d(TAG, "-----alipay refund fail code:" + res.getCode());
            if (res.getCode().equals("ORDER_DEAD") == false && res.getCode().equals("ORDER_NOT_PAID") == false) {
                //如果是ORDER_NOT_PAID和ORDER_DEAD，保留原状态
                res.setCode("REFUND_UNKNOWN");
            }
        }
        this.onRefdResult(res.isSuccess(), res.getCode());
        Log.d(TAG, ">>>ALI refund " + res.isSuccess());

        return res.isSuccess();
    }

    /**
     * 发送微信退款请求并回调结果。
     */
    private synchronized boolean WXRefund(WXRefundUplink uplink, long overTime) {
        // Same code collapsing as ALiRefund: only ORDER_DEAD and ORDER_NOT_PAID keep their own
        // codes.
        Response res = this.httpsGETRequest(uplink);
        if (res.isSuccess() == false) {
            if (res.getCode().equals("ORDER_DEAD") == false && res.getCode().equals("ORDER_NOT_PAID") == false) {
                //如果是ORDER_NOT_PAID和ORDER_DEAD，保留原状态
                res.setCode("REFUND_UNKNOWN");
            }
        }
        this.onRefdResult(res.isSuccess(), res.getCode());
        Log.d(TAG, ">>>WX refund " + res.isSuccess());
        return res.isSuccess();
    }


    /**
     * 关闭正在进行的网络请求
     */
    public void cancel() {

        // Not synchronized, so it can run while pay, query or refund holds the lock. It stops
        // polling, sets userCancel, and interrupts the HTTP wait thread; an in-flight request then
        // returns null and is reported as REQUEST_FAIL.
        this.cancelHttpRequest();
    }


    /**
     * 支付宝轮询，每3.5秒查询一次，直到支付成功、订单失效、超时或取消。
     */
    private boolean ALiPollingOrder(long overTime) {
        // Each round sleeps 3.5 s first, then checks the timeout, then queries. It stops on a paid
        // order, ORDER_DEAD, timeout, interrupt or cancel. Example: with a 60 s budget from
        // scanCodePay there are at most 17 queries, since 60 / 3.5 ≈ 17.1, and request time lowers
        // that further.
        boolean ret = false;

        // Set true at the start. cancel() clears it from another thread to end the loop.
        this.isQuery = true;
        Log.d(TAG, "ALiPollingOrder start time is: " + startTime);

        AliPayTradeQueryUplink tradeQueryUplink = new AliPayTradeQueryUplink();
        tradeQueryUplink.setTradeType("01004");
        tradeQueryUplink.setQueryType("01");
        tradeQueryUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
        tradeQueryUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
        tradeQueryUplink.setOutTradeNo(AliOldOutTradeNo);
        Log.d(TAG, "AliTradeQueryUplink:" + new Gson().toJson(tradeQueryUplink));

        Response res = null;

        while ((this.isQuery == true) && (this.userCancel == false)) {
            try {
                //3.5秒查一次。
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                ret = false;
                break;
            }
            if (this.checkTimeOut()) {
                ret = false;
                break;
            }

            // Each call reports its outcome through scanCodeListener.onOrderQuery.
            res = this.ALiQueryTrade(tradeQueryUplink, this.remainTime);
            if (res.isSuccess()) {
                ret = true;
                break;
            } else {
                // Only ORDER_DEAD stops the loop early. ORDER_NOT_PAID, REQUEST_FAIL and other
                // codes keep it going until the budget runs out.
                if (res.getCode().equals("ORDER_DEAD")) {
                    ret = false;
                    break;
                }
            }
        }

        // Cleared on every exit path, so a later cancel() only marks userCancel.
        this.isQuery = false;
        return ret;
    }


    /**
     * 微信轮询，每3.5秒查询一次，直到支付成功、订单失效、超时或取消。
     */
    private boolean WXPollingOrder(long overTime) {
        boolean ret = false;

        // Unlike the Ali poll, this restarts the clock and sets remainTime to the passed budget,
        // so the QR request time is not counted against it.
        this.startTime = System.currentTimeMillis();
        this.isQuery = true;
        Log.d(TAG, "WXPollingOrder start time is: " + startTime);
        this.remainTime = overTime;

        WXTradeQueryUplink tradeQueryUplink = new WXTradeQueryUplink();
        tradeQueryUplink.setTradeType("02004");
        tradeQueryUplink.setQueryType("01");
        tradeQueryUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
        tradeQueryUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
        tradeQueryUplink.setOutTradeNo(WXOldOutTradeNo);
        Log.d(TAG, "WXTradeQueryUplink:" + new Gson().toJson(tradeQueryUplink));

        while ((this.isQuery == true) && (this.userCancel == false)) {
            try {
                //3.5秒查一次。
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                ret = false;
                break;
            }
            if (this.checkTimeOut()) {
                ret = false;
                break;
            }

            Response res = this.WXQueryTrade(tradeQueryUplink, this.remainTime);
            if (res.isSuccess()) {
                ret = true;
                break;
            } else {
                // Same stopping rule as the Ali poll. For WX, CHECK_PAID_FAIL (UNKNOWN state) does
                // not stop the loop.
                if (res.getCode().equals("ORDER_DEAD")) {
                    ret = false;
                    break;
                }
            }
        }

        this.isQuery = false;
        return ret;
    }

    private SSLContext sslContext;

    /**
     * Built lazily and cached, so the certificate from the first initialiize that builds
     * successfully stays in use for later calls. The trust store holds only that certificate. On
     * an exception this returns null; HttpRequestRun then returns null and the request reports
     * REQUEST_FAIL.
     */
    private SSLContext getSSLContext() {
        if (sslContext != null) {
            return sslContext;
        }

        try {
            // Create a keyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keystore = KeyStore.getInstance(keyStoreType);
            // A KeyStore must be loaded before entries can be added; loading with null gives an
            // empty store.
            keystore.load(null, null);
            keystore.setCertificateEntry("ca", ca);

            // Create a TrustManager to trust the CA in the keyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keystore);

            // The context is pinned to TLSv1, and the socket factory is further wrapped by
            // NoSSLv3SocketFactory for each connection.
            SSLContext context = SSLContext.getInstance("TLSv1");
            context.init(null, tmf.getTrustManagers(), null);
            sslContext = context;
        } catch (CertificateException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException | IOException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * 判断此终端的微信服务是否被服务端拒绝
     *
     * @return true 不能使用 / false 能使用
     */
    public boolean isWxDeny() {
        return wxDeny;
    }

    /**
     * Mirrors isWxDeny for the Ali channel.
     */
    public boolean isAliDeny() {
        return aliDeny;
    }

    /**
     * Does one GET on its own thread. The waiting side polls done and then reads retStr; the
     * volatile write of done in run() makes the retStr written before it visible to that side.
     */
    private class HttpRequestRun implements Runnable {
        private String url = "";
        private SSLContext sslContext = null;
        private String json = "";
        /**
         * Only a default; the constructor always replaces it.
         */
        private long timeOut = 20 * 1000;

        /**
         * Read by the wait thread every 500 ms, hence volatile.
         */
        private volatile boolean done = false; //在连接阶段可能耗时。
        private boolean cancel = false; //取消连接。


        public void cancel() {
            cancel = true;
        }

        public HttpRequestRun(String urlGET, SSLContext sslContext, String json, long timeOut) {
            this.url = urlGET;
            this.sslContext = sslContext;
            this.json = json;
            this.timeOut = timeOut;
        }

        private void debugSockProtocols(SSLSocketFactory factory) {
            SSLSocket socket = null;
            try {
                socket = (SSLSocket) factory.createSocket();
                String[] protocols = socket.getSupportedProtocols();
                String[] enableds = socket.getEnabledProtocols();
                if (protocols != null) {
                    System.out.println("protocols:");
                    for (int i = 0; i < protocols.length; ++i) {
                        System.out.print(" " + protocols[i]);
                    }
                    System.out.println("");
                }
                if (enableds != null) {
                    System.out.println("enableds:");
                    for (int i = 0; i < enableds.length; ++i) {
                        System.out.print(" " + enableds[i]);
                    }
                    System.out.println("");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private String retStr = null;

        /**
         * Returns null if cancel was set before or after opening. The socket factory is wrapped
         * per connection.
         */
        private HttpsURLConnection generateConn(String urlWithParam, SSLContext sslContext) throws IOException {
            HttpsURLConnection connection = null;

            URL url = new URL(urlWithParam);
            if (cancel) {
                return null;
            }
            SSLSocketFactory noSSLv3Factory = new NoSSLv3SocketFactory(sslContext.getSocketFactory());
            connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory(noSSLv3Factory);

            if (cancel) {
                return null;
            }

            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setRequestProperty("Content-Type", "application/json");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");

            return connection;
        }

        /**
         * The urlGET argument is not used. The URL is Constants.GETUrl followed directly by the
         * serialized JSON. Every failure path, whether cancel, missing context, non-200 status or
         * exception, returns null.
         */
        private String httpsGETRequest(String urlGET, SSLContext sslContext, String json, long timeOut) {

            HttpsURLConnection connection = null;
            String result = null;
            StringBuffer buffer = null;
            try {
                if (cancel || sslContext == null) {
                    return null;
                }

                String urlWithParam = Constants.GETUrl + json; //请求参数直接拼在url中
                connection = generateConn(urlWithParam, sslContext);
                // A budget of zero or less returns null without connecting.
                if (timeOut <= 0) {
                    return result; //倒计时没了，不connection直接返回null吧。
                }

                // Worst case: 3 s for the first connect, 7 s for the retry connect, then up to 7 s
                // for each blocking read.
                connection.setReadTimeout(7000);
                connection.setConnectTimeout(3000);

                //第一次连接失败时，用更长的连接超时再尝试一次
                try {
                    connection.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (cancel) {
                        return null; //cancel不再继续了。
                    }
                    // A new connection object is built for the retry. If the retry also fails, its
                    // IOException reaches the outer catch and null is returned.
                    connection = generateConn(urlWithParam, sslContext);
                    Log.d(TAG, "httpsGETRequest 尝试第二次连接");
                    connection.setReadTimeout(7000);
                    connection.setConnectTimeout(7000);
                    connection.connect();
                }

                // Any status other than 200 is only logged, and null is returned.
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    Log.d(TAG, "responseCode is not null:" + responseCode);
                    InputStream inputStream = connection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String str = null;
                    buffer = new StringBuffer();
                    // Lines are joined without separators, which still leaves the one JSON
                    // document intact. cancel is checked between lines.
                    while ((str = bufferedReader.readLine()) != null) {
                        if (cancel) { //读取过程中被取消则断开连接
                            if (connection != null) {
                                connection.disconnect();
                            }

                            return null;
                        } else {
                            buffer.append(str);
                        }
                    }
                    if (buffer.length() != 0) {
                        Log.d(this.getClass().getName(), "buffer is not null:" + buffer.toString());
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                    inputStream.close();
                    return result = buffer.toString();
                } else {
                    Log.d(this.getClass().getName(), "responseCode is not 200:" + responseCode);
                }
            } catch (InterruptedIOException e) { //超时要返回
                Log.e(TAG, " " + e.getMessage());
                e.printStackTrace();
            } catch (MalformedURLException e) {
                Log.e(TAG, " " + e.getMessage());
                e.printStackTrace();
            } catch (ProtocolException e) {
                Log.e(TAG, " " + e.getMessage());
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, " " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, " " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early returns.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            Log.d(TAG, " Real http THREAD end!!!!");
            return result;
        }

        /**
         * The finally sets done even if the request throws a runtime exception, so the wait loop
         * always ends.
         */
        public void run() {
            done = false;

            try {
                retStr = httpsGETRequest(url, sslContext, json, timeOut);
                Log.d(TAG, "httpsGETRequest DONE !!!");
            } finally {
                done = true;
            }
        }

        public boolean isDone() {
            return done;
        }

        public String getRetStr() {
            return retStr;
        }
    }

    private String httpResponseStr = null;
    private HttpRequestRun currHttpRequest = null;

    /**
     * Replaces currHttpRequest, which waitHttpRequest and cancel act on, then blocks the caller
     * until the wait finishes.
     */
    private String startNewHttpRequest(String urlGET, SSLContext sslContext, String json, long timeOut) {
        currHttpRequest = new HttpRequestRun(urlGET, sslContext, json, timeOut);
        new Thread(currHttpRequest).start();

        return waitHttpRequest();
    }


    private Thread waitHttpRequestThread = null;

    /**
     * The extra thread lets cancelHttpRequest interrupt the wait without touching the worker. It
     * checks every 0.5 s, so a reply is picked up up to 500 ms late.
     */
    private String waitHttpRequest() {

        waitHttpRequestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (currHttpRequest != null && currHttpRequest.isDone() == false) {
                    try {
                        Thread.sleep(500);//每0.5S查询一次状态
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.d(TAG, "WAITING THREAD Interrupted!!!!");
                        break;
                    }
                }
                Log.d(TAG, "WAITING THREAD end!!!!");
            }
        });
        waitHttpRequestThread.start();
        // 主线程等待子线程
        try {
            // If the calling thread itself is interrupted here, the stack trace is printed and it
            // falls through to the done check.
            waitHttpRequestThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        waitHttpRequestThread = null;
        // An interrupted wait can end while the worker is still running. done is then false, null
        // is returned, and the late reply is never read.
        if (currHttpRequest != null && currHttpRequest.isDone()) {
            Log.d(TAG, "WAITING THREAD get:" + currHttpRequest.getRetStr());
            return currHttpRequest.getRetStr();
        }

        return null;
    }


    /**
     * 停止轮询，并中断正在等待的http请求。
     */

    private void cancelHttpRequest() {
        // Sets both flags before interrupting, so a poll loop woken afterwards also exits.
        this.isQuery = false;
        this.userCancel = true;
        if (waitHttpRequestThread != null) {
            waitHttpRequestThread.interrupt();
        }
    }


    /**
     * Always returns a Response and never null. REQUEST_FAIL means no body came back;
     * RESPONSE_INVALID means the body lacked a usable ReturnCode. ReturnCode "1000" is the only
     * success, storing the body as data and the QR code. Other replies map their message or code
     * to a status. Example: ReturnMsg "ORDERNOTEXIST" matches the first branch and becomes
     * ORDER_NOT_PAID before the code checks run.
     */
    private Response httpsGETRequest(Object request) {
        Response ret = new Response();
        ret.setSuccess(false);

        String para = new Gson().toJson(request);
        Log.d(TAG, "para is: " + para);

        // The URL argument is a placeholder the worker ignores, and 2000 is only checked against
        // zero.
        String tmp = startNewHttpRequest("no used", getSSLContext(), para, 2000);

        if (tmp == null) {
            Log.d(TAG, " ret null!!!!");
            ret.setSuccess(false);
            ret.setCode("REQUEST_FAIL");
            return ret;
        } else {
            JSONObject tryJson = null;
            String tryReturnCode = null;
            try {
                tryJson = new JSONObject(tmp);
                // getString throws when ReturnCode is missing, which leaves tryReturnCode null and
                // leads to RESPONSE_INVALID.
                tryReturnCode = tryJson.getString("ReturnCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A ReturnCode sent as a JSON array is also treated as a malformed reply.
            if (tryReturnCode != null && !tmp.contains("\"ReturnCode\":[")) {

                ReturnCodeMsg returnCodeMsg = new Gson().fromJson(tmp, ReturnCodeMsg.class);
                Log.d(TAG, ">>>>>>returnCodeMsg:" + returnCodeMsg.getReturnCode() + "/" + returnCodeMsg.getReturnMsg() + "/" + returnCodeMsg.getQrCode());

                if (returnCodeMsg == null || !StringUtils.isNotEmpty(returnCodeMsg.toString())) {
                    ret.setCode("RESPONSE_INVALID");
                } else {
                    if (returnCodeMsg.getReturnCode().equals("1000")) {
                        Log.d(TAG, ">>>>>>>setSuccess true");

                        ret.setSuccess(true);
                        ret.setCode("RESPONSE_SUCCESS");
                        ret.setData(tmp);
                        ret.setQrCode(returnCodeMsg.getQrCode());
                    } else {
                        // Message checks come before code checks. A "96" reply with ORDERNOTEXIST,
                        // or a "40004" reply with ACQ.TRADE_NOT_EXIST, is therefore already caught
                        // here, and the later branches only see other messages.
                        if (returnCodeMsg.getReturnMsg().contains("该单号无消费记录")
                                || returnCodeMsg.getReturnMsg().equals("ORDERNOTEXIST")
                                || returnCodeMsg.getReturnMsg().equals("ACQ.TRADE_NOT_EXIST")) {
                            ret.setCode("ORDER_NOT_PAID");
                        } else if (returnCodeMsg.getReturnMsg().equals("ORDERCLOSED") || returnCodeMsg.getReturnMsg().equals("ACQ.TRADE_HAS_CLOSE")) {
                            //订单已关闭
                            ret.setCode("ORDER_DEAD");
                        } else if (returnCodeMsg.getReturnCode().equals("40004") && returnCodeMsg.getReturnMsg().equals("ACQ.TRADE_NOT_EXIST")) {
                            ret.setCode("ORDER_NOT_PAID");
                        } else if (returnCodeMsg.getReturnCode().equals("96")) {
                            if (returnCodeMsg.getReturnMsg().equals("ORDERNOTEXIST")) {
                                ret.setCode("ORDER_NOT_PAID");
                            } else if (returnCodeMsg.getReturnMsg().equals("ERROR")) {
                                ret.setCode("ORDER_DEAD");
                            } else if (returnCodeMsg.getReturnMsg().equals("NOTENOUGH")) {
                                ret.setCode("ORDER_DEAD");
                            } else if (returnCodeMsg.getReturnMsg().equals("该终端未授权")) {
                                ret.setCode("SERVER_DENY");
                            } else {
                                ret.setCode("SERVER_TIME_OUT");
                            }

                        } else {
                            // Example: ReturnMsg "XYZ" gives code "XYZ", which pay and refund pass
                            // on to their listeners.
                            ret.setCode(returnCodeMsg.getReturnMsg()); //直接使用返回信息作为错误码
                        }
                    }
                }
            } else {
                ret.setCode("RESPONSE_INVALID");//服务器响应格式异常
                Log.d(TAG, ">>>>>>RESPONSE_INVALID:" + tmp);
            }
        }

        return ret;
    }


    private void setWxInited(boolean wxInited) {
        this.wxInited = wxInited;
    }

    public boolean isWxInited() {
        return wxInited;
    }

    public boolean isAliInited() {
        return aliInited;
    }

    /**
     * Set by initialiize and read only when getSSLContext first builds its context.
     */
    private Certificate ca;

    //每次回调需要放在线程中，让外面可以操作

    public void OnSynResult(final boolean state, final String message) {
        // Callbacks started on separate threads have no guaranteed order relative to each other.
        if (calltype == CALL_INIT && initializeListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initializeListener.OnResult(state, message);
                }
            }).start();

        } else {
            Log.e(TAG, "OnSynResult:listener==null!!!!!");

        }
    }

    /**
     * The state and message arguments are not passed to the listener; only the QR code is.
     */
    public void onQrCode(final int state, final String message, final String qrcode) {
        if (calltype == CALL_PAY && scanCodeListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanCodeListener.onQrcode(qrcode);
                }
            }).start();

        } else {
            Log.e(TAG, "onQrCode:listener==null!!!!!");

        }
    }

    public void OnPayResult(final boolean ret, final String message, final OrderDetail orderDetail) {
        if (calltype == CALL_PAY && scanCodeListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanCodeListener.onResult(ret, message, orderDetail);
                }
            }).start();

        } else {
            Log.e(TAG, "scanCode OnPayResult:listener==null!!!!!");

        }
    }

    /**
     * Delivers only under CALL_PAY or CALL_QUERY; under CALL_INIT or CALL_REFUND the result is
     * dropped without a log.
     */
    public void onOrderQueryResult(final boolean state, final String msg, final OrderDetail queryOrder) {

        if (calltype == CALL_PAY) {

            if (this.scanCodeListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        scanCodeListener.onOrderQuery(state, msg, queryOrder);
                    }
                }).start();
            } else {
                Log.e(TAG, "scanCode onOrderQueryResult:listener==null!!!!!");
            }
        } else if (calltype == CALL_QUERY) {

            if (this.tradeQueryListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tradeQueryListener.onResult(state, msg, queryOrder);
                    }
                }).start();
            } else {
                Log.e(TAG, "tradeQuery onOrderQueryResult:listener==null!!!!!");
            }
        }

    }


    /**
     * Delivered only while calltype is CALL_REFUND, so it is silent when pay or query fires it.
     */
    public void onRefdResult(final boolean state, final String msg) {
        if (calltype == CALL_REFUND && refundListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    refundListener.onResult(state, msg);
                }
            }).start();
        } else {
            Log.e(TAG, "onRefdResult:listener==null!!!!!");
        }
    }
}
