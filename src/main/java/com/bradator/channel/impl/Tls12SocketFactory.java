package com.bradator.channel.impl;

import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 包装SSLSocketFactory，创建的SSLSocket只启用TLSv1.2
 */
public class Tls12SocketFactory extends NoSSLv3SocketFactory {
    private static final String[] TLS_V12_ONLY = {"TLSv1.2"};

    public Tls12SocketFactory(SSLSocketFactory delegate) {
        super(delegate);
    }

    @Override
    protected Socket enableProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_V12_ONLY);
        }
        return socket;
    }
}
