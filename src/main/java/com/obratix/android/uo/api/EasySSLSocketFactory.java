/*
 * Supplies TLS sockets to the Apache connection layer from one lazily created SSLContext, which
 * uses the platform default key managers, trust managers and random source. Both connectSocket and
 * the layered createSocket finish with a handshake and then check the hostname with the platform
 * default HostnameVerifier. On a mismatch they close the socket and throw. connectSocket binds
 * locally when asked, connects with the connection timeout from the HttpParams and sets the read
 * timeout from them too. equals and hashCode treat all instances of this exact class as
 * interchangeable.
 */
package com.obratix.android.uo.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EasySSLSocketFactory implements LayeredSocketFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on first use by getSSLContext and kept for the life of the factory.
     */
    private SSLContext sslcontext = null;

    /**
     * Null arguments to init select the default key managers, trust managers and SecureRandom. Any
     * failure, such as a missing TLS provider, is rethrown as an IOException that carries only the
     * message.
     */
    private static SSLContext createEasySSLContext() throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3393, new Class[0], SSLContext.class);
        if (patchProxyResult.isSupported) {
            return (SSLContext) patchProxyResult.result;
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getSSLContext() throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3395, new Class[0], SSLContext.class);
        if (patchProxyResult.isSupported) {
            return (SSLContext) patchProxyResult.result;
        }
        if (sslcontext == null)
            sslcontext = createEasySSLContext();
        return sslcontext;
    }

    /**
     * Forces the handshake first, so a session holding the peer certificate exists before the
     * check. On a mismatch the socket is closed before SSLPeerUnverifiedException is thrown, so
     * the caller never receives an unverified socket.
     */
    private static void verifyHostname(SSLSocket sslsock, String host) throws IOException {
        sslsock.startHandshake();
        SSLSession session = sslsock.getSession();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
            sslsock.close();
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
    }


    /**
     * Opens a new TLS connection to host:port with the timeouts taken from params. The handshake
     * and hostname check run before the socket is returned.
     */
    @Override
    public Socket connectSocket(Socket sock, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sock, host, new Integer(port), localAddress, new Integer(localPort), params}, this, changeQuickRedirect, false, 3396, new Class[]{Socket.class, String.class, Integer.TYPE, InetAddress.class, Integer.TYPE, HttpParams.class}, Socket.class);
        if (patchProxyResult.isSupported) {
            return (Socket) patchProxyResult.result;
        }
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // Reuses a socket passed in by the connection manager, or else creates an unconnected one
        // from the shared context; either way it is cast to SSLSocket.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        // Binds only when a local address or a positive local port is requested.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress,
                    localPort);
            sslsock.bind(isa);
        }

        // A connect timeout of 0 means waiting without limit, as Socket.connect defines. The read
        // timeout is set after connecting, so it already applies to the handshake inside
        // verifyHostname.
        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        verifyHostname(sslsock, host);
        return sslsock;

    }

    @Override
    public Socket createSocket() throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3397, new Class[0], Socket.class);
        if (patchProxyResult.isSupported) {
            return (Socket) patchProxyResult.result;
        }
        return getSSLContext().getSocketFactory().createSocket();
    }

    /**
     * Layers TLS over an already connected plain socket, then runs the same hostname check.
     * autoClose decides whether closing the TLS socket also closes the underlying socket.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{socket, host, new Integer(port), new Boolean(autoClose)}, this, changeQuickRedirect, false, 3399, new Class[]{Socket.class, String.class, Integer.TYPE, Boolean.TYPE}, Socket.class);
        if (patchProxyResult.isSupported) {
            return (Socket) patchProxyResult.result;
        }
        SSLSocket sslsock = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host,
                port, autoClose);
        verifyHostname(sslsock, host);
        return sslsock;
    }

    /**
     * Reports every socket as secure without inspecting the argument.
     */
    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{socket}, this, changeQuickRedirect, false, 3398, new Class[]{Socket.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3400, new Class[]{Object.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Equality is by exact class, so any two instances are equal, but an instance of a
        // subclass never equals one of this class. hashCode below returns the class hash to match.
        return ((obj != null) && obj.getClass().equals(EasySSLSocketFactory.class));
    }

    @Override
    public int hashCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3401, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return EasySSLSocketFactory.class.hashCode();
    }

}
