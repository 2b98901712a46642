package com.TalveDex.Util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Defers every check to the platform default verifier captured when the class loads.
 */
public class PlatformHostnameVerifier implements HostnameVerifier {
    /**
     * Captured once, so later changes to the default verifier do not affect this instance.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Returns whatever the captured default verifier decides, so this class accepts exactly the
     * hostnames that verifier accepts.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 交给系统默认的主机名校验
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
