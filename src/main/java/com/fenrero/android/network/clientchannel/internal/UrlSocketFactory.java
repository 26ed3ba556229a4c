package com.fenrero.android.network.clientchannel.internal;

import android.net.SSLCertificateSocketFactory;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * Socket factory which creates sockets from an URL
 * <p/>
 * This socket factory create plain or SSL socket, compressed or not (based on
 * URL protocol)
 */
public final class UrlSocketFactory implements ClientSocketFactory {

    private final String host;
    private final int port;
    private final boolean compressed;
    private final boolean secure;
    private final SocketFactory socketFactory;

    // Keeps track of the internet address to which the socket connected.
    private InetAddress inetAddress;
    /**
     * Port matching inetAddress; zero until the first successful open.
     */
    private int inetPort;

    // Remote address of the last connected socket
    private SocketAddress remoteAddress;

    /**
     * Constructor.
     *
     * @param aUrl URL describing the server, protocol and compression method
     */
    protected UrlSocketFactory(String aUrl) {

        // Parses the URL
        int index = aUrl.indexOf("://");
        // index > 0 requires a non-empty protocol before the separator.
        Preconditions.checkArgument(index > 0, String.format("Malformed URL %s. Expecting protocol://hostname:port", aUrl));
        String protocol = aUrl.substring(0, index);
        Logger.d("SocketFactory", "protocol : %s", protocol);

        String hostAndPort = aUrl.substring(index + 3);
        // The first colon after the separator splits host from port, so everything after it must
        // parse as an int or parseInt throws.
        index = hostAndPort.indexOf(':');
        Preconditions.checkArgument(index > 0,
                String.format("Malformed URL %s (port is missing). Expecting protocol://hostname:port", aUrl));
        host = hostAndPort.substring(0, index);
        port = Integer.parseInt(hostAndPort.substring(index + 1));
        // For example, protocol zssl gives compressed and secure, ssl gives secure only, and a
        // protocol starting with neither gives a plain uncompressed socket.
        compressed = protocol.startsWith("z");
        secure = protocol.startsWith("ssl") || aUrl.startsWith("zssl");

        // No address discovered yet
        inetAddress = null;
        inetPort = 0;

        // Creates the socket factory
        if (secure) {
            // The argument is the SSL handshake timeout in milliseconds.
            socketFactory = SSLCertificateSocketFactory.getDefault(30000);
        } else {
            socketFactory = SocketFactory.getDefault();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isCompressed() {
        return compressed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Socket open() throws IOException {
        Socket answer = null;
        // The host name is resolved on the first call and on any call before a socket has
        // connected.
        if (inetAddress == null) {
            // Tries to connect to host
            Logger.d("SocketFactory", "Connect to %s:%s", host, port);
            answer = socketFactory.createSocket(host, port);
        } else {
            // Tries to connect with the known InetAddress
            Logger.d("SocketFactory", "Connect to %s:%s", inetAddress.getHostName(), inetPort);
            try {
                // Connecting by address bypasses the host name, so the name check below is done
                // here by hand against the stored address's host name.
                answer = socketFactory.createSocket(inetAddress, inetPort);

                // Verifying the answer
                if (secure) {
                    SSLSocket sslSocket = (SSLSocket) answer;
                    SSLSession session = sslSocket.getSession();
                    HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    if (!verifier.verify(inetAddress.getHostName(), session)) {
                        sslSocket.close();
                        throw new SSLPeerUnverifiedException("Host name verification failed");
                    }
                }
            } catch (IOException e) {
                // Only SSL connections get the fallbacks; a plain connection rethrows the first
                // failure to the caller.
                if (secure) {
                    Log.w("SocketFactory", "Unable to connect with InetAddress. Will use unconnected sockets", e);
                    try {
                        // Creates an unconnected socket and connects it to the
                        // last remote address
                        answer = socketFactory.createSocket();
                        SSLSocket sslSocket = (SSLSocket) answer;
                        // remoteAddress is the address of the last connected socket, recorded at
                        // the end of each successful open.
                        sslSocket.connect(remoteAddress);

                        // Verifying the answer because we are creating an
                        // unconnected socket
                        SSLSession session = sslSocket.getSession();
                        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        if (!verifier.verify(inetAddress.getHostName(), session)) {
                            sslSocket.close();
                            throw new SSLPeerUnverifiedException("Host name verification failed");
                        }
                    } catch (IOException ignore) {
                        // The last resort connects by host name, resolving it again; if that fails
                        // too, the exception goes to the caller.
                        Logger.w("SocketFactory", "Unable to connect using unconnected socket. Will connect using host name.", ignore);

                        Logger.e("SocketFactory", "WARNING : This version of Android device is not compatible with server load balancing!");

                        // Connects using the host name
                        answer = socketFactory.createSocket(host, port);
                    }
                } else {
                    throw e;
                }
            }
        }

        // Verifies that the socket is connected
        if (answer != null && !answer.isConnected()) {
            // Reached for a socket that exists but is not connected.
            throw new IOException("Unable to connect socket");
        }

        // Keeps track of the connected Address
        remoteAddress = answer.getRemoteSocketAddress();
        // Records where this socket actually connected, so the next open goes back to the same
        // address and port.
        InetSocketAddress sockAddress = (InetSocketAddress) answer.getRemoteSocketAddress();
        inetAddress = sockAddress.getAddress();
        inetPort = sockAddress.getPort();

        return answer;
    }
}
