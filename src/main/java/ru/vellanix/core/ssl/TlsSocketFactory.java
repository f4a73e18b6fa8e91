/*
 * SSLSocketFactory wrapper: create builds a default TLS context, and every createSocket overload
 * delegates to it, then passes the socket through enableAllProtocols before returning it. Cipher
 * suite queries go straight to the delegate.
 */
package ru.vellanix.core.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps the default TLS socket factory so that every created socket has all supported TLS protocols enabled.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Socket factory of the TLS context set up in create; it does the actual socket creation.
     */
    private final SSLSocketFactory delegate;

    private TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Enables every supported protocol whose name does not start with SSL, case-insensitively, so
     * TLSv1, TLSv1.1 and TLSv1.2 stay while SSLv3 is dropped. Null names are skipped, non-SSL
     * sockets come back untouched, and if nothing qualifies the socket keeps its existing enabled
     * protocols.
     */
    private static Socket enableAllProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            String[] supportedProtocols = sslSocket.getSupportedProtocols();
            List<String> tlsProtocols = new ArrayList<>();
            for (String protocol : supportedProtocols) {
                // Locale.ROOT keeps the uppercase conversion independent of the device locale.
                if (protocol != null && !protocol.toUpperCase(java.util.Locale.ROOT).startsWith("SSL")) {
                    tlsProtocols.add(protocol);
                }
            }
            if (!tlsProtocols.isEmpty()) {
                sslSocket.setEnabledProtocols(tlsProtocols.toArray(new String[0]));
            }
        }

        return socket;
    }

    public static SSLSocketFactory create() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments select the platform's default key managers, trust managers and random
        // source.
        context.init(null, null, null);
        return new TlsSocketFactory(context.getSocketFactory());
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Unconnected socket, so its protocols are set before it connects.
        return enableAllProtocols(delegate.createSocket());
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return enableAllProtocols(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableAllProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return enableAllProtocols(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableAllProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket; autoClose decides whether closing the TLS socket
        // also closes s.
        return enableAllProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
