package com.cytador.simulation.iso7816;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.nio.ByteBuffer;

/**
 * Builds an ISO 7816-3 answer to reset (ATR) from its parts: the initial character TS, the format
 * character T0, the interface bytes TAi, TBi, TCi and TDi, the historical bytes and, unless only T=0 is
 * offered, the check byte TCK.
 */
class ATRStructure {

    /**
     * Marks an unset TA, TB, TC or TD type, and is what the getters return past the last index; it
     * cannot clash with a byte value because every set value is range-checked to 0..255.
     */
    static final int ABSENT = -1;

    /** TS is the initial character which allows the interface device (reader) and the card to establish the physical level communication parameters. */
    private int ts = 0x3B;
    /** the list of interface bytes (TAi, TBi, TCi and TDi, for i >= 1) */
    private InterfaceBytes interfaceBytes = null;
    /** Interface bytes count */
    private int interfaceBytesCount = 0;
    /** Historical bytes. 0 to 15 bytes */
    private byte[] historicalBytes = new byte[0];

    /**
     * Sets the initial character TS
     *
     * @param ts the ts byte value
     * @return this ATRStructure
     */
    public ATRStructure setTS(int ts) {
        Preconditions.checkRange("ts", ts, 0, 255);
        this.ts = ts;
        return this;
    }

    /**
     * Returns the initial character TS
     *
     * @return the TS byte value
     */
    public int getTS() {
        return ts;
    }

    /**
     * Returns the format character T0
     *
     * @return the T0 byte value
     */
    public int getT0() {
        // The high nibble Y1 comes from the presence flags of group 1; it is 0 when no interface
        // bytes exist, so T0 then holds only the historical byte count.
        int t0 = getY(1);
        // K is the historical byte count, which setHistoricalBytes caps at 15, so the mask never
        // cuts a real length.
        int k = 0x0F & historicalBytes.length;
        t0 |= k;
        return t0;
    }

    /**
     * Sets TAi for a specific i value defined in the range 1 to 16.
     * After this call the TA value is set to tA.
     *
     * @param i  the index of the TAi
     * @param tA the value to set TA to
     * @return this ATRStructure
     */
    public ATRStructure setTA(int i, int tA) {
        Preconditions.checkRange("i", i, 1, 16);
        Preconditions.checkRange("tA", tA, 0, 255);
        // Setting index i also creates empty groups 1..i-1, so the TD bytes that chain to group i
        // appear automatically.
        InterfaceBytes interfaceBytes = getOrCreateInterfaceBytes(i);
        interfaceBytes.setTA(tA);
        return this;
    }

    /**
     * Returns the TAi  for a specific i value defined in the range 1 to 16, if present or -1 otherwise.
     * The TAi here refers to is the most recent one set using {@link #setTA(int, int)}.
     *
     * @param i TAi to return the value of
     * @return the TAi byte value, if present or -1 otherwise
     */
    public int getTA(int i) {
        // An index above the highest one set yields ABSENT rather than an exception; an index
        // inside the range but with that byte unset also yields ABSENT, from the group itself.
        return (i <= interfaceBytesCount) ? getInterfaceBytes(i).getTA() : ABSENT;
    }

    /**
     * Sets TBi for a specific i value defined in the range 1 to 16.
     * After this call the TB value is set to tB.
     *
     * @param i  the index of the TBi
     * @param tB the value to set TB to
     * @return this ATRStructure
     */
    public ATRStructure setTB(int i, int tB) {
        Preconditions.checkRange("i", i, 1, 16);
        Preconditions.checkRange("tB", tB, 0, 255);
        InterfaceBytes interfaceBytes = getOrCreateInterfaceBytes(i);
        interfaceBytes.setTB(tB);
        return this;
    }

    /**
     * Returns the TBi  for a specific i value defined in the range 1 to 16, if present or -1 otherwise.
     * The TBi here refers to is the most recent one set using {@link #setTB(int, int)}.
     *
     * @param i TBi to return the value of
     * @return the TBi byte value, if present or -1 otherwise
     */
    public int getTB(int i) {
        return (i <= interfaceBytesCount) ? getInterfaceBytes(i).getTB() : ABSENT;
    }

