/*
 * Sends an SSDP M-SEARCH over UDP to a configurable host and port and reads replies on the same
 * socket. In the discovery task, a client is built per run, sends once, receives until a timeout
 * and is then closed.
 */
package com.welvibex.android.model.roku;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class SSDPClient {

    private static final String MULTICAST_ADDRESS = "239.255.255.250";

    private static final int PORT = 1900;

    private static final String NEWLINE = "\n";

    /**
     * Milliseconds; used both as each receive's socket timeout and as the discovery task's
     * collection window.
     */
    static final long SSDP_TIMEOUT = 6000;

    private static final String MSEARCH = "M-SEARCH * HTTP/1.1";

    /**
     * A system property that, when set, replaces the discovery address setting (host:port), e.g.
     * for a test's Roku stand-in: -Dwelvibex.roku.discovery=127.0.0.1:18901
     */
    public static final String DISCOVERY_ADDRESS_PROPERTY = "welvibex.roku.discovery";

    private final DatagramSocket datagramSocket;

    private final String searchHost;

    private final int searchPort;

    /**
     * @param discoveryAddress where the search is sent, as host:port: the setting
     *                         R.string.roku_discovery_address, which points at the Roku stand-in
     *                         on this machine rather than at the SSDP group MULTICAST_ADDRESS:PORT
     */
    public SSDPClient(String discoveryAddress) throws SocketException {
        // The host is everything before the last ':' and the port everything after it. An address
        // without ':' makes substring throw, and a non-numeric port makes parseInt throw.
        final String address = System.getProperty(DISCOVERY_ADDRESS_PROPERTY, discoveryAddress);
        searchHost = address.substring(0, address.lastIndexOf(':'));
        searchPort = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        // Created unbound so SO_REUSEADDR can be set before the first send binds the socket to a
        // free local port.
        datagramSocket = new DatagramSocket(null);
        datagramSocket.setReuseAddress(true);
        datagramSocket.setBroadcast(true);
        datagramSocket.setSoTimeout((int) SSDP_TIMEOUT);
    }

    /**
     * Uses \n line endings and ends with a blank line; Host always names the SSDP group, even when
     * the packet goes elsewhere.
     */
    public static String getSSDPSearchMessage(String serviceType) {
        return MSEARCH + NEWLINE +
                "Host: " + MULTICAST_ADDRESS + ':' + PORT + NEWLINE +
                "Man: \"ssdp:discover\"" + NEWLINE +
                "ST: " + serviceType + NEWLINE + NEWLINE;
    }

    public void close() {
        if (datagramSocket != null) {
            datagramSocket.disconnect();
            datagramSocket.close();
        }
    }

    public DatagramPacket responseReceive() throws IOException {
        // Uses a fresh 1024-byte buffer on each call; a longer datagram is cut to this size.
        final byte[] buffer = new byte[1024];
        final DatagramPacket response = new DatagramPacket(buffer, buffer.length);
        datagramSocket.receive(response);
        return response;
    }

    public void send(final String MSearchMessage) throws IOException {
        // The length passed is the string's char count, which equals its byte count for ASCII text
        // such as the search message.
        final DatagramPacket sendPacket = new DatagramPacket(
                MSearchMessage.getBytes(),
                MSearchMessage.length(),
                InetAddress.getByName(searchHost),
                searchPort);
        datagramSocket.send(sendPacket);
    }

}
