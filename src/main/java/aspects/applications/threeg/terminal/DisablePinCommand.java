package aspects.applications.threeg.terminal;

/**
 * ISO/IEC 7816-4 3G Command: Disable PIN
 *
 *
 */
public class DisablePinCommand extends ThreeGCommand {
    private static String commandName = "Disable PIN";

    // class
    private static int INS = 0x26;
    private static int CLA = 0x00;

    // p2
    public final static int GLOBAL_REFERENCE_DATA = 0x00;
    public final static int SPECIFIC_REFERENCE_DATA = 0x80;

    // default PIN value
    private static final byte[] VALUE = {0x00,0x00,0x00,0x00,-0x01,-0x01,-0x01,-0x01};

    public DisablePinCommand() {
        super(commandName, CLA, INS, false);
        setP1(0x00);                    // default P1
        // P2 0x01 is global reference 1; bit 0x80 marks specific reference data.
        setP2(0x01);                     // P2
        // The default PIN value is 8 bytes.
        setCommandData(VALUE);
    }

    /**
     * Sets this command to use a global reference data.
     *
     * @return this command for method chaining.
     */
    public DisablePinCommand global() {
        int p2 = getP2() & 0xFF;
        setP2(p2 & 0x7F);
        return this;
    }

    /**
     * Sets this command to use a specific reference data.
     *
     * @return this command for method chaining.
     */
    public DisablePinCommand specific() {
        int p2 = getP2() & 0xFF;
        setP2(p2 | 0x80);
        return this;
    }

    /**
     * Sets the reference data number.
     *
     * @param number
     *            the reference data number. Valid values are 0x01 to
     *            0x1F.
     * @return this command for method chaining.
     */
    public DisablePinCommand reference(int number) {
        if (number < 1 || number > 0x1F) {
            throw new IllegalArgumentException("Reference data number not in range 0x01 to 0x1F");
        }
        int p2 = getP2() & 0xFF;
        // The top three P2 bits, including the 0x80 global/specific bit, are kept; the low five
        // bits take the number.
        setP2((p2 & 0xE0) | number);
        return this;
    }

    /**
     * Sets the PIN reference (P2).
     *
     * @param pin the PIN reference.
     * @return this command for method chaining.
     */
       public DisablePinCommand pin(int pin) {
           // This replaces the whole of P2 and, unlike EnablePinCommand.pin, does no range check.
           setP2(pin);
           return this;
       }

    /**
     * Set the replacement pin value.
     *
     * @param replacement
     * @return this command for method chaining.
     */
        public DisablePinCommand replacement(int replacement) {
            if (replacement < 1 || replacement > 0x1F) {
                throw new IllegalArgumentException("replacement value " + replacement + " not in the range 0x01-0x1F");
            }
            // Sets bit 0x80 of P1 together with a number from 1 to 31, for example 2 gives P1
            // 0x82.
            setP1(replacement | 0x80);
            return this;
        }
    
        /**
         * Sets the transmission format of the pin value such that an additional
         * value P1 is not transmitted.
         *
         * @return this command for method chaining.
         */
        public DisablePinCommand noReplacement() {
        	// P1 0 clears the replacement setting from replacement().
        	setP1(0x00);
        	return this;
        }

        /**
         * A pin value for disabling the pin.
         *
         * @param value
         * @return this command for method chaining
         * @throws IllegalArgumentException
         *             if <code>value == null</code> or <code>value.length</code>
         *             not in the range 4-8 bytes.
         */
        public DisablePinCommand value(byte[] value) {
            int length = (value != null) ? value.length : 0;
            if (length < 4 || length > 8) {
                throw new IllegalArgumentException("length of value" + length + " not in the range 4 - 8 bytes");
            }
             // pad the PIN value with 0xFF
            byte[] tempPin = new byte[8];
            System.arraycopy(value, 0, tempPin, 0, value.length);
            for (int i = value.length; i < 8; i++) {
                tempPin[i] = (byte) 0xFF;
            }
            setCommandData(tempPin);
            return this;
        }

    
        /**
         * Identifies the logical channel to be used.
         *
         * @param channel
         * @return this command for method chaining
         */
        public DisablePinCommand channel(int channel) {
            setChannel(channel);
            return this;
        }







}
