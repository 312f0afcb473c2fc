/*
 * StatusCode gathers status strings and numeric result codes as public static final constants and
 * has no state or behaviour. Each String constant equals its own name, so a value read back from a
 * log or message can be matched against the constant with equals. Because all of them are
 * compile-time constants, Java inlines their values into the classes that use them, so changing a
 * value means recompiling those callers too.
 */
package com.bradator.channel.chaohui.entity;

/**
 * 状态码
 * */
public class StatusCode {
    public static final String NETWORK_SUCCESS = "NETWORK_SUCCESS";

    public static final String NETWORK_FAIL = "NETWORK_FAIL";

    public static final String REQUEST_FAIL = "REQUEST_FAIL";

    public static final String INIT_SUCCESS = "INIT_SUCCESS";

    public static final String INIT_FAIL = "INIT_FAIL";

    public static final String SCANCODE_SUCCESS = "SCANCODE_SUCCESS";

    public static final String SCANCODE_FAIL = "SCANCODE_FAIL";

    public static final String REFUND_FAIL = "REFUND_FAIL";

    public static final String REFUND_UNKNOWN = "REFUND_UNKNOWN";

    /**
     * TIME_OUT and SERVER_TIME_OUT are different strings, so a check for one never matches the
     * other.
     */
    public static final String TIME_OUT = "TIME_OUT";
    public static final String SERVER_TIME_OUT = "SERVER_TIME_OUT";
    public static final String SERVER_DENY = "SERVER_DENY";
    public static final String RESPONSE_INVALID = "RESPONSE_INVALID";
    public static final String RESPONSE_SUCCESS = "RESPONSE_SUCCESS";

    /**
     * ORDER_NOT_PAID and ORDER_DEAD are distinct strings, so code must test each one separately.
     */
    public static final String ORDER_NOT_PAID = "ORDER_NOT_PAID";
    public static final String ORDER_DEAD = "ORDER_DEAD";

    public static final String QRCODE_INVALID = "QRCODE_INVALID";

    public static final String CHECK_PAID_FAIL = "CHECK_PAID_FAIL";

    public static final String USER_CANCEL = "USER_CANCEL";

    public static final String UNKNOWN_REQUEST = "UNKNOWN_REQUEST";

    public static final String UNKNOWN_ERR = "UNKNOWN_ERR";

    /**
     * These seven values equal the simple class names of the JDK exceptions of the same names. For
     * example, new SSLHandshakeException("x").getClass().getSimpleName() equals
     * StatusCode.SSLHandshakeException.
     */
    public static final String CertificateException = "CertificateException";
    public static final String KeyStoreException = "KeyStoreException";
    public static final String NoSuchAlgorithmException = "NoSuchAlgorithmException";
    public static final String KeyManagementException = "KeyManagementException";
    public static final String SSLHandshakeException = "SSLHandshakeException";
    public static final String SSLProtocolException = "SSLProtocolException";
    public static final String IOException = "IOException";

    /**
     * The int codes are all distinct: 1000 to 1006 run in steps of one, and
     * NETWORK_SUCCESS_RETURN_CODE stands apart at 1110. A new code needs a value outside these
     * eight to stay distinct.
     */
    public final static int SYNC_SUCCESS_RETURN_CODE = 1000;
    public final static int SCANCODE_SUCCESS_RETURN_CODE = 1001;
    public final static int QUERY_SUCCESS_RETURN_CODE = 1002;
    public final static int QUERY_FAIL_RETURN_CODE = 1003;
    public final static int POLLING_QUERY_SUCCESS_RETURN_CODE = 1004;
    public final static int REFUND_ORDER_SUCCESS = 1005;
    public final static int REFUND_ORDER_FAIL = 1006;
    public final static int NETWORK_SUCCESS_RETURN_CODE = 1110;
}
