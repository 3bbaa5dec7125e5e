package aspects.applications.threeg.terminal;

/**
 * ISO/IEC 7816-4 3G Command: Enable PIN
 *
 *
 */
public class EnablePinCommand extends ThreeGCommand {
    private static String commandName = "Enable PIN";

    // class
    private static int INS = 0x28;
    private static int CLA = 0x00;

    // p2
    public final static int GLOBAL_REFERENCE_DATA = 0x00;
    public final static int SPECIFIC_REFERENCE_DATA = 0x80;

    // default PIN value
    private static final byte[] VALUE  = {0x00,0x00,0x00,0x00,-0x01,-0x01,-0x01,-0x01};

    public EnablePinCommand() {
        super(commandName, CLA, INS, false);
        setP1(0x00);
        setP2(0x01);
        // The default PIN data is 8 bytes with P2 0x01.
        setCommandData(VALUE);
    }

    /**
     * Sets this command to use a global reference data.
     *
     * @return this command for method chaining.
     */
    public EnablePinCommand global() {
        int p2 = getP2() & 0xFF;
        setP2(p2 & 0x7F);
        return this;
    }

    /**
     * Sets this command to use a specific reference data.
     *
     * @return this command for method chaining.
     */
    public EnablePinCommand specific() {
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
    public EnablePinCommand reference(int number) {
        if (number < 1 || number > 0x1F) {
            throw new IllegalArgumentException("reference data number value " + number + " not in the range 0x01-0x1F");
        }
        int p2 = getP2() & 0xFF;
        // Keeps the top three bits of P2, including bit 0x80, and replaces the low five with the
        // number.
        setP2((p2 & 0xE0) | number);
        return this;
    }

    /**
     * Sets the PIN reference (P2).
     *
     * @param pin the PIN reference, 0x01 to 0xFF.
     * @return this command for method chaining.
     */
       public EnablePinCommand pin(int pin) {
           // This replaces the whole of P2, so global and specific are then set by the value
           // itself.
           if (pin < 1 || pin > 255) {
               throw new IllegalArgumentException("pin value " + pin + " not in the range 0x01 - 0xFF");
           }
           setP2(pin);
           return this;
       }
    
        /**
         * A pin value for enabling the pin.
         *
         * @param value
         * @return this command for method chaining
         * @throws IllegalArgumentException
         *             if <code>value == null</code> or <code>value.length</code>
         *             not in the range 4-8 bytes.
         */
        public EnablePinCommand value(byte[] value) {
        	int length = (value != null) ? value.length : 0;
        	if (length < 4 || length > 8) {
                throw new IllegalArgumentException("Illegal length of value " + length);
            }
             // pad the PIN value with 0xFF
            byte[] tempPin = new byte[8];
            // Values shorter than 8 bytes are padded with 0xFF to the full 8 bytes.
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
            public EnablePinCommand channel(int channel) {
                setChannel(channel);
                return this;
            }

    
}
