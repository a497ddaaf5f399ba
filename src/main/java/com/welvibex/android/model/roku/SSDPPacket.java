/*
 * Parses one SSDP reply datagram into a first line, kept as the type, and a map of header names to
 * values. The whole backing buffer is decoded as ASCII, not just the received length. Lines end at
 * CRLF, or at LF when no CRLF follows, and any text after the last line break, buffer padding
 * included, is ignored.
 */
package com.welvibex.android.model.roku;

import java.net.DatagramPacket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SSDPPacket {

    private static final String CRLF = "\r\n";

    private static final String LF = "\n";

    private static final Charset ASCII_CHARSET = StandardCharsets.US_ASCII;

    private final Map<String, String> data;

    private String type;

    public SSDPPacket(final DatagramPacket packet) {
        data = new HashMap<>();
        final String dataString = new String(packet.getData(), ASCII_CHARSET);
        int endPosition;
        int startPosition;

        if ((endPosition = dataString.indexOf(CRLF)) != -1) {
            startPosition = endPosition + 2;
        } else {
            if ((endPosition = dataString.indexOf(LF)) != -1) {
                startPosition = endPosition + 1;
            } else {
                // Without any line break the packet keeps no type and no headers, which the
                // discovery task treats as no usable reply.
                return;
            }
        }

        type = dataString.substring(0, endPosition);

        while (startPosition < dataString.length()) {
            if ((endPosition = dataString.indexOf(CRLF, startPosition)) != -1) {
                final String line = dataString.substring(startPosition, endPosition);
                startPosition = endPosition + 2;
                parseLine(line);
            } else {
                if ((endPosition = dataString.indexOf(LF, startPosition)) != -1) {
                    final String line = dataString.substring(startPosition, endPosition);
                    startPosition = endPosition + 1;
                    parseLine(line);
                } else {
                    break;
                }
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    private void parseLine(final String line) {
        // Splits at the first ':', so a value such as a URL keeps its own colons. The name is
        // upper-cased but not trimmed, while the value is trimmed. A line without ':' is ignored,
        // and a repeated name keeps its last value.
        final int si = line.indexOf(':');
        if (si != -1) {
            final String key = asciiUpper(line.substring(0, si));
            final String value = line.substring(si + 1).trim();

            data.put(key, value);
        }
    }

    /**
     * Upper-cases only a to z, whatever the default locale, so lookups such as "LOCATION" match
     * any case a device sends.
     */
    private static String asciiUpper(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int c = chars[i];
            if (c >= 'a' && c <= 'z') {
                chars[i] = (char) (c - 32);
            }
        }
        return new String(chars);
    }

}
