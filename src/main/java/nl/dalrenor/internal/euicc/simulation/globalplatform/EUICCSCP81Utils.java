/*
 * Builds and parses the HTTP/1.1 messages of a GlobalPlatform remote-admin exchange as raw bytes
 * split into CRLF-ended lines. Responses are built by joining ASCII header lines: a 204 with
 * Content-Length 0, a 200 that wraps one payload in a single chunk, or a 200 whose chunked body is
 * a header block, one chunk per payload and a zero-size finish. Incoming messages are walked with
 * readLine and trimLine, which together take one line at a time off the front of a shrinking
 * array. isHTTPMessageComplete reports whether buffered bytes form a whole message.
 * processHTTPRequest returns the body and throws on length mismatches, and getURIFromHTTPRequest
 * returns the request target. The class holds no state apart from the CRLF constant.
 */
package nl.dalrenor.internal.euicc.simulation.globalplatform;

import com.cytador.util.Bytes;
import com.cytador.utilities.CharsetUtils;

import java.util.ArrayList;
import java.util.List;

public class EUICCSCP81Utils {

  /**
   * Carriage return and line feed; every line this class writes ends with it, and readLine splits
   * on it.
   */
  private static final byte[] CRLF = Bytes.bytes("0D 0A");

  private EUICCSCP81Utils() {
    // Private constructor
  }

  /**
   * Produces a 204 No Content response with no User-Agent or targeted-application header, since
   * agent and AID are both empty; only the status, protocol line, Content-Length 0 and the blank
   * line are written.
   */
  public static byte[] generateHTTPResponse() {

    String agent = "";
    byte[] targetAID = new byte[0];
    return generateHTTPResponseNoContent(agent, targetAID);

  }

  /**
   * Sends content as one chunk after the headers, followed by a zero-size last chunk, and sets the
   * next URI for the client's following request.
   */
  public static byte[] generateHTTPResponse(byte[] targetAID, byte[] content) {

    String agent = "";
    String nextURI = "/gsma/adminagent";
    boolean useChunkedEncoding = true;

    return generateHTTPResponseContent(agent, nextURI, targetAID, useChunkedEncoding, content);

  }

  /**
   * Each list element becomes its own chunk, in list order, so chunk boundaries follow the
   * caller's split; an empty list yields the headers and only the terminating zero chunk.
   */
  public static byte[] generateHTTPResponse(
      byte[] targetAID, List<byte[]> contentChunks) {

    String agent = "";
    String nextURI = "/gsma/adminagent";

    byte[] httpResponse =
        generateHTTPResponseContentChunkedStart(agent, nextURI, targetAID);

    for (byte[] chunk : contentChunks) {
      httpResponse =
          Bytes.concatenate(httpResponse, generateHTTPResponseContentChunkedContinue(chunk));
    }

    httpResponse =
        Bytes.concatenate(httpResponse, generateHTTPResponseContentChunkedFinish());

    return httpResponse;

  }

  /**
   * Strips everything up to the first space and from the last space on, e.g. "POST
   * /gsma/adminagent HTTP/1.1" gives "/gsma/adminagent"; a request line without spaces is returned
   * unchanged. The result is encoded with the platform default charset.
   */
  public static byte[] getURIFromHTTPRequest(byte[] httpRequest) {

    byte[] requestLine = readLine(httpRequest);

    byte[] uri =
        new String(requestLine, CharsetUtils.US_ASCII)
            .replaceAll("^[^ ]* ", "")
            .replaceAll(" [^ ]*$", "").getBytes();

    return uri;

  }

