package com.cytador.simulation.impl.handset.http;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Header names and values of the GlobalPlatform Amendment B remote administration protocol (RAM
 * over HTTP), plus the HTTP line framing.
 */
public final class HttpHeaderConstants {

    /**
     * Header names, values and request lines are ASCII text.
     */
    public static final Charset US_ASCII_CHARSET = StandardCharsets.US_ASCII;

    /**
     * Carriage return then line feed ends each header line and the blank line after the headers.
     */
    public static final byte[] CRLF = {0x0D, 0x0A};

    public static final String CONTENT_LENGTH_STRING = "Content-Length";

    public static final String X_ADMIN_NEXT_URI_STRING = "X-Admin-Next-URI";

    public static final String X_ADMIN_TARGETED_APPLICATION_STRING = "X-Admin-Targeted-Application";

    /**
     * Next-URI header of the Smart Card Web Server administration protocol.
     */
    public static final String SCWS_NEXT_URI_STRING = "X-SCWS-Next-URI";

    /**
     * BasicHeader has no setters, so this one shared instance can go on any number of messages.
     */
    public static final Header X_ADMIN_PROTOCOL = new BasicHeader("X-Admin-Protocol", "globalplatform-remote-admin/1.0");

    /**
     * Content type of a command script sent from the administration server to the card.
     */
    public static final Header CONTENT_TYPE = new BasicHeader("Content-Type", "application/vnd.globalplatform.card-content-mgt;version=1.0");

    private HttpHeaderConstants() {
    }
}
