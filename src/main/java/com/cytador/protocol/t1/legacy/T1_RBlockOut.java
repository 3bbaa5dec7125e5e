package com.cytador.protocol.t1.legacy;

/**
 * PCB is 10 in bits 7..6, N(R) in bit 4 and the error code in bits 1..0.
 */
class T1_RBlockOut
        extends T1_PacketOut {
    // Bits PCB_7 and PCB_6 are set to binary 10.
    // Bit PCB_4 is the sequence number N(R), bits PCB_1 and PCB_0 are used for error response.
    public static final int NO_ERROR = 0;
    public static final int PARITY_ERROR = 1;
    public static final int OTHER_ERROR = 2;

    private static final byte PCBValue = (byte) 0x80;
    private static final byte r_sequenceMask = (byte) 0x10;
    private static final byte r_parityError = (byte) 0x01;
    private static final byte r_otherError = (byte) 0x02;

    private byte sequenceNo;
    private int errorType = NO_ERROR;

    public T1_RBlockOut(SmartOutputStream out,
                        byte newNAD) {
        super(out, newNAD);
        sequenceNo = 0;
    }

    public T1_RBlockOut(SmartOutputStream out,
                        byte newNAD,
                        Checksum checksum) {
        super(out, newNAD, checksum);
        sequenceNo = 0;
    }

    public T1_RBlockOut(SmartOutputStream out,
                        byte newNAD,
                        Checksum checksum,
                        Checksum inValidChecksum) {
        super(out, newNAD, checksum, inValidChecksum);
        sequenceNo = 0;
    }

    /**
     * Example: sequence bit set with a parity error gives 0x80 | 0x10 | 0x01 = 0x91. Any error
     * type other than 1 or 2 encodes as no error.
     */
    public byte calculatePCB() {
        if (errorType == PARITY_ERROR) {
            return (byte) (PCBValue | sequenceNo | r_parityError);
        } else if (errorType == OTHER_ERROR) {
            return (byte) (PCBValue | sequenceNo | r_otherError);
        } else {
            return (byte) (PCBValue | sequenceNo);
        }
    }

    /**
     * This method sets the sequence bit N to be sent in R-Block responses.
     *
     * @param set true to set N(R) to 1, false to set it to 0
     */
    public void setSequenceBit(boolean set) {
        // sequenceNo holds the mask itself (0x10 or 0), so it can be ORed straight into the PCB.
        if (set) {
            sequenceNo = r_sequenceMask;
        } else {
            sequenceNo = 0;
        }
    }

    /**
     * This method sets the error type.
     *
     * @param error one of NO_ERROR, PARITY_ERROR or OTHER_ERROR
     */
    public void setErrorType(int error) {
        errorType = error;
    }
}