    /**
     * Sets TCi for a specific i value defined in the range 1 to 16.
     * After this call the TC value is set to tC.
     *
     * @param i  the index of the TCi
     * @param tC the value to set TC to
     * @return this ATRStructure
     */
    public ATRStructure setTC(int i, int tC) {
        Preconditions.checkRange("i", i, 1, 16);
        Preconditions.checkRange("tC", tC, 0, 255);
        InterfaceBytes interfaceBytes = getOrCreateInterfaceBytes(i);
        interfaceBytes.setTC(tC);
        return this;
    }

    /**
     * Returns the TCi  for a specific i value defined in the range 1 to 16, if present or -1 otherwise.
     * The TCi here refers to is the most recent one set using {@link #setTC(int, int)}.
     *
     * @param i TCi to return the value of
     * @return the TCi byte value, if present or -1 otherwise
     */
    public int getTC(int i) {
        return (i <= interfaceBytesCount) ? getInterfaceBytes(i).getTC() : ABSENT;
    }

    /**
     * Sets TDi type for a specific i value defined in the range 1 to 16.
     * This sets the four least significant bits of the TDi byte.
     * After this call the TD type value is set to typeT.
     *
     * @param i     the index of the TDi
     * @param typeT the protocol type T to set as a number 0 to 15
     * @return this ATRStructure
     */
    public ATRStructure setTDType(int i, int typeT) {
        Preconditions.checkRange("i", i, 1, 16);
        Preconditions.checkRange("typeT", typeT, 0, 15);
        InterfaceBytes interfaceBytes = getOrCreateInterfaceBytes(i);
        interfaceBytes.setTypeT(typeT);
        return this;
    }

    /**
     * Returns the TDi type for a specific i value defined in the range 1 to 16, if present or -1 otherwise.
     * This returns the four least significant bits of the TDi byte.
     * The TDi here refers to is the most recent one set using {@link #setTDType(int, int)}.
     *
     * @param i TDi to return the value of
     * @return the TDi type, which is the 4 least significant bits of the TDi byte or -1 if not present.
     */
    public int getTDType(int i) {
        return (i <= interfaceBytesCount) ? getInterfaceBytes(i).getTDType() : ABSENT;
    }

    /**
     * Returns the TDi byte for a specific i value defined in the range 1 to 16, if present or -1 otherwise.
     *
     * @param i TDi byte to return the value of
     * @return the TDi byte, if present or -1 otherwise
     */
    public int getTD(int i) {
        return (i <= interfaceBytesCount) ? getInterfaceBytes(i).getTD() : ABSENT;
    }

    /**
     * Sets the historical bytes for this ATRStructure.
     * The array of historical bytes is copied and must have a length of 0 to 15 bytes inclusive.
     *
     * @param historicalBytes historical bytes
     * @return this ATRStructure
     */
    public ATRStructure setHistoricalBytes(byte[] historicalBytes) {
        Preconditions.checkForNull("historicalBytes", historicalBytes);
        Preconditions.checkRange("historicalBytes.length", historicalBytes.length, 0, 15);

        // Copied so later changes to the caller's array cannot alter K in T0 or the TCK.
        this.historicalBytes = historicalBytes.clone();
        return this;
    }

    /**
     * Returns this ATRStructure as a ATR byte array.
     * The ATR is first written to a buffer. If a TCK is required it is calculated by XORing all the bytes
     * written so far, starting from the T0 byte, and appended to the buffer. Then the buffer is flipped and
     * the ATR content is retrieved.
     *
     * @return this ATRStructure as a byte array
     */
    public byte[] toByteArray() {
        // 32 bytes is the ISO 7816-3 ATR maximum. Enough groups with every byte set plus
        // historical bytes would overflow this buffer and throw BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(32);
        buffer.put((byte) ts);
        buffer.put((byte) getT0());

        // Order within a group must be TA, TB, TC, TD, matching the Y bits that announce them in
        // T0 or the previous TD.
        for (InterfaceBytes interfaceBytes = this.interfaceBytes; interfaceBytes != null; interfaceBytes = interfaceBytes.getNextInterfaceBytes()) {
            if (interfaceBytes.isTAPresent()) {
                buffer.put((byte) interfaceBytes.getTA());
            }
            if (interfaceBytes.isTBPresent()) {
                buffer.put((byte) interfaceBytes.getTB());
            }
            if (interfaceBytes.isTCPresent()) {
                buffer.put((byte) interfaceBytes.getTC());
            }
            if (interfaceBytes.isTDPresent()) {
                buffer.put((byte) interfaceBytes.getTD());
            }
        }

        buffer.put(historicalBytes);
        // TCK is written only when some protocol other than T=0 is indicated; an ATR offering only
        // T=0 carries no check byte.
        if (!isOnlyT0Offered()) {
            // Must run before flip, since the buffer version of calculateTCK reads up to the
            // current position.
            buffer.put(calculateTCK(buffer));
        }
        buffer.flip();

        byte[] result = new byte[buffer.limit()];
        buffer.get(result);
        return result;
    }

