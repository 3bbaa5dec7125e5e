package com.cytador.simulation.impl.handset.http;

import aspects.applications.threeg.remoteapdu.IndefiniteLengthExtendedFormatResponseScript;

import com.cytador.simulation.handset.http.HttpProcessingException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentLengthStrategy;
import org.apache.http.impl.entity.StrictContentLengthStrategy;
import org.apache.http.impl.io.ChunkedInputStream;
import org.apache.http.impl.io.ContentLengthInputStream;
import org.apache.http.impl.io.DefaultHttpRequestParser;
import org.apache.http.impl.io.HttpTransportMetricsImpl;
import org.apache.http.impl.io.SessionInputBufferImpl;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.util.EntityUtils;

/**
 * Parses the raw HTTP requests a card sends over SCP81 and extracts the response script they
 * carry.
 */
public final class HttpRequestProcessingUtils {

    private HttpRequestProcessingUtils() {
    }

    /**
     * Parses request line, headers and body. A chunked body is de-chunked; a body without
     * Content-Length or Transfer-Encoding is empty, as HTTP/1.1 defines for requests. Requests of
     * any method come back as entity-enclosing so callers can always ask for the body.
     */
    public static HttpEntityEnclosingRequest parseHttpRequestMessage(final byte[] httpMessage) {
        // 8192 bytes is the read buffer size. The message is already in memory, so this bounds
        // each refill, not the message.
        SessionInputBufferImpl buffer = new SessionInputBufferImpl(new HttpTransportMetricsImpl(), 8192);
        buffer.bind(new ByteArrayInputStream(httpMessage));
        try {
            // The parser and the body streams below share this buffer, so the body starts right
            // after the headers the parser consumed.
            HttpRequest parsed = new DefaultHttpRequestParser(buffer).parse();
            // Copying the request line and headers gives an entity-enclosing request even for
            // methods the parser returns without one.
            BasicHttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest(parsed.getRequestLine());
            request.setHeaders(parsed.getAllHeaders());

            // Chunked Transfer-Encoding gives CHUNKED, a Content-Length gives its count, and
            // neither gives IDENTITY. A bad or negative length throws a ProtocolException, an
            // HttpException.
            long length = StrictContentLengthStrategy.INSTANCE.determineLength(request);
            InputStream body;
            if (length == ContentLengthStrategy.CHUNKED) {
                body = new ChunkedInputStream(buffer);
            } else if (length == ContentLengthStrategy.IDENTITY) {
                // Bytes after the headers are ignored when no length is declared.
                body = new ByteArrayInputStream(new byte[0]);
            } else {
                // Reads exactly length bytes and ignores any after them. A body shorter than
                // declared throws an IOException.
                body = new ContentLengthInputStream(buffer, length);
            }
            // Reading the body now leaves an entity that no longer depends on the buffer.
            ByteArrayEntity entity = new ByteArrayEntity(readAll(body));
            // Only the first Content-Type header is used. With none, the entity has no content
            // type.
            if (request.getFirstHeader("Content-Type") != null) {
                entity.setContentType(request.getFirstHeader("Content-Type"));
            }
            request.setEntity(entity);
            return request;
        } catch (IOException | HttpException e) {
            // Bad request lines, headers, lengths and short bodies all end here.
            throw new HttpProcessingException("Error parsing HTTP request", e);
        }
    }

    /**
     * Parses the body as an indefinite-length expanded response script (AF 80 ... 00 00). Returns
     * null when the request has no body.
     */
    public static IndefiniteLengthExtendedFormatResponseScript getIndefiniteScriptFromRequest(final HttpEntityEnclosingRequest request) {
        HttpEntity entity = request.getEntity();
        if (entity == null) {
            return null;
        }
        try {
            // toByteArray gives null when the entity has no content stream, so null and empty both
            // mean no script.
            byte[] body = EntityUtils.toByteArray(entity);
            if (body == null || body.length == 0) {
                return null;
            }
            return IndefiniteLengthExtendedFormatResponseScript.parse(body);
        } catch (IOException e) {
            throw new HttpProcessingException("Error reading HTTP request entity", e);
        }
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        try {
            // The finally block closes the stream even when reading fails part-way.
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
