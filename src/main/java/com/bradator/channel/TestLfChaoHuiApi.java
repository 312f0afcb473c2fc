/*
 * Drives scan-code payments, order queries and refunds for two channels, Ali and WX, against one
 * HTTPS GET endpoint, and reports every outcome through listener callbacks. initialiize must run
 * first: it stores the trust certificate and fetches terminal and merchant numbers per channel
 * into static downlink fields that every later request reads. scanCodePay asks for a QR code,
 * hands it to the listener, then polls the order until it is paid, dead, cancelled or out of time;
 * refund queries the order first and only then sends the refund. Every request is serialised to
 * JSON, run on its own thread and waited for, and the reply is mapped to a Response carrying a
 * status code string. A static calltype, set by each public entry, decides which listener may
 * receive callbacks.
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
import com.bradator.channel.impl.Tls12SocketFactory;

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
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The methods that talk to the server are synchronized, so one instance runs one sync, payment,
 * query or refund at a time. cancel takes no lock, so it can stop a payment that is still polling
 * from another thread.
 */
public class TestLfChaoHuiApi {


    private static final String TAG = "CHAOHUI";
    /**
     * Trust anchor for every HTTPS connection. It must be set by initialiize before getSSLContext
     * first runs, because the context built from it is cached.
     */
    private Certificate ca;

    private static SyncTerminalInfoDownlink syncTerminalInfoDownlink = null;
    /**
     * Request objects are rebuilt for every call and stay in these fields only until the next call
     * of the same kind overwrites them.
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
     * The downlinks are static, so terminal and merchant numbers fetched by one instance are seen
     * by every instance. pay and refund check the channel's inited flag before reading the
     * sync-info downlinks; queryTrade reads them directly, so it needs a prior successful
     * initialisation of that channel.
     */
    private static AliPaySyncTerminalInfoDownlink aliPaySyncTerminalInfoDownlink = null;
    private static AliPayScanCodeDownlink aliPayScanCodeDownlink = null;
    private static AliPayTradeQueryDownlink aliPayTradeQueryDownlink = null;
    private static AliPayRefundDownlink aliPayRefundDownlink = null;


    private static WXSyncTerminalInfoDownlink wxSyncTerminalInfoDownlink = null;
    private static WXScanCodeDownlink wxScanCodeDownlink = null;
    private static WXTradeQueryDownlink wxTradeQueryDownlink = null;
    private static WXRefundDownlink wxRefundDownlink = null;

    /**
     * Each entry method replaces its listener with the one passed in, so the setters below matter
     * only before the first such call.
     */
    private InitializeListener initializeListener;
    private ScanCodeListener scanCodeListener;
    private TradeQueryListener tradeQueryListener;
    private RefundListener refundListener;
    /**
     * isQuery keeps the polling loops running, and cancelHttpRequest clears it and sets
     * userCancel. Both are volatile because cancel runs on a different thread from the one that is
     * polling.
     */
    private volatile boolean isQuery = true;
    private volatile boolean userCancel = false;

    /**
     * Trade types taken from the init uplink and sent only with the sync-info requests.
     */
    private static String AliTradeType;
    private static String WXTradeType;
    /**
     * Order numbers of the latest scanCodePay per channel. Polling and queryTrade target these, so
     * a newer payment on the same channel redirects queryTrade to the newer order.
     */
    private static String AliOldOutTradeNo;
    private static String WXOldOutTradeNo;
    /**
     * Written only when a query reports the order as paid.
     */
    private static String AliOutTradeNo_SUCCESS;
    private static String WXOutTradeNo_SUCCESS;
    /**
     * Taken from the init uplink and sent with both sync-info requests.
     */
    private static String SerialNo;

    /**
     * startTime and remainTime form the deadline that checkTimeOut tests. initialiize and
     * scanCodePay reset both; queryTrade and refund reset only remainTime, so startTime keeps the
     * value of the last call that set it.
     */
    private long startTime;
    private long endTime;
    private long usedTime;
    private long remainTime;

    /**
     * calltype is static and set at the start of each public entry, and the callback helpers
     * compare against it. A callback therefore fires only for the kind of call in progress; for
     * example, query results produced inside refund reach no listener because calltype is
     * CALL_REFUND.
     */
    private static int CALL_NONE = -1;
    private static int CALL_PAY = 0;
    private static int CALL_REFUND = 1;
    private static int CALL_QUERY = 2;
    private static int CALL_INIT = 3;
    private static int calltype = CALL_NONE;


    /**
     * Per-channel init flags. Once a channel is inited it stays inited for the life of the
     * instance, so later initialiize calls skip its sync request.
     */
    private boolean wxInited = false;
    private boolean aliInited = false;


    /**
     * An ordinary void method with an empty body, not a constructor.
     */
    public void LfChaoHuiApi() {
    }


