package com.cytador.iso7816.matchers;

import com.cytador.iso7816.CommandApdu;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.ObjectMatcher;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.Predicate;

/**
 * Matches command APDUs with the required P1 and/or P2 values
 * or ranges.
 */
public class CommandParametersMatcher implements ObjectMatcher<CommandApdu> {

    private final Predicate<byte[]> predicate;

    /**
     * A convenience method for matching a single P1 value.
     */
    public static CommandParametersMatcher createP1OnlyMatcher(int p1) {

        Preconditions.checkRange("p1Min", p1, 0, 255);
        return new CommandParametersMatcher(new P1P2Predicate(p1, p1, -1, -1, true, false));
    }

    /**
     * A convenience method for matching a single P2 value.
     */
    public static CommandParametersMatcher createP2OnlyMatcher(int p2) {

        Preconditions.checkRange("p2Min", p2, 0, 255);
        // The -1 bounds for P1 are never used because includeP1 is false.
        return new CommandParametersMatcher(new P1P2Predicate(-1, -1, p2, p2, false, true));
    }

    /**
     * A convenience method for matching specific values of P1 and P2.
     */
    public static CommandParametersMatcher createP1P2Matcher(int p1, int p2) {

        Preconditions.checkRange("p1", p1, 0, 255);
        Preconditions.checkRange("p2", p2, 0, 255);

        return new CommandParametersMatcher(new P1P2Predicate(p1, p1, p2, p2, true, true));
    }

    /**
     * A convenience method for matching specific values of p1 and p2 range.
     */
    public static CommandParametersMatcher createP1P2RangeMatcher(int p1, int p2Min, int p2Max) {

        Preconditions.checkRange("p1", p1, 0, 255);
        Preconditions.checkRange("p2Min", p2Min, 0, 255);
        Preconditions.checkRange("p2Max", p2Max, 0, 255);

        return new CommandParametersMatcher(new P1P2Predicate(p1, p1, p2Min, p2Max, true, true));
    }

    /**
     * @param predicate
     *            Tested against the two byte array holding the P1 and P2 values.
     */
    public CommandParametersMatcher(Predicate<byte[]> predicate) {
        this.predicate = predicate;
    }

    public boolean isMatch(CommandApdu object) {

        // P1 and P2 are narrowed to bytes here and read back as unsigned values in the predicate.
        byte[] p1p2 = {ByteUtils.toByte(object.getP1()), ByteUtils.toByte(object.getP2())};
        return predicate.matches(p1p2);
    }

    /**
     * Class used to perform the check since it avoids an if check at the point of use.
     */
    private static class P1P2Predicate implements Predicate<byte[]> {

        private final int p1Min;
        private final int p1Max;
        private final int p2Min;
        private final int p2Max;
        private final boolean includeP1;
        private final boolean includeP2;

        private P1P2Predicate(int p1Min, int p1Max, int p2Min, int p2Max, boolean includeP1, boolean includeP2) {

            this.p1Min = p1Min;
            this.p1Max = p1Max;
            this.p2Min = p2Min;
            this.p2Max = p2Max;
            this.includeP1 = includeP1;
            this.includeP2 = includeP2;
        }

        public boolean matches(byte[] bytes) {

            // Converted back to unsigned so 0x80 to 0xFF compare as 128 to 255.
            int p1 = ByteUtils.toInt(bytes[0]);
            int p2 = ByteUtils.toInt(bytes[1]);

            if (includeP1 && (p1 < p1Min || p1 > p1Max)) {
                return false;
            }

            if (includeP2 && (p2 < p2Min || p2 > p2Max)) {
                return false;
            }

            return true;
        }
    }
}
