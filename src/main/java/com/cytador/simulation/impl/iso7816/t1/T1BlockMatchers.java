package com.cytador.simulation.impl.iso7816.t1;

import com.cytador.util.Bytes;
import com.cytador.utilities.Matchers;
import com.cytador.utilities.Preconditions;

/**
 * Utility methods for T1 block matching
 *
 */
public final class T1BlockMatchers {
    
    private T1BlockMatchers() {
    }
    
    /**
     * Create a matcher for I-blocks.
     * @return IBlockMatcher matching any I-block.
     */
    public static final IBlockMatcher mI() {
        return IBlockMatcher.matcher();
    }
    
    /**
     * Create a matcher for I-blocks.
     * @param sequenceNumber matching the sequence number.
     * @return IBlockMatcher matching the given sequence number.
     */
    public static final IBlockMatcher mI(final int sequenceNumber) {
        return IBlockMatcher.matcher().sequenceNumber(sequenceNumber);
    }
    
    /**
     * Create a matcher for I-blocks.
     * @param sequenceNumber matching the sequence number.
     * @param chaining 1, if block has the chaining bit set.
     * @return IBlockMatcher matching the given sequence number and chaining bit.
     */
    public static final IBlockMatcher mI(final int sequenceNumber, final int chaining) {
        return IBlockMatcher.matcher().sequenceNumber(sequenceNumber).chaining(chaining == 1);
    }
    
    /**
     * Create a matcher for I-blocks.
     * @param sequenceNumber matching the sequence number.
     * @param chaining true, if block has the chaining bit set.
     * @return IBlockMatcher matching the given sequence number and chaining bit.
     */
    public static final IBlockMatcher mI(final int sequenceNumber, final boolean chaining) {
        return IBlockMatcher.matcher().sequenceNumber(sequenceNumber).chaining(chaining);
    }
    
    /**
     * Create a matcher for R-blocks.
     * @return RBlockMatcher matching any R-block.
     */
    public static final RBlockMatcher mR() {
        return RBlockMatcher.matcher();
    }

    /**
     * Create a matcher for R-blocks.
     * @param sequenceNumber matching the sequence number.
     * @return RBlockMatcher matching the given sequence number.
     */
    public static final RBlockMatcher mR(int sequenceNumber) {
        return RBlockMatcher.matcher().sequenceNumber(sequenceNumber);
    }
    
    /**
     * Create a matcher for S-blocks.
     * @return SBlockMatcher matching any S-block.
     */
    public static final SBlockMatcher mS() {
        return SBlockMatcher.matcher();
    }

    /**
     * Matches an S-block WTX request, PCB bits b6..b1 value 3, whose INF length lies in 1..254,
     * whatever the byte values are.
     */
    public static final SBlockMatcher mSWTXRequest() {
        return SBlockMatcher.matcher()
                .type(3)
                .inf(Matchers.byteArrayLengthMatcher(Matchers.intRangeMatcher(1, 254)));
    }
    
    /**
     * Matches a WTX request whose INF is exactly the one byte given; values outside 1..254 fail
     * before a matcher is built.
     */
    public static final SBlockMatcher mSWTXRequest(int infByte) {
        Preconditions.checkRange("infByte", infByte, 1, 254);
        return SBlockMatcher.matcher()
                .type(3)
                .inf(Bytes.bytes(infByte));
    }
    
    /**
     * Response types are the request type plus 32 (bit b6 set), so 3 becomes 35 here.
     */
    public static final SBlockMatcher mSWTXResponse() {
        return SBlockMatcher.matcher()
                .type(35)
                .inf(Matchers.byteArrayLengthMatcher(Matchers.intRangeMatcher(1, 254)));
    }
    
    public static final SBlockMatcher mSWTXResponse(int infByte) {
        Preconditions.checkRange("infByte", infByte, 1, 254);
        return SBlockMatcher.matcher()
                .type(35)
                .inf(Bytes.bytes(infByte));
    }
 
    /**
     * Matches an S-block IFS request (type 1) with an INF length of 1..254.
     */
    public static final SBlockMatcher mSIFSRequest() {
        return SBlockMatcher.matcher()
                .type(1)
                .inf(Matchers.byteArrayLengthMatcher(Matchers.intRangeMatcher(1, 254)));
    }

    public static final SBlockMatcher mSIFSRequest(int infByte) {
        Preconditions.checkRange("infByte", infByte, 1, 254);
        return SBlockMatcher.matcher()
                .type(1)
                .inf(Bytes.bytes(infByte));
    }
    
    /**
     * Response counterpart of type 1: 1 + 32 = 33.
     */
    public static final SBlockMatcher mSIFSResponse() {
        return SBlockMatcher.matcher()
                .type(33)
                .inf(Matchers.byteArrayLengthMatcher(Matchers.intRangeMatcher(1, 254)));
    }
    
    public static final SBlockMatcher mSIFSResponse(int infByte) {
        Preconditions.checkRange("infByte", infByte, 1, 254);
        return SBlockMatcher.matcher()
                .type(33)
                .inf(Bytes.bytes(infByte));
    }
    
    /**
     * RESYNCH and ABORT matchers put no constraint on INF.
     */
    public static final SBlockMatcher mSRESYNCHRequest() {
        return SBlockMatcher.matcher().type(0);
    }
    
    /**
     * Response type 32 = RESYNCH type 0 with b6 set.
     */
    public static final SBlockMatcher mSRESYNCHResponse() {
        return SBlockMatcher.matcher().type(32);
    }
    
    public static final SBlockMatcher mSABORTRequest() {
        return SBlockMatcher.matcher().type(2);
    }
    
    /**
     * Response type 34 = ABORT type 2 with b6 set.
     */
    public static final SBlockMatcher mSABORTResponse() {
        return SBlockMatcher.matcher().type(34);
    }
}
