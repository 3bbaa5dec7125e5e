/*
 * Writes a plain-text trace of an ISO 7816 card session, one keyword-led record per event (reset,
 * ATR, PPS request and response, command APDUs and responses), with bytes printed in hex. Each
 * constructor writes the format name first. Every writer except writeComment ends through flush,
 * which adds a blank line, so records are separated by empty lines. Commands and responses can
 * span several lines, and their continuation lines start with INDENT.
 */
package com.cytador.iso7816.textio;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

public class ISOTextWriter
{
    private static final String INDENT = "    ";

    /**
     * All output goes through this one PrintWriter, which wraps whatever the constructor received;
     * getPrintWriter exposes it to callers that write directly.
     */
    private final PrintWriter printWriter;

    public ISOTextWriter(Writer writer)
    {

        Preconditions.checkForNull("writer", writer);
        printWriter = new PrintWriter(writer);
        writeFormatName();
    }

    public ISOTextWriter(PrintStream printStream)
    {
        Preconditions.checkForNull("printStream", printStream);
        printWriter = new PrintWriter(printStream);
        writeFormatName();
    }

    private void writeFormatName()
    {
        printWriter.println(Constants.FORMAT_NAME);
        flush();
    }

    public PrintWriter getPrintWriter()
    {
        return printWriter;
    }

    public void writeReset()
    {
        printWriter.println(Constants.RST);
        flush();
    }

    public void writeATR(byte[] atr)
    {
        Preconditions.checkForNull("atr", atr);
        printWriter.println(Constants.ATR + " " + Bytes.hexString(atr));
        flush();
    }

    public void writePPSRequest(byte[] ppsRequest)
    {
        Preconditions.checkForNull("ppsRequest", ppsRequest);
        printWriter.println(Constants.PPSREQUEST + " " + Bytes.hexString(ppsRequest));
        flush();
    }

    public void writePPSResponse(byte[] ppsResponse)
    {
        Preconditions.checkForNull("ppsResponse", ppsResponse);
        printWriter.println(Constants.PPSRESPONSE + " " + Bytes.hexString(ppsResponse));
        flush();
    }

    public void writeCommand(ISOCommand command)
    {
        Preconditions.checkForNull("command", command);

        ByteArrayBuilder commandHeaderBuilder = new ByteArrayBuilder();

        commandHeaderBuilder.add(command.getCla());
        commandHeaderBuilder.add(command.getIns());
        commandHeaderBuilder.add(command.getP1());
        commandHeaderBuilder.add(command.getP2());

        boolean hasCommandData = command.hasCommandData();
        boolean hasResponseData = command.hasResponseData();

        // The header gets at most one length byte: Le when only response data is expected, or Lc
        // when command data is present, with or without response data. With neither, the header is
        // just CLA INS P1 P2.
        if (hasCommandData || hasResponseData)
        {
            // Le only
            if (!hasCommandData && hasResponseData)
            {
                commandHeaderBuilder.add(command.getLe());
            }

            // Lc only
            else if (hasCommandData && !hasResponseData)
            {
                commandHeaderBuilder.add(command.getLc());
            }

            // Lc + Le
            else if (hasCommandData && hasResponseData)
            {
                // When both are present, Lc stays in the header and Le is written later on its own
                // indented line after the data.
                commandHeaderBuilder.add(command.getLc());
            }
        }

        printWriter.println(Constants.CMD + " " + Bytes.hexString(commandHeaderBuilder.build()));

        //write out the command data with Le (if present)

        byte[] commandData = ByteUtils.allowForNull(command.getCommandData());

        // Data goes on the lines under the CMD header, and each of those lines starts with INDENT.
        if (commandData.length > 0)
        {
            printWriter.print(INDENT);
            outputByteData(printWriter, commandData, INDENT);
            printWriter.println();
        }

        if (hasCommandData && hasResponseData)
        {
            printWriter.print(INDENT);
            printWriter.println(HexStrings.toHexString((byte) command.getLe()));
        }

        flush();
    }

    public void writeResponse(ISOResponse response)
    {
        Preconditions.checkForNull("response", response);

        printWriter.print(Constants.RSP + " ");

        byte[] responseData = ByteUtils.allowForNull(response.getResponseData());

        // With no data, the status words sit on the RSP line itself; otherwise they follow the
        // data on a new line that starts with INDENT.
        if (responseData.length > 0)
        {
            outputByteData(printWriter, responseData, INDENT);
            printWriter.println();
            printWriter.print(INDENT);
        }

        printWriter.print(HexStrings.toHexString((byte) response.getSw1()));
        printWriter.print(" ");
        printWriter.println(HexStrings.toHexString((byte) response.getSw2()));

        flush();
    }

    public void writeComment(String singleLineComment)
    {
        Preconditions.checkForNull("singleLineComment", singleLineComment);
        printWriter.println("// " + singleLineComment);
        // Unlike the other writers this skips flush, so no blank line follows the comment.
        printWriter.flush();
    }

    public void writeLineBreak()
    {
        flush();
    }

    private void flush()
    {
        // The blank line is the record separator; flushing after each record keeps the underlying
        // stream current.
        printWriter.println();
        printWriter.flush();
    }

    /**
     * Prints bytes in hex separated by single spaces and breaks after every 16th byte unless it is
     * the last; the first line gets no prefix. Example: 20 bytes give 16 on the first line, then
     * linePrefix plus 4 bytes, with no trailing space or newline.
     */
    private static void outputByteData(PrintWriter pw, byte[] data, String linePrefix)
    {
        // write the data to pw

        int b;
        for (b = 0; b < data.length; b++)
        {
            pw.print(HexStrings.toHexString(data[b]));

            if (b > 0 && (b + 1) % 16 == 0 &&
                    b < (data.length - 1))
            {
                pw.println();
                pw.print(linePrefix);
            }
            else if (b < (data.length - 1))
            {
                pw.print(" ");
            }
        }
    }
}