    @Override
    public String toString() {
        ToStringSupport builder = new ToStringSupport("ATR");

        builder.addField("TS", HexStrings.toHexString((byte) getTS()));
        builder.addField("T0", HexStrings.toHexString((byte) getT0()));

        for (InterfaceBytes interfaceBytes = this.interfaceBytes; interfaceBytes != null; interfaceBytes = interfaceBytes.getNextInterfaceBytes()) {
            builder.addField(interfaceBytes);
        }

        if (historicalBytes.length > 0) {
            builder.addField(HexStrings.toHexString(historicalBytes));
        }

        if (!isOnlyT0Offered()) {
            // Uses the field-based calculateTCK, which matches the buffer version; for example
            // T0=0x80, TD1=0x01 gives TCK 0x81.
            builder.addField("TCK", HexStrings.toHexWord((byte) calculateTCK()));
        }

        return builder.getDescription();
    }

    /**
     * Calculates TCK (check byte) by Longitudinal Redundancy Check.
     * TCK is calculated by xoring all bytes from T0 up to the last historical byte.
     *
     * @return the calculated TCK value
     */
    private int calculateTCK() {
        // Starts at T0 because TS is excluded from the check byte; XOR of T0 through TCK then
        // equals 0.
        int tck = getT0();
        for (InterfaceBytes interfaceBytes = this.interfaceBytes; interfaceBytes != null; interfaceBytes = interfaceBytes.getNextInterfaceBytes()) {
            if (interfaceBytes.isTAPresent()) {
                tck ^= interfaceBytes.getTA();
            }
            if (interfaceBytes.isTBPresent()) {
                tck ^= interfaceBytes.getTB();
            }
            if (interfaceBytes.isTCPresent()) {
                tck ^= interfaceBytes.getTC();
            }
            if (interfaceBytes.isTDPresent()) {
                tck ^= interfaceBytes.getTD();
            }
        }

        for (byte b : historicalBytes) {
            // Masks to 0..255 so negative bytes do not sign-extend and set high bits in the int
            // result.
            tck ^= (b & 0xFF);
        }
        return tck;
    }

    /**
     * The count of interface bytes set on this ATRStructure.
     *
     * @return interface bytes count
     */
    int getInterfaceBytesCount() {
        return interfaceBytesCount;
    }

    /**
     * Gets the highest bits Y of either T0 (if i == 1) or TD(i-1) (if i > 1).
     * The value is 0 if there are no interface bytes at index i.
     *
     * @param i which Y byte is required 1 = Y{1} i.e. Y1
     * @return the Y value for i
     */
    private int getY(int i) {
        // Y(i) for an index beyond the last group is 0, meaning no interface bytes follow.
        if (i > interfaceBytesCount) {
            return 0;
        } else {
            return getInterfaceBytes(i).getY();
        }
    }

    /**
     * Gets an InterfaceBytes for a specific i value, creating it and any missing ones before it.
     *
     * @param i interfaceBytes index
     * @return interfaceBytes at index i
     */
    private InterfaceBytes getOrCreateInterfaceBytes(int i) {
        // Created lazily so an ATR with no interface bytes has a null list and emits none.
        if (interfaceBytes == null) {
            // There is always the first InterfaceBytes object.
            interfaceBytes = new InterfaceBytes(1);
        }

        // Find the required InterfaceBytes. Extend the list if required.
        InterfaceBytes interfaceBytes = this.interfaceBytes;
        for (int index = 2; index <= i; index++) {
            if (!interfaceBytes.hasNext()) {
                // There must exist a next but it does not. So create it.
                interfaceBytes.setNextInterfaceBytes(new InterfaceBytes(index));
            }
            interfaceBytes = interfaceBytes.getNextInterfaceBytes();
        }

        // The count only grows; no method shortens the list.
        interfaceBytesCount = Math.max(i, interfaceBytesCount);
        return interfaceBytes;
    }

