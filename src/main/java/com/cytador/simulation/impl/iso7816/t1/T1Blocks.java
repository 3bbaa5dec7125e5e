/*
 * Builds T=1 blocks as byte content. Each factory first checks its arguments' ranges with
 * Preconditions, then packs the PCB bits with BitFieldBuilder and hands PCB and INF to
 * T1Block.createBlockContent. The result is wrapped as an IBlock, RBlock or SBlock. t1Block
 * instead assembles a raw NAD, PCB, LEN, INF and LRC frame and reads it back through parseT1Block.
 * The named S-block helpers narrow the generic s() methods to fixed type values and tighter INF
 * ranges.
 */
package com.cytador.simulation.impl.iso7816.t1;

import com.cytador.util.Bytes;
import com.cytador.utilities.BitFieldBuilder;
import com.cytador.utilities.Preconditions;

/**
 * Utility methods for creation of T1 blocks.
 *
 */
public final class T1Blocks {
    
    private T1Blocks() {
    }
    
    /**
     * Create a T1 block from the given data, using NAD 0 and a calculated LRC.
     * @param pcb written as is.
     * @param inf copied into the block, at most 255 bytes.
     * @return T1Block composed of the given data.
     */
    public static T1Block t1Block(final int pcb, final byte[] inf) {
        Preconditions.checkRange("pcb", pcb, 0, 0xFF);
        Preconditions.checkForNull("inf", inf);
        Preconditions.checkRange("inf.length", inf.length, 0, 0xFF);
        
        // NAD is fixed at 0, and LEN is the INF length, which the check above keeps within one
        // byte.
        int nad = 0;
        int len = inf.length;
        int lrc = T1Block.calculateLRC(nad, pcb, inf);
        
        // The frame is built as NAD, PCB, LEN, INF, LRC and then parsed, so for example pcb 0x40
        // with an empty inf yields 00 40 00 followed by the LRC byte.
        return parseT1Block(Bytes.concatenate(Bytes.bytes(nad, pcb, len), inf, Bytes.bytes(lrc)));
    }

    /**
     * Parse a T1Block from the given contents.
     * @param blockContent the contents contining a T1Block, may contain bytes following the T1Block.
     * @return T1Block parsed from the given contents.
     */
    public static T1Block parseT1Block(final byte[] blockContent) {
        return T1Block.parseT1BlockImpl(blockContent);
    }

    /**
     * For I-blocks, PCB bit 8 is 0, bit 7 carries the sequence number and bit 6 the chaining flag.
     * So sequence 1 with chaining gives 0x60, and sequence 0 without it gives 0x00. INF is capped
     * at 0xFE bytes here, one less than t1Block accepts.
     */
    public static IBlock i(final int sequenceNumber, final boolean chaining, final byte[] inf) {
        Preconditions.checkRange("sequenceNumber", sequenceNumber, 0, 1);
        Preconditions.checkForNull("inf", inf);
        Preconditions.checkRange("inf.length", inf.length, 0, 0xFE);
        
        return new IBlock(T1Block.createBlockContent(
                new BitFieldBuilder()
                    .fieldValue(8, 8, 0)
                    .fieldValue(7, 7, sequenceNumber)
                    .fieldValue(6, 6, chaining ? 1 : 0)
                    .fieldValue(5, 1, 0).getValue(), inf));
    }
    
    /**
     * Chaining is accepted only as 0 or 1 and is checked here, because the boolean overload never
     * sees the int.
     */
    public static IBlock i(final int sequenceNumber, final int chaining, final byte[] inf) {
        Preconditions.checkRange("chaining", chaining, 0, 1);
        return i(sequenceNumber, chaining == 1, inf);
    }
    
    /**
     * For R-blocks, PCB bits 8-7 are 1 and 0, bit 6 is 0, bit 5 is the sequence number and bits
     * 4-1 are the qualifier. For example, r(1, 2) gives 0x80 | 0x10 | 0x02 = 0x92. The INF is
     * always empty.
     */
    public static RBlock r(final int sequenceNumber, final int qualifier) {
        Preconditions.checkRange("sequenceNumber", sequenceNumber, 0, 1);
        Preconditions.checkRange("qualifier", qualifier, 0, 0x0F);
        
        return new RBlock(T1Block.createBlockContent(new BitFieldBuilder()
                .fieldBits(8, 7, 1, 0)
                .fieldValue(6, 6, 0)
                .fieldValue(5, 5, sequenceNumber)
                .fieldValue(4, 1, qualifier).getValue(), Bytes.bytes()));
    }
    
    public static RBlock r(final int sequenceNumber) {
        return r(sequenceNumber, 0);
    }
    
    /**
     * For S-blocks, PCB bits 8-7 are both 1 and pcbB6B1 fills the low six bits, so s(3, 2) gets
     * PCB 0xC3 and a one-byte INF of 02.
     */
    public static SBlock s(final int pcbB6B1, final int infByte) {
        Preconditions.checkRange("pcbB6B1", pcbB6B1, 0, 0x3F);
        Preconditions.checkRange("infByte", infByte, 0, 0xFF);
        return sBlockInternal(pcbB6B1, Bytes.bytes(infByte));
    }
    
    public static SBlock s(final int pcbB6B1) {
        Preconditions.checkRange("pcbB6B1", pcbB6B1, 0, 0x3F);
        return sBlockInternal(pcbB6B1, Bytes.bytes());
    }
    
    private static SBlock sBlockInternal(final int pcbB6B1, final byte[] inf) {
        return new SBlock(T1Block.createBlockContent(new BitFieldBuilder()
                .fieldBits(8, 7, 1, 1)
                .fieldValue(6, 1, pcbB6B1).getValue(), inf));
    }

    /**
     * WTX accepts 1 to 0xFF, while the IFS helpers stop at 254; the value becomes the single INF
     * byte.
     */
    public static SBlock sWTXRequest(final int wtxValue) {
        Preconditions.checkRange("wtxValue", wtxValue, 1, 0xFF);
        return s(3, wtxValue);
    }
    
    public static SBlock sIFSRequest(final int ifsValue) {
        Preconditions.checkRange("ifsValue", ifsValue, 1, 254);
        return s(1, ifsValue);
    }
    
    public static SBlock sABORTRequest() {
        return s(2);
    }
    
    public static SBlock sRESYNCHRequest() {
        return s(0);
    }
    
    /**
     * Each response type is its request type plus 32, that is, with bit 6 set: 35 versus 3 here,
     * giving PCB 0xE3.
     */
    public static SBlock sWTXResponse(final int wtxValue) {
        Preconditions.checkRange("wtxValue", wtxValue, 1, 0xFF);
        return s(35, wtxValue);
    }
    
    public static SBlock sIFSResponse(final int ifsValue) {
        Preconditions.checkRange("ifsValue", ifsValue, 1, 254);
        return s(33, ifsValue);
    }
    
    public static SBlock sABORTResponse() {
        return s(34);
    }
    
    public static SBlock sRESYNCHResponse() {
        return s(32);
    }
}
