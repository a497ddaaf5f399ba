/*
 * Stand-in for the discovery side of a Roku player on the LAN (not a real device): a UDP responder
 * on 127.0.0.1 that answers the SSDP search the app sends (an M-SEARCH for "roku:ecp", or
 * "ssdp:all") with a player's search reply, whose LOCATION header gives the base URL of the
 * player's ECP HTTP server. The ECP calls themselves (query/device-info, query/apps, launch,
 * install, keypress/keydown/keyup) are answered and recorded by the stand-in backend server
 * (com.welvibex.stub.server.BackendServer), so LOCATION points at it. It keeps every search it
 * was sent.
 *
 * Start: java -cp target/classes:$(cat target/cp.txt) com.welvibex.stub.roku.RokuSsdpResponder
 * [port] [ecpBaseUrl] (defaults: 18900, the port of the app's roku_discovery_address setting, and
 * the backend's http://127.0.0.1:18080/). In tests: new RokuSsdpResponder(server.getBaseUrl()),
 * start(0), then point the app at it with the system property welvibex.roku.discovery set to
 * "127.0.0.1:" + getPort(); stop() at the end.
 */
package com.welvibex.stub.roku;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class RokuSsdpResponder {

    public static final int DEFAULT_PORT = 18900;
    public static final String DEFAULT_ECP_BASE = "http://127.0.0.1:18080/";
    public static final String SEARCH_TARGET = "roku:ecp";

    private final String location;
    private final String usn;
    private final List<String> searches = new ArrayList<>();
    private DatagramSocket socket;
    private Thread thread;

    /**
     * @param ecpBaseUrl the base URL of the ECP server, ending in "/", sent as LOCATION; the USN
     *                   names the same device as that server's device-info (device id
     *                   STANDIN + its port)
     */
    public RokuSsdpResponder(String ecpBaseUrl) {
        this.location = ecpBaseUrl;
        this.usn = "uuid:roku:ecp:STANDIN" + URI.create(ecpBaseUrl).getPort();
    }

    /** Binds 127.0.0.1 on the UDP port (0 picks a free one) and returns the port in use. */
    public synchronized int start(int port) throws IOException {
        if (socket != null) throw new IllegalStateException("already started on port " + getPort());
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        final DatagramSocket bound = socket;
        thread = new Thread(() -> serve(bound), "stand-in-roku-ssdp");
        thread.setDaemon(true);
        thread.start();
        return bound.getLocalPort();
    }

    public synchronized void stop() {
        if (socket == null) return;
        socket.close();
        socket = null;
    }

    /** The bound port (0 before start or after stop). */
    public synchronized int getPort() {
        return socket == null ? 0 : socket.getLocalPort();
    }

    /** Every search datagram received so far, as text, oldest first. */
    public List<String> searches() {
        synchronized (searches) {
            return new ArrayList<>(searches);
        }
    }

    private void serve(DatagramSocket bound) {
        byte[] buffer = new byte[2048];
        while (!bound.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                bound.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                String target = searchTarget(text);
                if (target == null) continue;
                synchronized (searches) {
                    searches.add(text);
                }
                byte[] reply = reply(target).getBytes(StandardCharsets.US_ASCII);
                bound.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!bound.isClosed()) e.printStackTrace();
            }
        }
    }

    /**
     * The ST of an M-SEARCH ("ssdp:discover") this player answers, or null: a player answers
     * searches for its own type and for every device.
     */
    static String searchTarget(String request) {
        String[] lines = request.split("\r?\n");
        if (lines.length == 0 || !lines[0].trim().toUpperCase(Locale.ROOT).startsWith("M-SEARCH ")) return null;
        String st = null;
        boolean discover = false;
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon < 0) continue;
            String name = lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT);
            String value = lines[i].substring(colon + 1).trim();
            if (name.equals("ST")) st = value;
            if (name.equals("MAN")) discover = value.replace("\"", "").equals("ssdp:discover");
        }
        if (!discover || st == null) return null;
        return st.equals(SEARCH_TARGET) || st.equals("ssdp:all") ? SEARCH_TARGET : null;
    }

    private String reply(String target) {
        return "HTTP/1.1 200 OK\r\n"
                + "Cache-Control: max-age=3600\r\n"
                + "ST: " + target + "\r\n"
                + "USN: " + usn + "\r\n"
                + "Ext: \r\n"
                + "Server: Roku/11.5.0 UPnP/1.0 Roku/11.5.0\r\n"
                + "LOCATION: " + location + "\r\n"
                + "\r\n";
    }

    /** Usage: RokuSsdpResponder [port] [ecpBaseUrl] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String ecp = args.length > 1 ? args[1] : DEFAULT_ECP_BASE;
        RokuSsdpResponder responder = new RokuSsdpResponder(ecp);
        int bound = responder.start(port);
        System.out.println("Stand-in Roku discovery on udp 127.0.0.1:" + bound + ", ECP at " + ecp);
        try {
            responder.thread.join();
        } catch (InterruptedException e) {
            responder.stop();
        }
    }
}
