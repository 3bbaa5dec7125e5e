package com.cytador.iso7816;

import com.cytador.utilities.Preconditions;

/**
 * Decodes and modifies a CLA byte following the class codings of ISO/IEC 7816-4.
 * <ul>
 * <li>First interindustry coding (bit b7 = 0, for example 0x00 or 0x80): b5 command chaining, b4 b3 secure
 * messaging, b2 b1 logical channel 0 to 3.</li>
 * <li>Further interindustry coding (bit b7 = 1, for example 0x40 or 0xC0): b6 secure messaging, b5 command chaining,
 * b4 to b1 logical channel minus 4, so channels 4 to 19.</li>
 * </ul>
 * Bit b8 is kept as it is, so proprietary classes such as the GlobalPlatform 0x80 and 0xC0 classes are handled in
 * the same way.
 */
public class ClassByte {

    private static final int FURTHER_INTERINDUSTRY = 0x40;
    private static final int FIRST_SM_BITS = 0x0C;
    private static final int FIRST_SM = 0x04;
    private static final int FURTHER_SM = 0x20;
    private static final int CHAINING = 0x10;
    private static final int PROPRIETARY = 0x80;
    private static final int FIRST_CHANNEL_BITS = 0x03;
    private static final int FURTHER_CHANNEL_BITS = 0x0F;
    private static final int MAX_FIRST_CHANNEL = 3;
    private static final int MAX_CHANNEL = 19;

    private int cla;

    /**
     * @param cla the class byte, between 0x00 and 0xFF.
     */
    public ClassByte(int cla) {
        // Out-of-range ints are rejected here; the byte constructor needs no check, as masking
        // always yields 0x00 to 0xFF.
        Preconditions.checkRange("cla", cla, 0x00, 0xFF);
        this.cla = cla;
    }

    /**
     * @param cla the class byte.
     */
    public ClassByte(byte cla) {
        // Masking gives the unsigned value: (byte) 0xC1 gives 193, not -63.
        this.cla = cla & 0xFF;
    }

    /**
     * @return the class byte, between 0x00 and 0xFF.
     */
    public int getClassByte() {
        return cla;
    }

    /**
     * @return true if the class byte uses the further interindustry coding, which codes the logical channels 4 to 19.
     */
    public boolean isExtendedLogicalChannelsSupported() {
        return (cla & FURTHER_INTERINDUSTRY) != 0;
    }

    /**
     * @return the logical channel coded in the class byte, 0 to 19.
     */
    public int getLogicalChannel() {
        if (isExtendedLogicalChannelsSupported()) {
            // The low nibble counts from channel 4: 0x40 is channel 4 and 0x4F is channel 19.
            return (cla & FURTHER_CHANNEL_BITS) + MAX_FIRST_CHANNEL + 1;
        }
        return cla & FIRST_CHANNEL_BITS;
    }

    /**
     * Codes <code>channel</code> into the class byte. Channels 0 to 3 use the first interindustry coding and channels
     * 4 to 19 the further interindustry coding; when the coding changes, bits b8 and command chaining are kept and
     * secure messaging moves between b3 (first coding) and b6 (further coding).
     *
     * @param channel the logical channel, 0 to 19.
     */
    public void setLogicalChannel(int channel) {
        Preconditions.checkRange("channel", channel, 0, MAX_CHANNEL);

        // Read before cla changes, since the position of the secure messaging bit depends on the
        // current coding.
        boolean secureMessaging = isSecureMessagingIndicated();
        // Bit b8 and the chaining bit sit in the same place in both codings, so they carry over
        // when the coding changes.
        int kept = cla & (PROPRIETARY | CHAINING);

        if (channel <= MAX_FIRST_CHANNEL) {
            if (isExtendedLogicalChannelsSupported()) {
                // For example, 0x65 (further coding, secure messaging, channel 9) set to channel 2
                // becomes 0x06.
                cla = kept | (secureMessaging ? FIRST_SM : 0) | channel;
            } else {
                // Same coding: only b2 b1 change, and both secure messaging bits b4 b3 keep their
                // values.
                cla = (cla & ~FIRST_CHANNEL_BITS) | channel;
            }
        } else {
            if (isExtendedLogicalChannelsSupported()) {
                // Same coding: only b4 to b1 change.
                cla = (cla & ~FURTHER_CHANNEL_BITS) | (channel - MAX_FIRST_CHANNEL - 1);
            } else {
                // For example, 0x0C (first coding, b4 b3 both set) set to channel 5 becomes 0x61;
                // the two first-coding bits become one flag.
                cla = kept | FURTHER_INTERINDUSTRY | (secureMessaging ? FURTHER_SM : 0) | (channel - MAX_FIRST_CHANNEL - 1);
            }
        }
    }

    /**
     * Clears the secure messaging indication: bits b4 b3 in the first interindustry coding, bit b6 in the further
     * interindustry coding.
     */
    public void removeSecureMessageIndication() {
        if (isExtendedLogicalChannelsSupported()) {
            cla &= ~FURTHER_SM;
        } else {
            cla &= ~FIRST_SM_BITS;
        }
    }

    private boolean isSecureMessagingIndicated() {
        if (isExtendedLogicalChannelsSupported()) {
            return (cla & FURTHER_SM) != 0;
        }
        // In the first coding, either of b4 b3 counts as secure messaging.
        return (cla & FIRST_SM_BITS) != 0;
    }

    @Override
    public String toString() {
        return "ClassByte{" + "cla=" + Integer.toHexString(cla) + ", channel=" + getLogicalChannel() + '}';
    }
}