  /**
   * Header lines are read up to and including the blank line, which stays in the list but matches
   * no field name. Throws IllegalArgumentException for a transfer encoding other than chunked or
   * for a body length mismatch; with neither header the expected length is 0, so the body must
   * then be empty.
   */
  public static byte[] processHTTPRequest(byte[] httpRequest) {

    byte[] tmp = httpRequest;
    byte[] requestLine = readLine(tmp);
    tmp = trimLine(tmp, requestLine);

    List<byte[]> headerLines = new ArrayList<byte[]>();

    while (tmp.length > 0) {
      byte[] line = readLine(tmp);
      tmp = trimLine(tmp, line);
      headerLines.add(line);
      if (line.length == 0) {
        break;
      }
    }

    boolean usingChunkedEncoding = false;
    int contentLength = 0;

    for (byte[] line : headerLines) {

      // Field names are compared case-insensitively and by prefix, so any name starting with
      // Content-Length also matches.
      if (istrStartsWith(getHeaderFieldName(line), "Content-Length")) {
        contentLength = getContentLength(line);
      }

      if (istrStartsWith(getHeaderFieldName(line), "Transfer-Encoding")) {
        if (istrcmp(getHeaderFieldValue(line), "chunked")) {
          usingChunkedEncoding = true;
        } else {
          throw new IllegalArgumentException(
              "Error processing HTTP Request (unknown transfer encoding: "
                  + getHeaderFieldValue(line)
                  + ")");
        }
      }

    }

    byte[] content = new byte[0];

    // Each pass reads a hex size line and then the next line as that chunk's data, and requires
    // the two to agree; after the closing "0" line the empty line passes as a zero-length chunk
    // and adds nothing.
    if (usingChunkedEncoding) {
      while (tmp.length > 0) {
        byte[] line = readLine(tmp);
        tmp = trimLine(tmp, line);
        int chunkLength = getChunkLength(line);
        byte[] chunk = readLine(tmp);
        tmp = trimLine(tmp, chunk);
        if (chunk.length != chunkLength) {
          throw new IllegalArgumentException(
              "Error processing HTTP Request (incorrect chunk length "
                  + chunk.length
                  + " expected "
                  + chunkLength
                  + ")");
        }
        content = Bytes.concatenate(content, chunk);
      }
    } else {
      // Everything after the blank line is the body and must be exactly the declared length, e.g.
      // Content-Length: 5 with 6 trailing bytes throws.
      content = tmp;
      if (content.length != contentLength) {
        throw new IllegalArgumentException(
            "Error processing HTTP Request (incorrect content length "
                + content.length
                + " expected "
                + contentLength
                + ")");
      }
    }

    return content;

  }

  /**
   * Unlike processHTTPRequest this never throws on a length mismatch; it returns false so the
   * caller can wait for more bytes. True only when the start line is non-empty, a blank line ends
   * the headers and the body rule below holds.
   */
  public static boolean isHTTPMessageComplete(byte[] httpMessage) {

    boolean headerComplete = false;

    byte[] requestOrStatusLine = readLine(httpMessage);
    byte[] tmp = httpMessage;
    tmp = trimLine(tmp, requestOrStatusLine);

    List<byte[]> headerLines = new ArrayList<byte[]>();

    boolean headerTerminatorLineFound = false;

    while (tmp.length > 0) {
      byte[] headerLine = readLine(tmp);
      tmp = trimLine(tmp, headerLine);
      if (headerLine.length == 0) {
        headerTerminatorLineFound = true;
        break;
      }
      headerLines.add(headerLine);
    }

    if (requestOrStatusLine.length > 0 && headerTerminatorLineFound) {
      headerComplete = true;
    }

    boolean bodyComplete = false;

    int contentLength = 0;
    boolean usingContentLengthBody = false;
    boolean usingTransferCodingChunkedBody = false;

    for (byte[] headerLine : headerLines) {

      if (istrStartsWith(getHeaderFieldName(headerLine), "Content-Length")) {
        usingContentLengthBody = true;
        contentLength = getContentLength(headerLine);
      }

      if (istrStartsWith(getHeaderFieldName(headerLine), "Transfer-Encoding")) {
        if (istrcmp(getHeaderFieldValue(headerLine), "Chunked")) {
          usingTransferCodingChunkedBody = true;
        }
      }

    }

    byte[] content = new byte[0];

    // Content-Length takes precedence over chunked when both appear, and the remaining bytes must
    // equal the declared length exactly, not merely reach it.
    if (usingContentLengthBody) {
      if (tmp.length == contentLength) {
        bodyComplete = true;
        content = tmp;
      }
    } else if (usingTransferCodingChunkedBody) {
      // Walks chunks by size rather than by line: parse the hex size, copy that many bytes, skip
      // the CRLF after them, read the next size line. E.g. "3\r\nabc\r\n0\r\n\r\n" copies "abc"
      // and stops at the "0" size.
      byte[] chunkLengthLine = new byte[0];
      chunkLengthLine = readLine(tmp);
      tmp = trimLine(tmp, chunkLengthLine);
      while (tmp.length > 0 && getChunkLength(chunkLengthLine) > 0) {
        byte[] chunkData = Bytes.head(tmp, getChunkLength(chunkLengthLine));
        tmp = Bytes.allButFirst(tmp, chunkData.length + CRLF.length);
        content = Bytes.concatenate(content, chunkData);
        chunkLengthLine = readLine(tmp);
        tmp = trimLine(tmp, chunkLengthLine);
      }
      byte[] finalLine = readLine(tmp);
      tmp = trimLine(tmp, finalLine);
      // Complete only if the last size line read is "0" and the line after it is empty, so a body
      // cut off mid-chunk stays incomplete.
      if (chunkLengthLine.length > 0
          && getChunkLength(chunkLengthLine) == 0
          && finalLine.length == 0) {
        bodyComplete = true;
      }
    } else {
      // With neither Content-Length nor chunked encoding no body is expected, so the message is
      // complete as soon as the headers are.
      bodyComplete = true;
    }

    boolean httpMessageComplete = headerComplete && bodyComplete;

    return httpMessageComplete;

  }

