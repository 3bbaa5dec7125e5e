/*
 * Parses a raw HTTP request message once, at construction, and keeps both the parsed request and
 * the script taken from it; later calls only read these two fields. Each header getter looks up a
 * fixed header name through getHeaderValue.
 */
package com.cytador.simulation.handset.http;

import aspects.applications.threeg.remoteapdu.IndefiniteLengthExtendedFormatResponseScript;

import com.cytador.simulation.impl.handset.http.HttpRequestProcessingUtils;
import com.cytador.simulation.iso7816.ISOResponse;

import java.util.List;

import org.apache.http.HttpEntityEnclosingRequest;

public class HttpRequestWrapper {

    private final HttpEntityEnclosingRequest httpRequest;
    /**
     * The script instruction extracted from the HTTP message;
     */
    private final IndefiniteLengthExtendedFormatResponseScript indefiniteScriptFromRequest;

    /**
     * Parsing and script extraction both run here, so any failure in HttpRequestProcessingUtils
     * surfaces from the constructor.
     */
    public HttpRequestWrapper(byte[] httpMessage) {
        httpRequest = HttpRequestProcessingUtils.parseHttpRequestMessage(httpMessage);
        indefiniteScriptFromRequest =  HttpRequestProcessingUtils.getIndefiniteScriptFromRequest(httpRequest);
    }

    public IndefiniteLengthExtendedFormatResponseScript getIndefiniteScriptFromRequest() {
        return indefiniteScriptFromRequest;
    }

    public HttpEntityEnclosingRequest getHttpRequest() {
        return httpRequest;
    }

    /**
     * Returns null, not an empty list, when no script was taken from the request.
     */
    public List<ISOResponse> getResponseAPDUList() {
        if (indefiniteScriptFromRequest != null) {
            return indefiniteScriptFromRequest.getResponseList();
        }
        return null;
    }

    /**
     * Only the first header of that name is used. HttpCore matches header names ignoring case. If
     * the header is absent, getFirstHeader returns null, so this call throws NullPointerException.
     */
    public String getHeaderValue(final String name) {
        return httpRequest.getFirstHeader(name).getValue();
    }

    public String getHostHeaderValue() {
        return getHeaderValue("host");
    }

    public String getXAdminProtocolHeaderValue() {
        return getHeaderValue("X-Admin-Protocol");
    }

    public String getXAdminFromHeaderValue() {
        return getHeaderValue("X-Admin-From");
    }

    public String getContentTypeHeaderValue() {
        return getHeaderValue("Content-Type");
    }

    public String getContentLengthHeaderValue() {
        return getHeaderValue("Content-Length");
    }

    public String getTransferEncodingHeaderValue() {
        return getHeaderValue("Transfer-Encoding");
    }

    public String getXAdminScriptStatusHeaderValue() {
        return getHeaderValue("X-Admin-Script-Status");
    }

    public String getXAdminResumeHeaderValue() {
        return getHeaderValue("X-Admin-Resume");
    }
}
