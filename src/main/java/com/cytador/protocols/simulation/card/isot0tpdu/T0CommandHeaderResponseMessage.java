/*
 * Carries one command-header outcome within the T=0 protocol. The constructor chosen fixes the
 * case: an enum value gives a read or skip outcome, and an int gives a rejection with that status
 * word. A field value of -1 marks the case with no status word, for both equivalence and display.
 */
package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

public final class T0CommandHeaderResponseMessage extends T0InternalProtocolMessage {
    private final T0CommandHeaderResponse response;
    /**
     * Holds -1 for read and skip outcomes; toStringImpl prints N/A for that value.
     */
    private final int statusWord;

    public T0CommandHeaderResponseMessage(final T0CommandHeaderResponse response) {
        // Rejections must go through the int constructor, so each rejection carries a status word.
        Preconditions.check(response != T0CommandHeaderResponse.REJECT_COMMAND_HEADER, "Cannot send a rejection without a status word.");

        this.response = response;
        this.statusWord = -1;
    }

    public T0CommandHeaderResponseMessage(final int statusWord) {
        this.response = T0CommandHeaderResponse.REJECT_COMMAND_HEADER;
        this.statusWord = statusWord;
    }

    public T0CommandHeaderResponse getResponse() {
        return response;
    }

    public int getStatusWord() {
        // On a read or skip outcome this fails the state check instead of returning -1.
        Preconditions.checkState(response == T0CommandHeaderResponse.REJECT_COMMAND_HEADER,
                "Response is not a rejection so there is no accompanying status word.");

        return statusWord;
    }

    @Override
    public boolean isEquivalentTo(ProtocolMessage other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        T0CommandHeaderResponseMessage that = (T0CommandHeaderResponseMessage) other;

        if (this.response != that.response) {
            return false;
        }

        // Read and skip outcomes all hold -1, so two messages with the same such outcome are
        // equivalent.
        if (this.statusWord != that.statusWord) {
            return false;
        }

        return true;
    }

    @Override
    protected String toStringImpl() {
        return new ToStringSupport("T0 Command Header Response Message")
                .addField("response", response)
                .addField("statusWord", statusWord == -1 ? "N/A" : HexStrings.toHexWord(statusWord)).getDescription();
    }

}