    /**
     * Gets an InterfaceBytes for a specific i value.
     *
     * @param i interfaceBytes index
     * @return interfaceBytes at index i
     */
    private InterfaceBytes getInterfaceBytes(int i) {
        // Fails for i below 1, and for every i when no groups exist, because the range then is
        // 1..0.
        Preconditions.checkRange("i", i, 1, interfaceBytesCount);
        InterfaceBytes interfaceBytes = this.interfaceBytes;
        // The loop has an empty body; it just walks i-1 links.
        for (int index = 1; (index < i) && (interfaceBytes != null); interfaceBytes = interfaceBytes.getNextInterfaceBytes(), index++) ;
        Preconditions.checkState(interfaceBytes != null, "Unexpected null InterfaceBytes");
        return interfaceBytes;
    }

    /**
     * Checks if only T=0 is offered by this ATRStructure.
     * This is the case if either there is no TD1 or if all TD values have t = 0.
     *
     * @return true if only T=0 is offered
     */
    private boolean isOnlyT0Offered() {
        // If TD1 is absent => only T0 offered
        if (getTD(1) == ABSENT) {
            return true;
        } else {
            // Make sure all types are T0 (i.e. type 0)
            for (InterfaceBytes interfaceBytes = this.interfaceBytes; interfaceBytes != null; interfaceBytes = interfaceBytes.getNextInterfaceBytes()) {
                // Any single nonzero protocol type anywhere in the chain makes TCK required.
                if (interfaceBytes.isTDPresent() && (interfaceBytes.getTDType() != 0)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Calculates the TCK (Check Byte) for the supplied atrBuffer.
     * The byte buffer position is assumed to be at the position where TCK is to be appended.
     * Therefore the TCK is calculated by iterating from the first (1) element to the previous position.
     *
     * @param atrBuffer the buffer up to (not including) the position where TCK is to be appended.
     * @return the calculated TCK byte
     */
    private static byte calculateTCK(ByteBuffer atrBuffer) {
        byte tck = 0x00;
        // Starts at index 1 to skip TS, which sits at 0; the byte at the current position is
        // excluded.
        for (int i = 1; i < (atrBuffer.position()); i++) {
            tck ^= atrBuffer.get(i);
        }
        return tck;
    }

    /**
     * The group of TAi, TBi, TCi and TDi for one index i. Each element of the group is optional.
     * The elements of this grouping should be set using the setXX() methods.
     * After creating this and not invoking an setXX() ABSENT will be returned.
     * Each setXX() method sets the value to that specified. If getXX() is invoked after a setXX() then the value supplied to
     * the setXX() call will be returned.
     */
    private static class InterfaceBytes {

        private final int index;

        private InterfaceBytes nextInterfaceBytes = null;
        /** Protocol parameters 1. Any TA value 0 to 255 is valid */
        private int tA = ABSENT;
        /** Protocol parameters 2. */
        private int tB = ABSENT;
        /** Protocol parameters 3. */
        private int tC = ABSENT;
        /** Protocol type T, the low four bits of TD. */
        private int tDType = ABSENT;

        InterfaceBytes(int index) {
            this.index = index;
        }

        void setNextInterfaceBytes(InterfaceBytes interfaceBytes) {
            this.nextInterfaceBytes = interfaceBytes;
            // A group with a successor must have a TD, so an unset type becomes T=0 while explicit
            // types are kept.
            tDType = (tDType == ABSENT) ? 0 : tDType;
        }

        InterfaceBytes getNextInterfaceBytes() {
            return this.nextInterfaceBytes;
        }

        /**
         * Gets TA value. Any TA value 0 to 255 is valid.
         *
         * @return the TA or ABSENT if not set
         */
        public int getTA() {
            return tA;
        }

        /**
         * Checks if TA is present
         *
         * @return if TA is present
         */
        public boolean isTAPresent() {
            return tA != ABSENT;
        }

        /**
         * Gets TB value.
         *
         * @return the TB or ABSENT if not set
         */
        public int getTB() {
            return tB;
        }

        /**
         * Returns true if TB is present, i.e. set using {@link #setTB(int)}
         *
         * @return true if TB present
         */
        public boolean isTBPresent() {
            return tB != ABSENT;
        }

        /**
         * Gets TC value.
         *
         * @return the TC or ABSENT if not set
         */
        public int getTC() {
            return tC;
        }

        /**
         * Returns true if TC is present, i.e. set using {@link #setTC(int)}
         *
         * @return true if TC present
         */
        public boolean isTCPresent() {
            return tC != ABSENT;
        }

        /**
         * Gets TD type value.
         *
         * @return the TD type or ABSENT if not set
         */
        public int getTDType() {
            return tDType;
        }

        /**
         * Returns true if TDType is present, i.e. set using {@link #setTypeT(int)}
         *
         * @return true if TD Type present
         */
        public boolean isTDTypePresent() {
            return tDType != ABSENT;
        }

        /**
         * Gets the TD byte value for this as the logical OR result of this getTDType() and getY() of the next interface (if present) or 0.
         * So ABSENT, if not present.
         *
         * @return TD byte representation
         */
        public int getTD() {
            // The high nibble is the next group's Y and the low nibble is this group's type. For
            // example, a type of 1 with the next group holding only TA gives 0x10 | 0x01 = 0x11.
            return isTDPresent() ? ((hasNext() ? nextInterfaceBytes.getY() : 0) | ((isTDTypePresent() ? getTDType() : 0))) : ABSENT;
        }

        /**
         * Returns true if TD is present, i.e. either TDType is present or the next interface is present.
         *
         * @return true if TD present
         */
        public boolean isTDPresent() {
            // A TD is also present when only a successor exists, since it must carry that
            // successor's Y bits.
            return isTDTypePresent() || hasNext();
        }

        /**
         * Gets the Y byte value for this interface i.e bits 5 to 8.
         *
         * @return Y byte representation
         */
        public int getY() {
            int y = 0;
            // Bits 0x10, 0x20, 0x40 and 0x80 flag TA, TB, TC and TD in that order.
            y = ByteUtils.setBits(y, 0x10, isTAPresent() ? 0x10 : 0);
            y = ByteUtils.setBits(y, 0x20, isTBPresent() ? 0x20 : 0);
            y = ByteUtils.setBits(y, 0x40, isTCPresent() ? 0x40 : 0);
            y = ByteUtils.setBits(y, 0x80, isTDPresent() ? 0x80 : 0);
            return y;
        }

        /**
         * Set the TA byte representation
         *
         * @param tA of this interface
         */
        public void setTA(int tA) {
            this.tA = tA;
        }

        /**
         * Set the TB byte representation
         *
         * @param tB of this interface
         */
        public void setTB(int tB) {
            this.tB = tB;
        }

        /**
         * Set the TC byte representation
         *
         * @param tC of this interface
         */
        public void setTC(int tC) {
            this.tC = tC;
        }

        /**
         * Set the protocol type T, the four least significant bits of this TD byte.
         *
         * @param t of this interface
         */
        public void setTypeT(int t) {
            this.tDType = t;
        }

        public boolean hasNext() {
            return nextInterfaceBytes != null;
        }

        @Override
        public String toString() {
            ToStringSupport builder = new ToStringSupport("");
            if (isTAPresent()) {
                builder.addField("TA" + index, ("0x" + HexStrings.toHexString((byte) getTA())));
            }
            if (isTBPresent()) {
                builder.addField("TB" + index, ("0x" + HexStrings.toHexString((byte) getTB())));
            }
            if (isTCPresent()) {
                builder.addField("TC" + index, ("0x" + HexStrings.toHexString((byte) getTC())));
            }
            if (isTDPresent()) {
                builder.addField("TD" + index, ("0x" + HexStrings.toHexString((byte) getTD())));
            }
            return builder.getDescription();
        }
    }
}