    /**
     * Stores the listener only if none is held yet; a later call with another listener is ignored.
     */
    public void setInitializeListener(InitializeListener initializeListener) {
        if (this.initializeListener == null) {
            this.initializeListener = initializeListener;
        }
    }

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
     * Returns true once the time since startTime exceeds remainTime. Example: with remainTime
     * 30000, after 31000 ms elapsed the difference is 30000 - 31000 = -1000, which is below zero,
     * so it reports a time-out. At exactly 30000 ms it still returns false.
     */
    private boolean checkTimeOut() {

        long usedTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "remain: " + (remainTime - usedTime));
        if (remainTime - usedTime < 0) {
            return true; //Time out!
        }
        return false; //not Time out!
    }


    /**
     * True only after both channels are synced in the latest syncTerminalMerchantInfo, which
     * resets it to false at its start.
     */
    private boolean inited = false;

    /**
     * Converts the seconds budget to ms, marks the call as CALL_INIT so OnSynResult may fire, and
     * stores the certificate. With a null listener nothing is synced; only these fields change.
     */
    public void initialiize(Certificate ca, SyncTerminalInfoUplink syncTerminalInfoUplink, long overTime_secs, InitializeListener initializeListener) {
        startTime = System.currentTimeMillis();
        remainTime = overTime_secs * 1000;
        userCancel = false;
        calltype = CALL_INIT;
        this.ca = ca;
        this.initializeListener = initializeListener;
        if (this.initializeListener != null) {
            syncTerminalMerchantInfo(syncTerminalInfoUplink, remainTime, this.initializeListener);
        }
    }


    /**
     * Syncs each channel that is not yet inited, Ali first and then WX, each with its own blocking
     * request, and reports one combined result. When both succeed the status is INIT_SUCCESS and
     * ret is true. Example: Ali succeeds and WX gets no reply, giving "WX:REQUEST_FAIL,
     * ALP:INIT_SUCCESS" with ret false, and a later call retries only WX.
     */
    private synchronized boolean syncTerminalMerchantInfo(SyncTerminalInfoUplink uplink, long overTime_ms, InitializeListener initializeListener) {
        inited = false;
        boolean ret = false;
        String status = "INIT_FAIL";
        String wxStatus = "INIT_FAIL";
        String alpStatus = "INIT_FAIL";

        Log.d(TAG, "syncTerminalMerchantInfo start time is: " + startTime + ",remainTime:" + remainTime);
        // Stored statically before either branch, so both sync requests carry the same serial
        // number.
        SerialNo = uplink.getSerialNo();
        if (isAliInited() == false) {
            AliTradeType = uplink.getAliTradeType();
            aliPaySyncTerminalInfoUplink = new AliPaySyncTerminalInfoUplink();
            aliPaySyncTerminalInfoUplink.setSerialNo(SerialNo);
            aliPaySyncTerminalInfoUplink.setTradeType(AliTradeType);
            alpStatus = AliSyncTerminalMerchantInfo(aliPaySyncTerminalInfoUplink, remainTime, initializeListener);
            if (alpStatus.equals("INIT_SUCCESS")) {
                aliInited = true;
            }
        }
        if (isWxInited() == false) {
            WXTradeType = uplink.getWXTradeType();
            wxSyncTerminalInfoUplink = new WXSyncTerminalInfoUplink();
            wxSyncTerminalInfoUplink.setTradeType(WXTradeType);
            wxSyncTerminalInfoUplink.setSerialNo(SerialNo);
            wxStatus = WXSyncTerminalMerchantInfo(wxSyncTerminalInfoUplink, remainTime, initializeListener);
            if (wxStatus.equals("INIT_SUCCESS")) {
                setWxInited(true);
            }
        }

        // Both flags count, including one set by an earlier call, so a retry that syncs only the
        // missing channel can still succeed.
        if (isWxInited() && isAliInited()) {
            ret = true;
            status = "INIT_SUCCESS";
            inited = true;
        } else {
            status = "WX:" + wxStatus + ", ALP:" + alpStatus;
        }

        OnSynResult(ret, status);
        return ret;
    }

    /**
     * Sends the Ali sync-info request and parses the reply into the static downlink. Returns the
     * Response code on a transport or server failure (for example REQUEST_FAIL), RESPONSE_INVALID
     * when Gson yields null, and INIT_SUCCESS otherwise.
     */
    private synchronized String AliSyncTerminalMerchantInfo(AliPaySyncTerminalInfoUplink uplink, long overTime, InitializeListener initializeListener) {
        this.initializeListener = initializeListener;
        Response res = httpsGETRequest(uplink);
        Log.d(TAG, ">>>>>>>ali init " + res.isSuccess());
        if (res.isSuccess() == false) {
            return res.getCode();
        } else {
            // getData holds the full JSON reply text that httpsGETRequest stored on success.
            aliPaySyncTerminalInfoDownlink = new Gson().fromJson(res.getData(), AliPaySyncTerminalInfoDownlink.class);
            if (aliPaySyncTerminalInfoDownlink == null) {
                Log.d(TAG, ">>>>>>>ali info init == null RESPONSE_INVALID");
                return "RESPONSE_INVALID";
            }
        }
        return "INIT_SUCCESS";
    }

    /**
     * WX counterpart of the Ali sync, filling the static WX downlink whose terminal and merchant
     * numbers every WX pay, query and refund request copies.
     */
    private synchronized String WXSyncTerminalMerchantInfo(WXSyncTerminalInfoUplink uplink, long overTime, InitializeListener initializeListener) {
        this.initializeListener = initializeListener;
        Response res = httpsGETRequest(uplink);
        Log.d(TAG, ">>>>>>>wx init " + res.isSuccess());
        if (res.isSuccess() == false) {
            return res.getCode();
        } else {
            wxSyncTerminalInfoDownlink = new Gson().fromJson(res.getData(), WXSyncTerminalInfoDownlink.class);
            if (wxSyncTerminalInfoDownlink == null) {
                Log.d(TAG, ">>>>>>>wx info == null RESPONSE_INVALID");
                return "RESPONSE_INVALID";
            }
        }
        return "INIT_SUCCESS";
    }

    /**
     * Full payment flow, blocking the caller until it ends: check that the channel is inited,
     * request a QR code, pass it to onQrCode, then poll the order and report through OnPayResult.
     * payType must be Constants.PAY_ALP or PAY_WXP; any other value ends with UNKNOWN_REQUEST.
     * Returns true only when a poll finds the order paid.
     */
    public synchronized boolean scanCodePay(int payType, int Amount_fen, String OutTradeNo, long overTime_secs, ScanCodeListener scanCodeListener) {
        userCancel = false;
        calltype = CALL_PAY;

        // These checks run before any request object reads the downlinks, which are filled only
        // for inited channels.
        if (payType == Constants.PAY_ALP && isAliInited() == false) {
            OnPayResult(false, "INIT_FAIL", null);
            Log.d(TAG, "--ALP RETURN INIT_FAIL");
            return false;
        }

        if (payType == Constants.PAY_WXP && isWxInited() == false) {
            OnPayResult(false, "INIT_FAIL", null);
            Log.d(TAG, "--WXP RETURN INIT_FAIL");
            return false;
        }

        boolean ret = false;
        String status = "UNKNOWN_REQUEST";
        this.scanCodeListener = scanCodeListener;


        // The deadline covers the whole payment, including the QR request. The Ali poll keeps this
        // startTime, while the WX poll restarts it.
        startTime = System.currentTimeMillis();
        remainTime = overTime_secs * 1000;


        Object request = null;

        if (payType == Constants.PAY_ALP) {
            // pay by ali
            aliPayScanCodeUplink = new AliPayScanCodeUplink();
            aliPayScanCodeUplink.setTradeType("01003");
            aliPayScanCodeUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
            aliPayScanCodeUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
            // Ali takes yuan with two decimals: 1234 fen / 100.0 = 12.34, sent as "12.34".
            // Locale.US keeps the decimal separator a dot whatever the device locale.
            String amt = String.format(Locale.US, "%.2f", Amount_fen / 100.0);
            Log.d(TAG, "ALI amt:" + amt);
            aliPayScanCodeUplink.setAmount(amt);
            AliOldOutTradeNo = OutTradeNo;
            aliPayScanCodeUplink.setOutTradeNo(OutTradeNo);
            request = aliPayScanCodeUplink;
            Log.d(TAG, "aliScanCode.... " + aliPayScanCodeUplink.getAmount());
        } else if (payType == Constants.PAY_WXP) {
            // pay by wx
            wxScanCodeUplink = new WXScanCodeUplink();
            wxScanCodeUplink.setTradeType("02003");
            wxScanCodeUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
            wxScanCodeUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
            // WX takes the amount in fen as an integer string, so 1234 is sent as "1234".
            wxScanCodeUplink.setAmount("" + Amount_fen);
            WXOldOutTradeNo = OutTradeNo;
            wxScanCodeUplink.setOutTradeNo(WXOldOutTradeNo);
            // The terminal IP is the fixed loopback address, not read from the device.
            wxScanCodeUplink.setTerminalIp("127.0.0.1");
            request = wxScanCodeUplink;
            Log.d(TAG, "wxScanCode....");


        }

        if (request == null) {
            OnPayResult(ret, "UNKNOWN_REQUEST", null);
            return ret;
        }

        // Blocks until the request thread finishes or the wait is interrupted by cancel.
        Response res = httpsGETRequest(request);

        if (res.isSuccess() == false) {
            OnPayResult(ret, res.getCode(), null);
            return ret;
        } else if ((res.getQrCode() == null) || (res.getQrCode().length() < 1)) {
            OnPayResult(ret, "QRCODE_INVALID", null);
            return ret;
        }
        // The QR code is delivered on its own thread, so the listener can show it while this
        // thread goes on polling.
        onQrCode(StatusCode.SCANCODE_SUCCESS_RETURN_CODE, "SCANCODE_SUCCESS", res.getQrCode());

        if (payType == Constants.PAY_ALP) {
            ret = ALiPollingOrder(remainTime);
        } else if (payType == Constants.PAY_WXP) {
            ret = WXPollingOrder(remainTime);
        } else {
            ret = false;
        }
        // On success this passes the detail of the paying channel, as filled by the last poll; on
        // failure the detail is null.
        OnPayResult(ret, status, ret ? (payType == Constants.PAY_WXP ? currWXOrderDetail : currALPOrderDetail) : null);
        return ret;
    }


    /**
     * Runs the same steps as scanCodePay up to delivering the QR code, then returns false without
     * polling and without a final OnPayResult.
     */
    public synchronized boolean scanCodePayTest(int payType, int Amount_fen, String OutTradeNo, long overTime_secs, ScanCodeListener scanCodeListener) {
        userCancel = false;
        calltype = CALL_PAY;

        if (payType == Constants.PAY_ALP && isAliInited() == false) {
            OnPayResult(false, "INIT_FAIL", null);
            Log.d(TAG, "--ALP RETURN INIT_FAIL");
            return false;
        }

        if (payType == Constants.PAY_WXP && isWxInited() == false) {
            OnPayResult(false, "INIT_FAIL", null);
            Log.d(TAG, "--WXP RETURN INIT_FAIL");
            return false;
        }

        boolean ret = false;
        String status = "UNKNOWN_REQUEST";
        this.scanCodeListener = scanCodeListener;


        startTime = System.currentTimeMillis();
        remainTime = overTime_secs * 1000;


        Object request = null;

        if (payType == Constants.PAY_ALP) {
            // pay by ali
            aliPayScanCodeUplink = new AliPayScanCodeUplink();
            aliPayScanCodeUplink.setTradeType("01003");
            aliPayScanCodeUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
            aliPayScanCodeUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
            String amt = String.format(Locale.US, "%.2f", Amount_fen / 100.0);
            Log.d(TAG, "ALI amt:" + amt);
            aliPayScanCodeUplink.setAmount(amt);
            AliOldOutTradeNo = OutTradeNo;
            aliPayScanCodeUplink.setOutTradeNo(OutTradeNo);
            request = aliPayScanCodeUplink;
            Log.d(TAG, "aliScanCode.... " + aliPayScanCodeUplink.getAmount());
        } else if (payType == Constants.PAY_WXP) {
            // pay by wx
            wxScanCodeUplink = new WXScanCodeUplink();
            wxScanCodeUplink.setTradeType("02003");
            wxScanCodeUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
            wxScanCodeUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
            wxScanCodeUplink.setAmount("" + Amount_fen);
            WXOldOutTradeNo = OutTradeNo;
            wxScanCodeUplink.setOutTradeNo(WXOldOutTradeNo);
            wxScanCodeUplink.setTerminalIp("127.0.0.1");
            request = wxScanCodeUplink;
            Log.d(TAG, "wxScanCode....");


        }

        if (request == null) {
            OnPayResult(ret, "UNKNOWN_REQUEST", null);
            return ret;
        }

        Response res = httpsGETRequest(request);

        if (res.isSuccess() == false) {
            OnPayResult(ret, res.getCode(), null);
            return ret;
        } else if ((res.getQrCode() == null) || (res.getQrCode().length() < 1)) {
            OnPayResult(ret, "QRCODE_INVALID", null);
            return ret;
        }
        onQrCode(StatusCode.SCANCODE_SUCCESS_RETURN_CODE, "SCANCODE_SUCCESS", res.getQrCode());


        return ret;
    }

    /**
     * Queries once the order from the last scanCodePay on the given channel. The answer reaches
     * tradeQueryListener through onOrderQueryResult because calltype is CALL_QUERY. Returns true
     * only when the order is reported paid; for any other queryType it reports UNKNOWN_REQUEST
     * with no detail.
     */
    public synchronized boolean queryTrade(int queryType, String Amount, String OutTradeNo, long overTime_secs, TradeQueryListener tradeQueryListener) {

        calltype = CALL_QUERY;
        boolean ret = false;
        String status = "UNKNOWN_REQUEST";
        this.tradeQueryListener = tradeQueryListener;

        remainTime = overTime_secs * 1000;

        if (queryType == Constants.PAY_ALP) {
            aliPayTradeQueryUplink = new AliPayTradeQueryUplink();
            aliPayTradeQueryUplink.setTradeType("01004");
            aliPayTradeQueryUplink.setQueryType("01");
            aliPayTradeQueryUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
            aliPayTradeQueryUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
            // The order number kept by the most recent Ali scanCodePay.
            aliPayTradeQueryUplink.setOutTradeNo(AliOldOutTradeNo);
            Log.d(TAG, "aliPayTradeQueryUplink:" + new Gson().toJson(aliPayTradeQueryUplink));
            Response res = ALiQueryTrade(aliPayTradeQueryUplink, remainTime);
            return res.isSuccess();
        } else if (queryType == Constants.PAY_WXP) {
            wxTradeQueryUplink = new WXTradeQueryUplink();
            wxTradeQueryUplink.setTradeType("02004");
            wxTradeQueryUplink.setQueryType("01");
            wxTradeQueryUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
            wxTradeQueryUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
            wxTradeQueryUplink.setOutTradeNo(WXOldOutTradeNo);
            Log.d(TAG, "tradeQueryUplink:" + new Gson().toJson(wxTradeQueryUplink));
            Response res = WXQueryTrade(wxTradeQueryUplink, remainTime);
            return res.isSuccess();

        }
        onOrderQueryResult(ret, status, null);
        return ret;
    }

    /**
     * Reused across queries: each Ali query clears it at the start, and checkALPOrderPaid refills
     * it, so it always reflects the last reply.
     */
    private OrderDetail currALPOrderDetail = new OrderDetail();

    // state: 1 paid, 2 refunded/dead, 0 not paid, -1 unknown
    private boolean checkALPOrderPaid(AliPayTradeQueryDownlink aliPayTradeQueryDownlink) {
        // Copies the order number, amount, buyer logon id and trade number into the detail, then
        // classifies the trade. Only a "success" message with status TRADE_SUCCESS counts as paid
        // and records the order number. REFUND becomes REFUND, and every other status becomes
        // NOT_PAID, which the pay poll treats as keep waiting.
        Log.d(TAG, "checkALPOrderPaid:" + aliPayTradeQueryDownlink.getOutTradeNo() + ", " + aliPayTradeQueryDownlink.getTotalAmount());

        currALPOrderDetail.OrderNum = aliPayTradeQueryDownlink.getOutTradeNo();
        currALPOrderDetail.amount = aliPayTradeQueryDownlink.getTotalAmount();
        currALPOrderDetail.BuyerAccount = aliPayTradeQueryDownlink.getBuyerLogonId();
        currALPOrderDetail.TradeNo = aliPayTradeQueryDownlink.getTradeNo();

        if (aliPayTradeQueryDownlink.getReturnMsg().equals("success") && aliPayTradeQueryDownlink.getTradeStatus().equals("TRADE_SUCCESS")) {
            AliOutTradeNo_SUCCESS = aliPayTradeQueryDownlink.getOutTradeNo();
            currALPOrderDetail.state = OrderState.PAID;
            return true;
        } else if (aliPayTradeQueryDownlink.getReturnMsg().equals("success") && aliPayTradeQueryDownlink.getTradeStatus().equals("REFUND")) {
            currALPOrderDetail.state = OrderState.REFUND;
        } else {
            currALPOrderDetail.state = OrderState.NOT_PAID;
        }

        return false;
    }

    /**
     * One Ali trade query: sends the request, parses the data, classifies it and turns the
     * Response into the verdict. Returns success only for a paid order. Otherwise the code is the
     * transport or server code, RESPONSE_INVALID, ORDER_NOT_PAID or ORDER_DEAD. Every outcome is
     * also passed to onOrderQueryResult.
     */
    private synchronized Response ALiQueryTrade(AliPayTradeQueryUplink uplink, long overTime_ms) {
        currALPOrderDetail.clear();
        boolean ret = false;
        String status = "";
        Response res = httpsGETRequest(uplink);

        if (res.isSuccess() == false) {
            onOrderQueryResult(res.isSuccess(), res.getCode(), null);
            return res;
        } else {
            AliPayTradeQueryDownlink aliPayTradeQueryDownlink = new Gson().fromJson(res.getData(), AliPayTradeQueryDownlink.class);
            if (aliPayTradeQueryDownlink == null) {
                res.setSuccess(false);
                res.setCode("RESPONSE_INVALID");
                onOrderQueryResult(res.isSuccess(), res.getCode(), null);
                return res;
            }

            // Return code 1000 only means the query was answered, so success is overridden by the
            // order state. For example, NOT_PAID yields success false with ORDER_NOT_PAID, which
            // the poll loop retries, while ORDER_DEAD stops it.
            if (checkALPOrderPaid(aliPayTradeQueryDownlink) == false) {
                res.setSuccess(false);
                if (currALPOrderDetail != null && currALPOrderDetail.state == OrderState.NOT_PAID) {
                    res.setCode("ORDER_NOT_PAID");
                } else if (currALPOrderDetail != null && currALPOrderDetail.state == OrderState.REFUND) {
                    res.setCode("ORDER_DEAD");
                } else {
                    res.setCode("CHECK_PAID_FAIL");
                }
            }
        }
        // Reached both for paid orders and for classified unpaid ones; the filled detail is passed
        // in either case.
        onOrderQueryResult(res.isSuccess(), res.getCode(), currALPOrderDetail);
        return res;
    }

    /**
     * WX counterpart of currALPOrderDetail, cleared and refilled by every WX query.
     */
    private OrderDetail currWXOrderDetail = new OrderDetail();

    /**
     * Like checkALPOrderPaid, but the amount comes from the total fee and there is no buyer
     * account, so BuyerAccount is set to an empty string. SUCCESS counts as paid, NOTPAY as not
     * paid and REFUND as refunded. Any other state becomes UNKNOWN, which WXQueryTrade reports as
     * CHECK_PAID_FAIL.
     */
    private boolean checkWXOrderPaid(WXTradeQueryDownlink wxTradeQueryDownlink) {
        Log.d(TAG, "checkWXOrderPaid:" + wxTradeQueryDownlink.getOutTradeNo() + ", " + wxTradeQueryDownlink.getTotalFee());

        currWXOrderDetail.OrderNum = wxTradeQueryDownlink.getOutTradeNo();
        currWXOrderDetail.amount = wxTradeQueryDownlink.getTotalFee();
        currWXOrderDetail.BuyerAccount = "";
        currWXOrderDetail.TradeNo = wxTradeQueryDownlink.getTransactionId();

        if (wxTradeQueryDownlink.getReturnMsg().equals("success") && wxTradeQueryDownlink.getTradeState().equals("SUCCESS")) {
            WXOutTradeNo_SUCCESS = wxTradeQueryDownlink.getOutTradeNo();
            currWXOrderDetail.state = OrderState.PAID;
            return true;
        } else if (wxTradeQueryDownlink.getReturnMsg().equals("success") && wxTradeQueryDownlink.getTradeState().equals("NOTPAY")) {
            currWXOrderDetail.state = OrderState.NOT_PAID;
        } else if (wxTradeQueryDownlink.getReturnMsg().equals("success") && wxTradeQueryDownlink.getTradeState().equals("REFUND")) {
            currWXOrderDetail.state = OrderState.REFUND;
        } else {
            currWXOrderDetail.state = OrderState.UNKNOWN;
        }

        return false;
    }


    /**
     * WX counterpart of ALiQueryTrade with the same codes, plus CHECK_PAID_FAIL for unclassified
     * trade states. The poll loop keeps retrying on CHECK_PAID_FAIL, because only ORDER_DEAD stops
     * it.
     */
    private synchronized Response WXQueryTrade(WXTradeQueryUplink uplink, long overTime) {
        currWXOrderDetail.clear();
        boolean ret = false;
        Response res = httpsGETRequest(uplink);

        if (res.isSuccess() == false) {
            onOrderQueryResult(res.isSuccess(), res.getCode(), null);
            return res;
        } else {
            WXTradeQueryDownlink wxTradeQueryDownlink = new Gson().fromJson(res.getData(), WXTradeQueryDownlink.class);
            if (wxTradeQueryDownlink == null) {
                res.setSuccess(false);
                res.setCode("RESPONSE_INVALID");
                onOrderQueryResult(res.isSuccess(), res.getCode(), null);
                return res;
            }

            if (checkWXOrderPaid(wxTradeQueryDownlink) == false) {
                res.setSuccess(false);
                if (currWXOrderDetail != null && currWXOrderDetail.state == OrderState.NOT_PAID) {
                    res.setCode("ORDER_NOT_PAID");
                } else if (currWXOrderDetail != null && currWXOrderDetail.state == OrderState.REFUND) {
                    res.setCode("ORDER_DEAD");
                } else {
                    res.setCode("CHECK_PAID_FAIL");
                }
            }
        }
        onOrderQueryResult(res.isSuccess(), res.getCode(), currWXOrderDetail);
        return res;
    }

    /**
     * Refund flow: check that the channel is inited, query the original order refundTradeNo, wait,
     * then send the refund and report through onRefdResult. The method is synchronized and sleeps
     * 5 s (Ali) or 15 s (WX) while holding the lock, so other synchronized calls on this instance
     * wait at least that long. Returns true only when the refund request itself succeeds.
     */
    public synchronized boolean refund(int refundType, int Amount_fen, String refundTradeNo, String outRefundNo, long overTime_secs, RefundListener refundListener) {
        calltype = CALL_REFUND;

        if (refundType == Constants.PAY_ALP && isAliInited() == false) {
            onRefdResult(false, "INIT_FAIL");
            return false;
        }

        if (refundType == Constants.PAY_WXP && isWxInited() == false) {
            onRefdResult(false, "INIT_FAIL");
            return false;
        }

        boolean ret = false;
        String status = "UNKNOWN_REQUEST";
        this.refundListener = refundListener;

        // Only remainTime is reset here; startTime keeps the value from the last initialiize or
        // scanCodePay.
        remainTime = overTime_secs * 1000;

        if (refundType == Constants.PAY_ALP) {
            //ALP Refund
            //old OutTradeNo is refundTradeNo
            // query first
            AliPayTradeQueryUplink tradeQueryUplink = new AliPayTradeQueryUplink();
            tradeQueryUplink.setTradeType("01004");
            tradeQueryUplink.setQueryType("01");
            tradeQueryUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
            tradeQueryUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
            tradeQueryUplink.setOutTradeNo(refundTradeNo);
            // Because calltype is CALL_REFUND, this query's onOrderQueryResult reaches no
            // listener. Only its Response and the refilled currALPOrderDetail are used.
            Response res = ALiQueryTrade(tradeQueryUplink, 10 * 1000);
            // The refund needs a paid order with a trade number. An unpaid or refunded order goes
            // to the else branch with its query code.
            if (res.isSuccess() && currALPOrderDetail.TradeNo != null && (currALPOrderDetail.TradeNo.length() > 0)) {
                // query ok
                Log.d(TAG, "-----alipay refund query order success " + currALPOrderDetail.TradeNo + ", try to refund after 5secs");
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                aliPayRefundUplink = new AliPayRefundUplink();
                aliPayRefundUplink.setTradeType("01005");
                aliPayRefundUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
                aliPayRefundUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
                // The Ali refund puts the trade number returned by the query in the OutTradeNo
                // field, not refundTradeNo.
                aliPayRefundUplink.setOutTradeNo(currALPOrderDetail.TradeNo);
                // Same fen-to-yuan formatting as the payment, so 500 fen becomes "5.00".
                String amt = String.format(Locale.US, "%.2f", Amount_fen / 100.0);
                aliPayRefundUplink.setAmount(amt);
                Log.d(TAG, "aliPayRefundUplink:" + new Gson().toJson(aliPayRefundUplink));
                return ALiRefund(aliPayRefundUplink, remainTime);

            } else {
                //query failed
                if (res.getCode().equals("CHECK_PAID_FAIL")) {
                    // The refund listener sees CHECK_PAID_FAIL as ORDER_DEAD. Other query codes,
                    // such as ORDER_NOT_PAID or REQUEST_FAIL, pass through unchanged.
                    status = "ORDER_DEAD";
                } else {
                    status = res.getCode();
                }

            }
        } else if (refundType == Constants.PAY_WXP) {
            //WX Refund
            // query first
            WXTradeQueryUplink wxTradeQueryUplink = new WXTradeQueryUplink();
            wxTradeQueryUplink.setTradeType("02004");
            wxTradeQueryUplink.setQueryType("01");
            wxTradeQueryUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
            wxTradeQueryUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
            wxTradeQueryUplink.setOutTradeNo(refundTradeNo);
            Log.d(TAG, "tradeQueryUplink:" + new Gson().toJson(wxTradeQueryUplink));
            // Same query-first step as Ali, here refilling currWXOrderDetail.
            Response res = WXQueryTrade(wxTradeQueryUplink, 10 * 1000);

            if (res.isSuccess() && currWXOrderDetail.TradeNo != null && (currWXOrderDetail.TradeNo.length() > 0)) {
                // query ok
                Log.d(TAG, "-----wx refund query order success " + currWXOrderDetail.TradeNo + ", try to refund after 15secs");
                try {
                    Thread.sleep(15 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wxRefundUplink = new WXRefundUplink();
                wxRefundUplink.setTradeType("02005");
                wxRefundUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
                wxRefundUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
                // Unlike Ali, WX sends the caller's order number and refund number, plus the
                // refund fee in fen.
                wxRefundUplink.setOutTradeNo(refundTradeNo);
                wxRefundUplink.setRefundFee("" + Amount_fen);
                // The total fee comes from the query reply. Example: refunding 500 against an
                // order the server reports as "1000" sends refund fee "500" and total fee "1000".
                wxRefundUplink.setTotalFee(currWXOrderDetail.amount);
                wxRefundUplink.setOutRefundNo(outRefundNo);
                Log.d(TAG, "wxRefundUplink:" + new Gson().toJson(wxRefundUplink));

                return WXRefund(wxRefundUplink, remainTime);
            } else {
                if (res.getCode().equals("CHECK_PAID_FAIL")) {
                    status = "ORDER_DEAD";
                } else {
                    status = res.getCode();
                }
            }
        }
        // Reached only when the query did not confirm the order, or when refundType is neither
        // channel; in that case status stays UNKNOWN_REQUEST.
        onRefdResult(ret, status);
        return ret;
    }


    /**
     * Sends the Ali refund and reports it. A failure coded ORDER_DEAD or ORDER_NOT_PAID keeps its
     * code, though the reported success flag stays false. Every other failure code is replaced by
     * REFUND_UNKNOWN.
     */
    private synchronized boolean ALiRefund(AliPayRefundUplink uplink, long overTime) {
        Response res = httpsGETRequest(uplink);
        if (res.isSuccess() == false) {
            Log.d(TAG, "-----alipay refund fail code:" + res.getCode());
            if (res.getCode().equals("ORDER_DEAD") || res.getCode().equals("ORDER_NOT_PAID")) {
                // treat it as refund OK
            } else {
                res.setCode("REFUND_UNKNOWN");
            }
        }
        onRefdResult(res.isSuccess(), res.getCode());
        Log.d(TAG, ">>>ALI refund " + res.isSuccess());

        return res.isSuccess();
    }

    /**
     * WX counterpart of ALiRefund with the same code mapping.
     */
    private synchronized boolean WXRefund(WXRefundUplink uplink, long overTime) {
        Response res = httpsGETRequest(uplink);
        if (res.isSuccess() == false) {
            if (res.getCode().equals("ORDER_DEAD") || res.getCode().equals("ORDER_NOT_PAID")) {
                // treat it as refund OK
            } else {
                res.setCode("REFUND_UNKNOWN");
            }
        }
        onRefdResult(res.isSuccess(), res.getCode());
        Log.d(TAG, ">>>WX refund " + res.isSuccess());
        return res.isSuccess();

    }

    /**
     * Stops a running poll and interrupts the current wait. It takes no lock, so it can be called
     * while scanCodePay holds the instance lock.
     */
    public void cancel() {
        cancelHttpRequest();
    }


    /**
     * Polls Ali every 3.5 s until the order is paid, reported dead, cancelled or past the deadline
     * counted from scanCodePay's startTime. Each round sleeps first, so the first query goes out
     * 3.5 s after the QR code. A 60 s budget allows at most 17 queries (17 × 3.5 = 59.5 s), fewer
     * when requests take time. ORDER_NOT_PAID, CHECK_PAID_FAIL and transport failures all lead to
     * another round.
     */
    private boolean ALiPollingOrder(long overTime) {
        boolean ret = false;
        isQuery = true;

        Log.d(TAG, "ALiPollingOrder start time is: " + startTime);
        AliPayTradeQueryUplink tradeQueryUplink = new AliPayTradeQueryUplink();
        tradeQueryUplink.setTradeType("01004");
        tradeQueryUplink.setQueryType("01");
        tradeQueryUplink.setTerminalNo(aliPaySyncTerminalInfoDownlink.getTerminalNo());
        tradeQueryUplink.setMerchantNo(aliPaySyncTerminalInfoDownlink.getMerchantNo());
        tradeQueryUplink.setOutTradeNo(AliOldOutTradeNo);
        Log.d(TAG, "AliTradeQueryUplink:" + new Gson().toJson(tradeQueryUplink));
        Response res = null;
        // Both flags are volatile, so a cancel from another thread ends the loop at the next
        // check.
        while (isQuery && (userCancel == false)) {
            try {
                // An interrupt of this thread ends polling with ret false.
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                break;
            }

            if (checkTimeOut() == true) {
                break;
            }
            res = ALiQueryTrade(tradeQueryUplink, remainTime);
            if (res.isSuccess()) {
                ret = true;
                break;
            } else {
                if (res.getCode().equals("ORDER_DEAD")) {
                    ret = false;
                    break;
                }
            }
        }

        isQuery = false;
        return ret;
    }

    /**
     * Same loop for WX, except that startTime is reset here and remainTime is set from the value
     * passed in. The WX budget therefore starts after the QR code arrives, not before the QR
     * request.
     */
    private boolean WXPollingOrder(long overTime) {
        boolean ret = false;

        startTime = System.currentTimeMillis();
        isQuery = true;
        Log.d(TAG, "WXPollingOrder start time is: " + startTime);
        remainTime = overTime;

        WXTradeQueryUplink tradeQueryUplink = new WXTradeQueryUplink();
        tradeQueryUplink.setTradeType("02004");
        tradeQueryUplink.setQueryType("01");
        tradeQueryUplink.setTerminalNo(wxSyncTerminalInfoDownlink.getTerminalNo());
        tradeQueryUplink.setMerchantNo(wxSyncTerminalInfoDownlink.getMerchantNo());
        tradeQueryUplink.setOutTradeNo(WXOldOutTradeNo);
        Log.d(TAG, "WXTradeQueryUplink:" + new Gson().toJson(tradeQueryUplink));
        while (isQuery && (userCancel == false)) {
            try {
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                break;
            }
            if (checkTimeOut() == true) {
                break;
            }

            Response res = WXQueryTrade(tradeQueryUplink, remainTime);
            if (res.isSuccess()) {
                ret = true;
                break;
            } else {
                if (res.getCode().equals("ORDER_DEAD")) {
                    ret = false;
                    break;
                }
            }
        }
        isQuery = false;
        return ret;

    }


    /**
     * Built once and reused for every request of this instance; a certificate passed to a later
     * initialiize does not replace it.
     */
    private SSLContext sslContext = null;

    /**
     * Creates a TLS context whose only trust anchor is ca, held in a fresh in-memory keystore.
     * Failures are logged and, when a scan-code listener exists, reported as a pay result named
     * after the exception. The method then returns null, and the request layer yields
     * REQUEST_FAIL.
     */
    private SSLContext getSSLContext() {

        if (sslContext != null) {
            return sslContext;
        }

        try {
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keystore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initialises an empty keystore, which must happen before any entry
            // can be added.
            keystore.load(null, null);
            keystore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keystore);
            // Null key managers mean no client certificate is sent; the trust managers accept only
            // chains that end at ca.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            sslContext = context;


        } catch (CertificateException e) {
            e.printStackTrace();
            if (scanCodeListener != null) {
                OnPayResult(false, "CertificateException", null);
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            if (scanCodeListener != null) {
                OnPayResult(false, "SSLHandshakeException", null);
            }
        } catch (SSLProtocolException e) {
            e.printStackTrace();
            if (scanCodeListener != null) {
                OnPayResult(false, "SSLProtocolException", null);
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
            if (scanCodeListener != null) {
                OnPayResult(false, "KeyStoreException", null);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            if (scanCodeListener != null) {
                OnPayResult(false, "NoSuchAlgorithmException", null);
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
            if (scanCodeListener != null) {
                OnPayResult(false, "KeyManagementException", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (scanCodeListener != null) {
                OnPayResult(false, "IOException", null);
            }
        }

        // Null when construction failed, so the next call tries again.
        return sslContext;
    }


    /**
     * One HTTP exchange run on a worker thread; the waiting code polls done and then reads retStr.
     * cancel is checked between steps and for each line read, and it makes the request return
     * null.
     */
    private class HttpRequestRun implements Runnable {
        private String url = "";
        private SSLContext sslContext = null;
        private String json = "";
        /**
         * Only checked for being at most zero; the real connection timeouts are fixed below.
         */
        private long timeOut = 20000; // In ms
        /**
         * Volatile because the worker writes it and the waiting thread reads it.
         */
        private volatile boolean done = false;
        private boolean cancel = false;


        public void cancel() {
            cancel = true;
        }

        public HttpRequestRun(String urlGET, SSLContext sslContext, String json, long timeOut) {
            this.url = urlGET;
            this.sslContext = sslContext;
            this.json = json;
            this.timeOut = timeOut;
        }

        private String retStr = null;


        /**
         * Builds the URL as Constants.GETUrl followed by the JSON text and sends a GET over
         * sockets from Tls12SocketFactory. Returns the reply body, with its lines joined without
         * separators. Returns null on cancel, a missing SSL context, a non-positive timeOut, a
         * non-200 status or any I/O error. The connection is always disconnected in finally.
         */
        private String httpsGETRequest(String urlGET, SSLContext sslContext, String json, long timeOut) {

            HttpsURLConnection connection = null;

            String result = null;
            StringBuffer buffer = null;
            try {
                // A null context means getSSLContext failed, so no connection is attempted.
                if (cancel || sslContext == null) return null;
                String urlWithParam = Constants.GETUrl + json;
                URL url = new URL(urlWithParam);
                connection = (HttpsURLConnection) url.openConnection();
                if (cancel) return null;

                SSLSocketFactory sslSocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());
                connection.setSSLSocketFactory(sslSocketFactory);
                if (cancel) return null;

                connection.setRequestMethod("GET");
                if (timeOut <= 0) {
                    return result;
                }

                // Connect and each read wait up to 5 s regardless of timeOut.
                connection.setReadTimeout(5000);//设置读取超时为5秒
                connection.setConnectTimeout(5000);//设置连接网络超时5秒
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                connection.setRequestProperty("Charset", "UTF-8");

                // A failed connect is only logged. getResponseCode below connects again
                // implicitly, and a second failure lands in the outer IOException handlers.
                try {
                    connection.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (cancel) return null;
                }
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    // handle the response
                    Log.d(TAG, "responseCode is not null:" + responseCode);
                    InputStream inputStream = connection.getInputStream();
                    //对对应的输入流进行读取
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String str = null;
                    buffer = new StringBuffer();
                    // Lines are concatenated without their line breaks before the caller parses
                    // the result as JSON.
                    while ((str = bufferedReader.readLine()) != null) {
                        if (cancel) {
                            if (connection != null) {
                                connection.disconnect();
                            }
                            return null;
                        }
                        //把从buffer中把读取的缓存数据一行一行进行拼接
                        buffer.append(str);
                    }
                    if (buffer.length() != 0) {
                        Log.d(getClass().getName(), "buffer is not null:" + buffer.toString());
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                    inputStream.close();
                    return result = buffer.toString();

                } else {
                    // error
                    Log.d(getClass().getName(), "responseCode is not 200:" + responseCode);
                }
            } catch (InterruptedIOException e) {
                // Every exception path is logged and falls through to return null.
                Log.e(TAG, "InterruptedIOException: " + e.getMessage());
                e.printStackTrace();
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
                e.printStackTrace();
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "UnsupportedEncodingException: " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
                e.printStackTrace();
            } finally {
                //断开连接
                if (connection != null) {
                    connection.disconnect();
                }
            }
            Log.d(TAG, " Real http THREAD end!!!!");

            return result;

        }

        /**
         * done is set in finally, so the waiter stops even when the request throws an unchecked
         * exception.
         */
        @Override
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

    /**
     * The request currently being waited for; each startNewHttpRequest replaces it.
     */
    private HttpRequestRun currHttpRequest = null;

    /**
     * Starts the worker and blocks in waitHttpRequest. This turns the request into a blocking call
     * whose wait cancel can interrupt.
     */
    private String startNewHttpRequest(String urlGET, SSLContext sslContext, String json, long timeOut) {
        currHttpRequest = new HttpRequestRun(urlGET, sslContext, json, timeOut);
        new Thread(currHttpRequest).start();
        return waitHttpRequest();
    }

    /**
     * Kept in a field so cancelHttpRequest can interrupt it.
     */
    private Thread waitHttpRequestThread = null;

    /**
     * Starts a waiter thread that checks currHttpRequest.isDone every 500 ms, and joins it, so the
     * caller blocks until the request finishes or the waiter is interrupted. Returns the worker's
     * result only when the worker has finished. After an interruption with the worker still
     * running it returns null, which httpsGETRequest reports as REQUEST_FAIL.
     */
    private String waitHttpRequest() {

        waitHttpRequestThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (currHttpRequest != null) {

                    if (currHttpRequest.isDone()) {
                        break;
                    }
                    try {
                        // Because of the 500 ms step, a reply can be picked up up to half a second
                        // after the worker finishes.
                        Thread.sleep(500);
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
        try {
            // If the calling thread is interrupted, join returns early; the isDone check below
            // then decides the result.
            waitHttpRequestThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        waitHttpRequestThread = null;
        if (currHttpRequest != null && currHttpRequest.isDone()) {
            Log.d(TAG, "WAITING THREAD get:" + currHttpRequest.getRetStr());
            return currHttpRequest.getRetStr();
        } else {
            return null;
        }

    }

    /**
     * Stops polling and interrupts the waiter. The worker thread and its connection run on until
     * they end by themselves, and the caller gets null unless the worker had already finished.
     */
    private void cancelHttpRequest() {
        isQuery = false;
        userCancel = true;
        if (waitHttpRequestThread != null) {

            waitHttpRequestThread.interrupt();
        }

    }

    /**
     * Serialises the request with Gson, sends it and maps the reply into a Response that starts as
     * a failure. Success needs a JSON reply whose ReturnCode is 1000; the code is then
     * RESPONSE_SUCCESS, and the full text and QR code are kept. Other return codes are mapped by
     * message to ORDER_NOT_PAID, ORDER_DEAD or SERVER_TIME_OUT, or else the server message is
     * passed through as the code.
     */
    private Response httpsGETRequest(Object request) {
        Response ret = new Response();
        ret.setSuccess(false);
        String para = new Gson().toJson(request);
        Log.d(TAG, "para is: " + para);

        // This value only has to be positive; the actual timing comes from the connection
        // timeouts.
        String tmp = startNewHttpRequest("no used", getSSLContext(), para, 2000);
        if (tmp == null) {
            Log.d(TAG, " ret null!!!!");
            ret.setSuccess(false);
            ret.setCode("REQUEST_FAIL");
        } else {
            JSONObject tryJson = null;
            String tryReturnCode = null;
            // The constructor throws on text that is not a JSON object, and getString throws when
            // ReturnCode is absent. Either way tryReturnCode stays null and the reply is classed
            // RESPONSE_INVALID.
            try {
                tryJson = new JSONObject(tmp);
                tryReturnCode = tryJson.getString("ReturnCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Replies whose text holds an array-valued ReturnCode are treated as invalid even if a
            // code was read.
            if (tryReturnCode != null && !tmp.contains("\"ReturnCode\":[")) {
                ReturnCodeMsg returnCodeMsg = new Gson().fromJson(tmp, ReturnCodeMsg.class);
                Log.d(TAG, ">>>>>>returnCodeMsg:" + returnCodeMsg.getReturnCode() + "/" + returnCodeMsg.getReturnMsg() + "/" + returnCodeMsg.getQrCode());
                if (returnCodeMsg != null && StringUtils.isNotEmpty(returnCodeMsg.toString())) {
                    if (returnCodeMsg.getReturnCode().equals("1000")) {
                        Log.d(TAG, ">>>>>>>setSuccess true");
                        ret.setSuccess(true);
                        ret.setCode("RESPONSE_SUCCESS");
                        ret.setData(tmp);
                        ret.setQrCode(returnCodeMsg.getQrCode());
                    } else {

                        // The first group of messages maps to ORDER_NOT_PAID, which keeps a poll
                        // running. Closed-trade messages map to ORDER_DEAD, which ends polling and
                        // refund.
                        if (returnCodeMsg.getReturnMsg().contains("该单号无消费记录") || returnCodeMsg.getReturnMsg().equals("ORDERNOTEXIST") || returnCodeMsg.getReturnMsg().equals("ACQ.TRADE_NOT_EXIST")) {
                            ret.setCode("ORDER_NOT_PAID");
                        } else if (returnCodeMsg.getReturnMsg().equals("ORDERCLOSED") || returnCodeMsg.getReturnMsg().equals("ACQ.TRADE_HAS_CLOSE")) {
                            ret.setCode("ORDER_DEAD");
                        } else if (returnCodeMsg.getReturnCode().equals("40004") && returnCodeMsg.getReturnMsg().equals("ACQ.TRADE_NOT_EXIST")) {
                            ret.setCode("ORDER_NOT_PAID");
                        } else if (returnCodeMsg.getReturnCode().equals("96")) {
                            // For return code 96 the message decides: ORDERNOTEXIST becomes
                            // ORDER_NOT_PAID, ERROR and NOTENOUGH become ORDER_DEAD, and any other
                            // message becomes SERVER_TIME_OUT.
                            if (returnCodeMsg.getReturnMsg().equals("ORDERNOTEXIST")) {
                                ret.setCode("ORDER_NOT_PAID");
                            } else if (returnCodeMsg.getReturnMsg().equals("ERROR")) {
                                ret.setCode("ORDER_DEAD");
                            } else if (returnCodeMsg.getReturnMsg().equals("NOTENOUGH")) {
                                ret.setCode("ORDER_DEAD");
                            } else {
                                ret.setCode("SERVER_TIME_OUT");
                            }
                        } else {
                            // Unmatched failures carry the raw server message as the code, so
                            // callers may see codes outside the fixed set.
                            ret.setCode(returnCodeMsg.getReturnMsg());
                        }
                    }
                } else {

                    ret.setCode("RESPONSE_INVALID");
                }
            } else {
                // Non-JSON replies, replies without ReturnCode and array-valued ReturnCode all end
                // here.
                ret.setCode("RESPONSE_INVALID");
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
     * Calls initializeListener on a new thread, and only while calltype is CALL_INIT; otherwise it
     * just logs. The listener therefore does not run on the thread that called initialiize.
     */
    public void OnSynResult(boolean ret, String message) {
        if (calltype == CALL_INIT && initializeListener != null) {
            new Thread(new Runnable() {
                public void run() {
                    initializeListener.OnResult(ret, message);
                }
            }).start();

        } else {
            Log.e(TAG, "OnSynResult:" + "listener==null!!!!!");
        }
    }

    /**
     * Delivered only during CALL_PAY. Each callback starts its own thread, so the QR code and
     * later pay or query results are not guaranteed to reach the listener in the order they were
     * sent.
     */
    public void onQrCode(int ret, String message, String qrcode) {
        if (calltype == CALL_PAY && scanCodeListener != null) {
            new Thread(new Runnable() {
                public void run() {
                    scanCodeListener.onQrcode(qrcode);
                }
            }).start();

        } else {
            Log.e(TAG, "onQrCode:" + "listener==null!!!!!");
        }
    }

    /**
     * Final pay outcome, or an early failure such as INIT_FAIL or an SSL setup error, delivered on
     * a new thread only during CALL_PAY.
     */
    public void OnPayResult(boolean ret, String message, OrderDetail orderDetail) {
        if (calltype == CALL_PAY && scanCodeListener != null) {
            new Thread(new Runnable() {
                public void run() {
                    scanCodeListener.onResult(ret, message, orderDetail);
                }
            }).start();

        } else {
            Log.e(TAG, "scanCode OnPayResult:" + "listener==null!!!!!");
        }
    }

    /**
     * Routes query results by calltype: during a payment each poll result goes to
     * scanCodeListener.onOrderQuery, and during queryTrade to tradeQueryListener.onResult. During
     * refund or init nothing is sent and nothing is logged.
     */
    public void onOrderQueryResult(boolean state, String msg, OrderDetail queryOrder) {

        if (calltype == CALL_PAY) {
            if (scanCodeListener != null) {
                new Thread(new Runnable() {
                    public void run() {
                        scanCodeListener.onOrderQuery(state, msg, queryOrder);
                    }
                }).start();

            } else {
                Log.e(TAG, "scanCode onOrderQueryResult:" + "listener==null!!!!!");
            }
        } else if (calltype == CALL_QUERY) {
            if (tradeQueryListener != null) {
                new Thread(new Runnable() {
                    public void run() {
                        tradeQueryListener.onResult(state, msg, queryOrder);
                    }
                }).start();

            } else {
                Log.e(TAG, "tradeQuery onOrderQueryResult:" + "listener==null!!!!!");
            }
        }
    }

    /**
     * Delivered on a new thread only during CALL_REFUND; the early INIT_FAIL exits of refund come
     * through here as well.
     */
    public void onRefdResult(boolean ret, String message) {
        if (calltype == CALL_REFUND && refundListener != null) {
            new Thread(new Runnable() {
                public void run() {
                    refundListener.onResult(ret, message);
                }
            }).start();
        } else {
            Log.e(TAG, "onRefdResult:" + "listener==null!!!!!");
        }
    }

}
