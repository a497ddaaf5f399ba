package app.tls;

import app.report.MultiTypeComparator;

/**
 * Cipher suite names such as "TLS_AES_128_GCM_SHA256" and "SSL_RSA_WITH_RC4_128_SHA". nameOrder
 * orders them by name without their four-character "TLS_" / "SSL_" prefix, so the same suite
 * under either prefix sorts together.
 */
public final class CipherSuiteNames {

    public static final MultiTypeComparator nameOrder = new MultiTypeComparator(13);

    private CipherSuiteNames() {
    }
}
