package com.bradator.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bradator.channel.StandIn.Event;
import com.bradator.channel.chaohui.common.Constants;
import com.bradator.channel.chaohui.utils.TimeUtils;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ChaoHuiServer;

/**
 * LfChaoHuiApi as a POS app calls it, against the stand-in gateway: listeners for the results,
 * a worker thread for the payment that polls.
 */
@RunWith(RobolectricTestRunner.class)
public class LfChaoHuiApiTest {
    private static ChaoHuiServer gateway;

    private final StandIn.Events events = new StandIn.Events();
    private final LfChaoHuiApi api = new LfChaoHuiApi();

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = StandIn.start();
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        gateway.stop();
    }

    private void initialise() throws Exception {
        api.initialiize(StandIn.ca(), StandIn.terminal("POS0001"), 10, events.init);
        Event init = events.next("init", 10);
        assertTrue(init.message, init.ok);
    }

    /** Starts scanCodePay on a worker thread and returns the QR code that it shows. */
    private String startPayment(int payType, int fen, String orderNo, long seconds) throws Exception {
        new Thread(() -> api.scanCodePay(payType, fen, orderNo, seconds, events.pay)).start();
        return events.next("qrcode", 10).message;
    }

    /** Orders, has the customer pay through the QR code, and returns what the payment reported. */
    private Event paidOrder(int payType, int fen, String orderNo) throws Exception {
        String qrCode = startPayment(payType, fen, orderNo, 30);
        StandIn.pay(qrCode, "buyer@example.com");
        Event paid = events.next("pay", 15);
        assertTrue(paid.message, paid.ok);
        assertEquals(StandIn.tradeNo(qrCode), paid.detail.TradeNo);
        return paid;
    }

    private static String orderNo(String prefix) {
        return prefix + System.nanoTime();
    }

    @Test
    public void initialiseSyncsBothChannels() throws Exception {
        SSLSocketFactory appDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        api.initialiize(StandIn.ca(), StandIn.terminal("POS0001"), 10, events.init);

        Event init = events.next("init", 10);
        assertTrue(init.ok);
        assertEquals("INIT_SUCCESS", init.message);
        assertTrue(api.isAliInited());
        assertTrue(api.isWxInited());
        // the library's CA applies to its own connections only, not to the rest of the app
        assertSame(appDefault, HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    @Test
    public void alipayScanCodePayEndsPaidOnceTheCustomerPays() throws Exception {
        initialise();
        String orderNo = orderNo("ALI");

        OrderDetail detail = paidOrder(Constants.PAY_ALP, 1250, orderNo).detail;

        assertEquals(OrderState.PAID, detail.state);
        assertEquals(orderNo, detail.OrderNum);
        assertEquals("12.50", detail.amount);
        assertEquals("buyer@example.com", detail.BuyerAccount);
    }

    @Test
    public void weChatScanCodePayEndsPaidOnceTheCustomerPays() throws Exception {
        initialise();
        String orderNo = orderNo("WX");

        OrderDetail detail = paidOrder(Constants.PAY_WXP, 1250, orderNo).detail;

        assertEquals(OrderState.PAID, detail.state);
        assertEquals(orderNo, detail.OrderNum);
        assertEquals("1250", detail.amount);
    }

    @Test
    public void cancelEndsAPollingPayment() throws Exception {
        initialise();
        startPayment(Constants.PAY_ALP, 100, orderNo("ALI"), 60);

        api.cancel();

        Event payment = events.next("pay", 8);
        assertFalse(payment.ok);
        assertNull(payment.detail);
    }

    @Test
    public void queryTradeReportsTheLastOrderToItsListener() throws Exception {
        initialise();
        for (int payType : new int[]{Constants.PAY_ALP, Constants.PAY_WXP}) {
            String orderNo = orderNo("Q" + payType);
            // nobody pays within its second: the payment ends unpaid when its time is up
            String qrCode = startPayment(payType, 300, orderNo, 1);
            Event payment = events.next("pay", 8);
            assertFalse(payment.ok);
            assertNull(payment.detail);

            assertFalse(api.queryTrade(payType, "", orderNo, 10, events.query));
            Event unpaid = events.next("query", 5);
            assertFalse(unpaid.ok);
            assertEquals("ORDER_NOT_PAID", unpaid.message);
            assertEquals(OrderState.NOT_PAID, unpaid.detail.state);

            StandIn.pay(qrCode, "late@example.com");
            assertTrue(api.queryTrade(payType, "", orderNo, 10, events.query));
            Event paid = events.next("query", 5);
            assertTrue(paid.ok);
            assertEquals("RESPONSE_SUCCESS", paid.message);
            assertEquals(OrderState.PAID, paid.detail.state);
            assertEquals(orderNo, paid.detail.OrderNum);
            assertEquals(StandIn.tradeNo(qrCode), paid.detail.TradeNo);
        }
    }

    @Test
    public void alipayRefundRefundsThePaidAmountOnce() throws Exception {
        initialise();
        String orderNo = orderNo("ALI");
        paidOrder(Constants.PAY_ALP, 500, orderNo);

        // more than was paid: refused, and the order stays paid
        assertFalse(api.refund(Constants.PAY_ALP, 501, orderNo, "R" + orderNo, 10, events.refund));
        Event tooMuch = events.next("refund", 15);
        assertFalse(tooMuch.ok);
        assertEquals("ORDER_DEAD", tooMuch.message);

        assertTrue(api.refund(Constants.PAY_ALP, 500, orderNo, "R" + orderNo, 10, events.refund));
        Event refunded = events.next("refund", 15);
        assertTrue(refunded.ok);
        assertEquals("RESPONSE_SUCCESS", refunded.message);

        assertFalse(api.refund(Constants.PAY_ALP, 500, orderNo, "R" + orderNo, 10, events.refund));
        Event again = events.next("refund", 15);
        assertFalse(again.ok);
        assertEquals("ORDER_DEAD", again.message);
    }

    @Test
    public void weChatRefundRefundsThePaidOrderOnce() throws Exception {
        initialise();
        String orderNo = orderNo("WX");
        paidOrder(Constants.PAY_WXP, 800, orderNo);

        assertTrue(api.refund(Constants.PAY_WXP, 800, orderNo, "R" + orderNo, 10, events.refund));
        Event refunded = events.next("refund", 25);
        assertTrue(refunded.ok);
        assertEquals("RESPONSE_SUCCESS", refunded.message);

        assertFalse(api.refund(Constants.PAY_WXP, 800, orderNo, "R" + orderNo, 10, events.refund));
        Event again = events.next("refund", 10);
        assertFalse(again.ok);
        assertEquals("ORDER_DEAD", again.message);
    }

    @Test
    public void getMillisecondsIsEndLessStart() {
        assertEquals(500, TimeUtils.getMilliseconds(1000, 1500));
    }

    @Test
    public void anUnregisteredTerminalIsDeniedOnBothChannels() throws Exception {
        api.initialiize(StandIn.ca(), StandIn.terminal("NOT-REGISTERED"), 10, events.init);

        Event init = events.next("init", 10);
        assertFalse(init.ok);
        assertEquals("WX:SERVER_DENY, ALP:SERVER_DENY", init.message);
        assertTrue(api.isWxDeny());
        assertTrue(api.isAliDeny());
    }

    @Test
    public void payAndRefundBeforeInitialisingFail() throws Exception {
        assertFalse(api.scanCodePay(Constants.PAY_ALP, 100, orderNo("ALI"), 10, events.pay));
        Event payment = events.next("pay", 5);
        assertFalse(payment.ok);
        assertEquals("INIT_FAIL", payment.message);

        assertFalse(api.refund(Constants.PAY_WXP, 100, orderNo("WX"), "R1", 10, events.refund));
        Event refund = events.next("refund", 5);
        assertFalse(refund.ok);
        assertEquals("INIT_FAIL", refund.message);
    }

    @Test
    public void anUnknownPayTypeIsAnUnknownRequest() throws Exception {
        initialise();

        assertFalse(api.scanCodePay(2, 100, orderNo("X"), 10, events.pay));
        Event payment = events.next("pay", 5);
        assertFalse(payment.ok);
        assertEquals("UNKNOWN_REQUEST", payment.message);
    }
}
