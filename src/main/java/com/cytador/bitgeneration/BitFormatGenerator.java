/*
 * Encodes card-interface events into five-byte records and hands each one to the sink given at
 * construction. Byte 0 of every record is a type byte. Its low bits tell a signal event (1,0) from
 * a clock measurement (1,1), and its bits 4-3 carry the current character marker mode. Because the
 * mode is instance state, a call to updateCharacterMarkerMode changes the type byte of every
 * record built afterwards.
 */
package com.cytador.bitgeneration;

import com.cytador.utilities.BitFieldBuilder;
import com.cytador.utilities.Preconditions;

public class BitFormatGenerator {

    private final BitFormatDataSink sink;
    /**
     * Starts as NONE, so no marker-mode bits are set until the mode is updated.
     */
    private CharacterMarkerMode characterMarkerMode = CharacterMarkerMode.NONE;

    public BitFormatGenerator(BitFormatDataSink sink) {
        Preconditions.checkForNull("sink", sink);
        this.sink = sink;
    }

    public void updateCharacterMarkerMode(CharacterMarkerMode characterMarkerMode) {
        Preconditions.checkForNull("characterMarkerMode", characterMarkerMode);
        this.characterMarkerMode = characterMarkerMode;
    }

    /**
     * Packs one sampled line state. Bytes 1-3 hold the clock cycle difference, least significant
     * byte first, and byte 4 is a status byte that combines the voltage range, the clock state and
     * the flags.
     */
    public void processEvent(VoltageRange voltageRange, byte clockState, boolean ioValue, boolean resetValue, CharacterMarkerIndication characterMarkerIndication, long clockCycleDifference) {
        byte[] bitData = new byte[5];
        bitData[0] = (byte) calculateTypeByteValue(1, 0);

        // The voltage code takes the top three bits (0x00 to 0xe0). clockState is ORed in
        // unmasked, alongside the flags 0x04 (I/O), 0x02 (character) and 0x01 (reset).
        bitData[4] = voltageRange.getByteValue();
        bitData[4] |= clockState;

        if (ioValue) {
            bitData[4] |= 0x04;
        }

        if (resetValue) {
            bitData[4] |= 0x01;
        }

        // Only CHARACTER sets the marker bit; NO_MARKERS and NO_CHARACTER leave it clear.
        if (characterMarkerIndication == CharacterMarkerIndication.CHARACTER) {
            bitData[4] |= 0x02;
        }

        // Only the low 24 bits are kept and higher bits are dropped. For example, 0x123456 gives
        // bytes 1-3 of 0x56, 0x34, 0x12.
        bitData[3] = (byte) ((clockCycleDifference & 0xff0000) >> 16);
        bitData[2] = (byte) ((clockCycleDifference & 0x00ff00) >> 8);
        bitData[1] = (byte) (clockCycleDifference & 0x0000ff);

        sink.addEvent(bitData);
    }

    /**
     * Builds the type byte: bits 2-1 hold the given values and bits 4-3 the character marker mode.
     *
     * @param b2Value value of bit 2
     * @param b1Value value of bit 1
     * @return the type byte value
     */
    private int calculateTypeByteValue(int b2Value, int b1Value) {
        BitFieldBuilder typeByteBitFieldBuilder = new BitFieldBuilder();
        typeByteBitFieldBuilder.fieldBits(2, 1, b2Value, b1Value);

        // TERMINAL_SIMULATION writes 1,1 into bits 4-3 and CARD_SIMULATION writes 1,0; for NONE
        // this method leaves those bits untouched.
        if (characterMarkerMode == CharacterMarkerMode.TERMINAL_SIMULATION) {
            typeByteBitFieldBuilder.fieldBits(4, 3, 1, 1);
        } else if (characterMarkerMode == CharacterMarkerMode.CARD_SIMULATION) {
            typeByteBitFieldBuilder.fieldBits(4, 3, 1, 0).getValue();
        }

        return typeByteBitFieldBuilder.getValue();
    }

    /**
     * Sends a clock measurement record. The low 16 bits go into bytes 1-2, least significant
     * first, and bytes 3-4 stay zero; for example, 1000 (0x03e8) gives 0xe8, 0x03.
     */
    public void processClockMeasurement(int clockMeasurement) {
        byte[] clockMeasurementBitData = new byte[5];
        clockMeasurementBitData[0] = (byte) calculateTypeByteValue(1, 1);

        clockMeasurementBitData[1] = (byte) (clockMeasurement & 0xff);
        clockMeasurementBitData[2] = (byte) ((clockMeasurement >> 8) & 0xff);

        sink.addEvent(clockMeasurementBitData);
    }
}