  /**
   * Header order is fixed: status, protocol, optional User-Agent, optional next URI, content type,
   * optional targeted application, then the length header. targetAID must be non-null here because
   * its length is read directly.
   */
  private static byte[] generateHTTPResponseContent(
      String agent,
      String nextURI,
      byte[] targetAID,
      boolean useChunkedEncoding,
      byte[] content) {

    byte[] httpResponse = new byte[0];

    httpResponse = Bytes.concatenate(httpResponse, toASCII("HTTP/1.1 200 OK"), CRLF);
    httpResponse =
        Bytes.concatenate(
            httpResponse, toASCII("X-Admin-Protocol: globalplatform-remote-admin/1.0"), CRLF);

    if (agent.length() > 0) {
      httpResponse =
          Bytes.concatenate(httpResponse, toASCII("User-Agent: "), toASCII(agent), CRLF);
    }

    if (nextURI.length() > 0) {
      httpResponse =
          Bytes.concatenate(httpResponse, toASCII("X-Admin-Next-URI: "), toASCII(nextURI), CRLF);
    }

    httpResponse =
        Bytes.concatenate(
            httpResponse,
            toASCII("Content-Type: application/vnd.globalplatform.card-content-mgt;version=1.0"),
            CRLF);

    if (targetAID.length > 0) {
      httpResponse =
          Bytes.concatenate(
              httpResponse, toASCII("X-Admin-Targeted-Application: " + getAIDString(targetAID)), CRLF);
    }

    if (useChunkedEncoding) {

      httpResponse = Bytes.concatenate(httpResponse, toASCII("Transfer-Encoding: chunked"), CRLF);

      httpResponse = Bytes.concatenate(httpResponse, CRLF);

      {
        // The chunk size is uppercase hex without leading zeros, e.g. 300 bytes gives "12C".
        String chunkLength = Integer.toHexString(content.length).toUpperCase().replaceAll(" ", "");
        httpResponse =
            Bytes.concatenate(
                httpResponse, toASCII(chunkLength), CRLF, content, CRLF);
      }

      // The zero-size chunk and the final empty line end the chunked body.
      httpResponse = Bytes.concatenate(httpResponse, toASCII("0"), CRLF);

      httpResponse = Bytes.concatenate(httpResponse, CRLF);

    } else {

      httpResponse =
          Bytes.concatenate(
              httpResponse, toASCII("Content-Length: "), toASCII(Integer.toString(content.length)), CRLF);

      // The blank line separating headers from body has to come before content is appended.
      httpResponse = Bytes.concatenate(httpResponse, CRLF);

      httpResponse = Bytes.concatenate(httpResponse, content);

    }

    return httpResponse;

  }

  /**
   * Writes only the status line and the headers, ending with the blank line. The body must follow
   * as chunks from generateHTTPResponseContentChunkedContinue and end with
   * generateHTTPResponseContentChunkedFinish. A null or empty targetAID omits the
   * targeted-application header.
   */
  private static byte[] generateHTTPResponseContentChunkedStart(
      String agent, String nextURI, byte[] targetAID) {

    byte[] httpResponse = new byte[0];

    httpResponse = Bytes.concatenate(httpResponse, toASCII("HTTP/1.1 200 OK"), CRLF);
    httpResponse =
        Bytes.concatenate(
            httpResponse, toASCII("X-Admin-Protocol: globalplatform-remote-admin/1.0"), CRLF);

    if (agent.length() > 0) {
      httpResponse =
          Bytes.concatenate(httpResponse, toASCII("User-Agent: "), toASCII(agent), CRLF);
    }

    if (nextURI.length() > 0) {
      httpResponse =
          Bytes.concatenate(httpResponse, toASCII("X-Admin-Next-URI: "), toASCII(nextURI), CRLF);
    }

    httpResponse =
        Bytes.concatenate(
            httpResponse,
            toASCII("Content-Type: application/vnd.globalplatform.card-content-mgt;version=1.0"),
            CRLF);

    if (targetAID != null && targetAID.length > 0) {
      httpResponse =
          Bytes.concatenate(
              httpResponse, toASCII("X-Admin-Targeted-Application: " + getAIDString(targetAID)), CRLF);
    }

    httpResponse = Bytes.concatenate(httpResponse, toASCII("Transfer-Encoding: chunked"), CRLF);

    httpResponse = Bytes.concatenate(httpResponse, CRLF);

    return httpResponse;

  }

