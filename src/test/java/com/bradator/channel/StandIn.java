package com.bradator.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradator.channel.chaohui.common.Constants;
import com.bradator.channel.chaohui.entity.SyncTerminalInfoUplink;
import com.bradator.channel.chaohui.listener.InitializeListener;
import com.bradator.channel.chaohui.listener.RefundListener;
import com.bradator.channel.chaohui.listener.ScanCodeListener;
import com.bradator.channel.chaohui.listener.TradeQueryListener;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import stubs.ChaoHuiServer;

/**
 * What the tests share: the stand-in gateway, the CA and terminals it knows, the customer who
 * opens a QR link, and listeners that record what the library reports.
 */
final class StandIn {
    private StandIn() {
    }

    /** Starts the stand-in where chaohui.url points (127.0.0.1, set by the build). */
    static ChaoHuiServer start() throws Exception {
        URL url = new URL(Constants.GETUrl);
        assertEquals("127.0.0.1", url.getHost());
        return ChaoHuiServer.start(url.getPort());
    }

    static Certificate ca() throws Exception {
        try (InputStream in = new FileInputStream("stubs/" + Constants.KEY_STORE_FILE_NAME)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    static SyncTerminalInfoUplink terminal(String serialNo) {
        SyncTerminalInfoUplink uplink = new SyncTerminalInfoUplink();
        uplink.setSerialNo(serialNo);
        return uplink;
    }

    /** The customer scans the QR code and pays, as buyer. */
    static void pay(String qrCode, String buyer) throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("ca", ca());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(qrCode + "&buyer=" + buyer).openConnection();
        connection.setSSLSocketFactory(context.getSocketFactory());
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"1000\""));
        }
    }

    static String tradeNo(String qrCode) {
        return qrCode.substring(qrCode.indexOf("trade=") + "trade=".length());
    }

    static final class Event {
        final String kind;
        final boolean ok;
        final String message;
        final OrderDetail detail;

        Event(String kind, boolean ok, String message, OrderDetail detail) {
            this.kind = kind;
            this.ok = ok;
            this.message = message;
            this.detail = detail;
        }
    }

    /** Listeners for every job; each report lands in one queue, tagged with its listener. */
    static final class Events {
        private final BlockingQueue<Event> queue = new LinkedBlockingQueue<>();
        final InitializeListener init = (ok, message) -> queue.add(new Event("init", ok, message, null));
        final TradeQueryListener query = (ok, message, detail) -> queue.add(new Event("query", ok, message, detail));
        final RefundListener refund = (ok, message) -> queue.add(new Event("refund", ok, message, null));
        final ScanCodeListener pay = new ScanCodeListener() {
            @Override
            public void onQrcode(String qrcode) {
                queue.add(new Event("qrcode", true, qrcode, null));
            }

            @Override
            public void onOrderQuery(boolean isEnd, String message, OrderDetail orderDetail) {
                queue.add(new Event("poll", isEnd, message, orderDetail));
            }

            @Override
            public void onResult(boolean isSuccess, String resultStr, OrderDetail orderDetail) {
                queue.add(new Event("pay", isSuccess, resultStr, orderDetail));
            }
        };

        /** The next report of that kind within the time given; the payment's poll reports are passed over. */
        Event next(String kind, long seconds) throws InterruptedException {
            long end = System.currentTimeMillis() + seconds * 1000;
            Event event;
            do {
                event = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                assertNotNull("no " + kind + " report within " + seconds + " s", event);
            } while (event.kind.equals("poll") && !kind.equals("poll"));
            assertEquals(kind, event.kind);
            return event;
        }
    }
}
