/*
 * Supplies new sockets for a connection and says whether the stream over them is compressed.
 */
package com.fenrero.android.network.clientchannel.internal;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens the sockets of a connection.
 */
interface ClientSocketFactory {

	boolean isCompressed();

	Socket open() throws IOException;
}