  /**
   * One chunk is a hex size line, the data and a CRLF; an empty array yields "0" plus two CRLFs,
   * which a reader takes as the end of the body.
   */
  private static byte[] generateHTTPResponseContentChunkedContinue(byte[] content) {

    byte[] httpResponse = new byte[0];

    String chunkLength = Integer.toHexString(content.length).toUpperCase().replaceAll(" ", "");
    httpResponse = Bytes.concatenate(httpResponse, toASCII(chunkLength), CRLF, content, CRLF);

    return httpResponse;

  }

  /**
   * "0" followed by two CRLFs: the zero-size last chunk and the blank line that ends the message.
   */
  private static byte[] generateHTTPResponseContentChunkedFinish() {

    byte[] httpResponse = new byte[0];

    httpResponse = Bytes.concatenate(httpResponse, toASCII("0"), CRLF);

    httpResponse = Bytes.concatenate(httpResponse, CRLF);

    return httpResponse;

  }

  /**
   * agent and targetAID must be non-null, and empty values drop their headers.
   */
  private static byte[] generateHTTPResponseNoContent(String agent, byte[] targetAID) {

    byte[] httpResponse = new byte[0];

    httpResponse = Bytes.concatenate(httpResponse, toASCII("HTTP/1.1 204 No Content"), CRLF);
    httpResponse =
        Bytes.concatenate(
            httpResponse, toASCII("X-Admin-Protocol: globalplatform-remote-admin/1.0"), CRLF);

    if (agent.length() > 0) {
      httpResponse =
          Bytes.concatenate(httpResponse, toASCII("User-Agent: "), toASCII(agent), CRLF);
    }

    if (targetAID.length > 0) {
      httpResponse =
          Bytes.concatenate(
              httpResponse, toASCII("X-Admin-Targeted-Application: " + getAIDString(targetAID)), CRLF);
    }

    httpResponse = Bytes.concatenate(httpResponse, toASCII("Content-Length: 0"), CRLF);

    httpResponse = Bytes.concatenate(httpResponse, CRLF);

    return httpResponse;

  }

  /**
   * Returns the bytes before the first CRLF, or the whole array when there is none; the CRLF
   * itself is left for trimLine to skip.
   */
  private static byte[] readLine(byte[] httpMessage) {

    for (int i = 0; i < httpMessage.length; i++) {
      if (Bytes.isEqual(httpMessage, i, CRLF, 0, CRLF.length)) {
        return Bytes.head(httpMessage, i);
      }
    }

    return httpMessage;

  }

  /**
   * Removes the line and its CRLF from the front, so callers must pass the line just returned by
   * readLine for the same array.
   */
  private static byte[] trimLine(byte[] httpMessage, byte[] readLine) {

    return Bytes.allButFirst(httpMessage, readLine.length + CRLF.length);

  }

  private static String getHeaderFieldName(byte[] headerField) {

    // Removes everything from the first colon on, e.g. "Content-Length: 12" gives
    // "Content-Length"; decoded with the default charset.
    return new String(headerField).replaceAll(":.*", "").trim();

  }

  private static String getHeaderFieldValue(byte[] headerField) {

    // Removes everything up to the last ": ", so "Content-Length: 12" gives "12"; a line without
    // ": " is returned whole, trimmed.
    return new String(headerField).replaceAll(".*: ", "").trim();

  }

  private static boolean istrcmp(String s1, String s2) {

    return s1.toLowerCase().equals(s2.toLowerCase());

  }

  private static boolean istrStartsWith(String s1, String s2) {

    return s1.toLowerCase().startsWith(s2.toLowerCase());

  }

  private static int getContentLength(byte[] line) {

    // Throws NumberFormatException when the value is not a decimal integer.
    return Integer.parseInt(getHeaderFieldValue(line));

  }

  private static int getChunkLength(byte[] line) {

    // Parses the whole line as hex, e.g. "1A" gives 26; an empty line throws
    // NumberFormatException.
    return Integer.parseInt(new String(line), 16);

  }

  private static String getAIDString(byte[] aid) {

    // The first five bytes form one path segment and the rest form the next, e.g. 01 02 03 04 05
    // 06 07 gives "//aid/0102030405/0607".
    byte[] rid = Bytes.head(aid, 5);
    byte[] pix = Bytes.allButFirst(aid, 5);
    String aidStr =
        "//aid/" + Bytes.unspacedHexString(rid) + "/" + Bytes.unspacedHexString(pix);
    return aidStr;

  }

  private static byte[] toASCII(byte[] data) {

    return Bytes.unspacedHexString(data).getBytes(CharsetUtils.US_ASCII);

  }

  private static byte[] toASCII(String data) {

    return data.getBytes(CharsetUtils.US_ASCII);

  }

}
