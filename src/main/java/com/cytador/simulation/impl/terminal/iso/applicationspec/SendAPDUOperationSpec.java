/*
 * Describes an active operation that sends one ISO 7816 command APDU and yields its response. The
 * command is fixed at construction and drives equality, hashing and the display name. The
 * parameter text shows the header bytes, Lc, data and Le in bracketed groups. The result text
 * shows the response data followed by the two status bytes. Both are built as one-element lists on
 * first use and then cached; the result list is rebuilt when a different response is passed.
 */
package com.cytador.simulation.impl.terminal.iso.applicationspec;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.Arrays;
import java.util.List;

public final class SendAPDUOperationSpec extends ISOApplicationOperationSpec<ISOResponse> {
    private final ISOCommand command;

    public SendAPDUOperationSpec(ISOCommand command) {
        super(OperationType.ACTIVE);

        // equals, hashCode and both display methods dereference command without their own null
        // test, so they rely on this check.
        Preconditions.checkForNull("command", command);

        this.command = command;
    }

    public ISOCommand getCommand() {
        return command;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SendAPDUOperationSpec that = (SendAPDUOperationSpec) o;

        if (!command.equals(that.command)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return command.hashCode();
    }

    @Override
    public String toString() {
        return new ToStringSupport("SendAPDU").addField("command", command).getDescription();
    }

    @Override
    public String getDisplayName() {
        // The display name comes from the command itself, so specs for different commands are
        // listed under their own names.
        return command.getName();
    }

    @Override
    public String getOperationSuccessDisplayName() {
        return "Response";
    }

    private List<String> resultDisplayInfo = null;
    private ISOResponse result = null;

    @Override
    public List<String> getResultsDisplayInfo(ISOResponse result) {
        // The cache is reused only while the same-valued response is passed again.
        if (resultDisplayInfo == null || !result.equals(this.result)) {
            this.result = result;

            StringBuilder builder = new StringBuilder();

            byte[] responseData = result.getResponseData();
            // Responses without data skip this part and show only the bracketed status bytes.
            if (responseData != null) {
                builder.append(HexStrings.toHexString(responseData));
            }

            // The space separator is added only when data text was written, so a status-only
            // response starts directly with '['.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // Masking turns the signed byte into 0..255: a status byte 0x90 is -112 as a Java
            // byte, and 0xff & -112 gives 144, which formats as 90 instead of a sign-extended
            // value.
            builder.append('[').append(HexStrings.toHexWord(0xff & result.getSw1(), 1)).append(' ');
            builder.append(HexStrings.toHexWord(0xff & result.getSw2(), 1)).append(']');

            resultDisplayInfo = Arrays.asList(builder.toString());
        }

        return resultDisplayInfo;
    }

    private List<String> parameterDisplayInfo = null;

    @Override
    public List<String> getParameterDisplayInfo() {
        // command is final, so the header text is built once and the same list is returned
        // afterwards.
        if (parameterDisplayInfo == null) {
            // Header shown as "[CLA INS P1 P2 Lc] data [Le]" or "[CLA INS P1 P2 Le]"
            StringBuilder builder = new StringBuilder("[");
            builder.append(HexStrings.toHexWord(0xff & command.getCla(), 1)).append(' ');
            builder.append(HexStrings.toHexWord(0xff & command.getIns(), 1)).append(' ');
            builder.append(HexStrings.toHexWord(0xff & command.getP1(), 1)).append(' ');
            builder.append(HexStrings.toHexWord(0xff & command.getP2(), 1));

            // -1 is treated as an absent Lc. Lc is printed only when the command has data and a
            // real Lc, and it closes the header brackets.
            if (command.hasCommandData() && command.getLc() != -1) {
                builder.append(' ');

                builder.append(HexStrings.toHexWord(command.getLc(), 1));
                builder.append(']');

                byte[] commandData = command.getCommandData();
                if (commandData != null) {
                    builder.append(' ');
                    builder.append(HexStrings.toHexString(commandData));
                }

                // When Lc was printed, Le follows the data in its own brackets.
                if (command.hasResponseData() && command.getLe() != -1) {
                    builder.append(" [");
                    builder.append(HexStrings.toHexWord(command.getLe(), 1));
                    builder.append(']');
                }
            } else if (command.hasResponseData() && command.getLe() != -1) {
                builder.append(' ');

                builder.append(HexStrings.toHexWord(command.getLe(), 1));
                builder.append(']');
            } else {
                // With neither Lc nor Le to show, the header closes right after P2.
                builder.append(']');
            }

            parameterDisplayInfo = Arrays.asList(builder.toString());
        }

        return parameterDisplayInfo;
    }
}
