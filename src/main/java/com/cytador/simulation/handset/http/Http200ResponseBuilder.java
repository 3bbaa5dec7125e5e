/*
 * Builds an HTTP/1.1 200 OK response, either from a command template or around an existing
 * HttpResponse. Callers then add admin headers through chained setters and serialize the result
 * with getBytes. Each setter uses setHeader, so repeating a call replaces the earlier value
 * instead of adding a second header. getBytes reads the response at the moment it is called, so
 * headers must be set before it.
 */
package com.cytador.simulation.handset.http;

import com.cytador.simulation.impl.handset.http.HttpHeaderConstants;
import com.cytador.util.Bytes;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

public class Http200ResponseBuilder {

    private final HttpResponse response;

    /**
     * The body bytes are built by hand here: either the template plus CRLF, or, in chunked mode,
     * one chunk followed by the zero-length last chunk.
     */
    public Http200ResponseBuilder(final boolean isChunked, final byte[] commandTemplate) {
        response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.addHeader(HttpHeaderConstants.X_ADMIN_PROTOCOL.getName(), HttpHeaderConstants.X_ADMIN_PROTOCOL.getValue());
        byte[] messageBytes = Bytes.concatenate(commandTemplate, HttpHeaderConstants.CRLF);
        if (isChunked) {
            response.setHeader("Transfer-Encoding", "chunked");

            // The chunk size line is the template length in hex.
            byte[] lengthBytes = Integer.toHexString(commandTemplate.length).getBytes(HttpHeaderConstants.US_ASCII_CHARSET);
            messageBytes = Bytes.concatenate(lengthBytes, HttpHeaderConstants.CRLF, commandTemplate, HttpHeaderConstants.CRLF);
            // Appends the last chunk "0" CRLF and the empty trailer CRLF, so a 26-byte template
            // gives "1a" CRLF, the template, CRLF, "0" CRLF CRLF.
            messageBytes = Bytes.concatenate(messageBytes, String.valueOf(0).getBytes(HttpHeaderConstants.US_ASCII_CHARSET), HttpHeaderConstants.CRLF, HttpHeaderConstants.CRLF);
        } else {
            response.setHeader(HttpHeaderConstants.CONTENT_LENGTH_STRING, String.valueOf(commandTemplate.length));
        }
        ByteArrayEntity messageBody = new ByteArrayEntity(messageBytes);
        messageBody.setChunked(true);
        response.setEntity(messageBody);
    }

    /**
     * Wraps a response that is already built; this constructor adds no headers or body to it.
     */
    public Http200ResponseBuilder(HttpResponse response) {
        Preconditions.checkForNull("response", response);
        this.response = response;
    }

    public Http200ResponseBuilder addGenericHeader(final String name, final String value) {
        Preconditions.checkForNull("name", name);
        Preconditions.checkForNull("value", value);
        response.setHeader(name, value);
        return this;
    }

    public Http200ResponseBuilder includeContentType() {
        response.setHeader(HttpHeaderConstants.CONTENT_TYPE.getName(), HttpHeaderConstants.CONTENT_TYPE.getValue());
        return this;
    }

    public Http200ResponseBuilder setXAdminNextUri(final String value) {
        response.setHeader(HttpHeaderConstants.X_ADMIN_NEXT_URI_STRING, value);
        return this;
    }

    public Http200ResponseBuilder setSCWSNextUri(final String value) {
        response.setHeader(HttpHeaderConstants.SCWS_NEXT_URI_STRING, value);
        return this;
    }

    public Http200ResponseBuilder setXAdminTargetedApplication(final byte[] aid) {
        response.setHeader(HttpHeaderConstants.X_ADMIN_TARGETED_APPLICATION_STRING, createAmdBFormattedAID(aid));
        return this;
    }

    /**
     * The AID must have at least five bytes, and a null aid fails at aid.length. The first five
     * bytes and the remaining bytes are hex-encoded separately, so a seven-byte AID gives //aid/,
     * ten hex digits, a slash, then four hex digits.
     */
    private static String createAmdBFormattedAID(final byte[] aid) {
        Preconditions.check(aid.length >= 5, "aid length greater than 4");
        return "//aid/" + HexStrings.toUnspacedHexString(Arrays.copyOfRange(aid, 0, 5)) + "/" + HexStrings.toUnspacedHexString(Arrays.copyOfRange(aid, 5, aid.length));
    }

    public HttpResponse getHttpResponseMessage() {
        return response;
    }

    public byte[] getBytes(){
        // Writes the status line, then each header in its toString form in stored order, then a
        // blank line, then the entity bytes exactly as they are, with no new framing.
        byte[] messageBytes = Bytes.concatenate(response.getStatusLine().toString().getBytes(HttpHeaderConstants.US_ASCII_CHARSET), HttpHeaderConstants.CRLF);
        for(Header header: response.getAllHeaders()){
            messageBytes = Bytes.concatenate(messageBytes, header.toString().getBytes(HttpHeaderConstants.US_ASCII_CHARSET), HttpHeaderConstants.CRLF);
        }

        messageBytes = Bytes.concatenate(messageBytes, HttpHeaderConstants.CRLF);

        try {
            messageBytes = Bytes.concatenate(messageBytes, EntityUtils.toByteArray(response.getEntity()));
        } catch(IOException e){
            throw new HttpProcessingException("Error processing response entity", e);
        }
        return messageBytes;
    }

}
