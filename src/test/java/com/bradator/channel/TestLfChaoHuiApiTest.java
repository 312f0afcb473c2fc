package com.bradator.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradator.channel.StandIn.Event;
import com.bradator.channel.chaohui.common.Constants;
import com.bradator.channel.chaohui.entity.SyncTerminalInfoUplink;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ChaoHuiServer;

/** The TestLfChaoHuiApi variant, over its TLS 1.2 connections, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class TestLfChaoHuiApiTest {
    private static ChaoHuiServer gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = StandIn.start();
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        gateway.stop();
    }

    @Test
    public void initialisesHandsOverAQrCodeAndTakesAPayment() throws Exception {
        StandIn.Events events = new StandIn.Events();
        TestLfChaoHuiApi api = new TestLfChaoHuiApi();
        SyncTerminalInfoUplink terminal = StandIn.terminal("POS0002");
        terminal.setAliTradeType("01001");
        terminal.setWXTradeType("02001");

        api.initialiize(StandIn.ca(), terminal, 10, events.init);
        Event init = events.next("init", 10);
        assertTrue(init.ok);
        assertEquals("INIT_SUCCESS", init.message);

        // scanCodePayTest hands over the QR code and returns without polling
        String wxOrder = "TWX" + System.nanoTime();
        assertFalse(api.scanCodePayTest(Constants.PAY_WXP, 300, wxOrder, 10, events.pay));
        String qrCode = events.next("qrcode", 5).message;
        StandIn.pay(qrCode, "buyer@example.com");
        assertTrue(api.queryTrade(Constants.PAY_WXP, "", wxOrder, 10, events.query));
        Event query = events.next("query", 5);
        assertEquals(OrderState.PAID, query.detail.state);
        assertEquals(wxOrder, query.detail.OrderNum);

        String aliOrder = "TALI" + System.nanoTime();
        new Thread(() -> api.scanCodePay(Constants.PAY_ALP, 199, aliOrder, 30, events.pay)).start();
        StandIn.pay(events.next("qrcode", 10).message, "buyer@example.com");
        Event paid = events.next("pay", 15);
        assertTrue(paid.ok);
        assertEquals(OrderState.PAID, paid.detail.state);
        assertEquals(aliOrder, paid.detail.OrderNum);
        assertEquals("1.99", paid.detail.amount);
    }
}
