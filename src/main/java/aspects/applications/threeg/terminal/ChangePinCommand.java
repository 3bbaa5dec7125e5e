package aspects.applications.threeg.terminal;

/**
 * ISO/IEC 7816-4 3G Command: Change PIN
 *
 */
public class ChangePinCommand extends ThreeGCommand {
    private static String commandName = "Change PIN";

    // class
    private static int INS = 0x24;
    private static int CLA = 0x00;

    // p2
    private static final int GLOBAL_REFERENCE_DATA = 0x00;
    private static final int SPECIFIC_REFERENCE_DATA = 0x80;

    // default PIN values
    private static final byte[] OLD_VALUE               = {0x00,0x00,0x00,0x00,-0x01,-0x01,-0x01,-0x01};
    private static final byte[] NEW_VALUE               = {0x00,0x00,0x00,0x00,-0x01,-0x01,-0x01,-0x01};

    public ChangePinCommand() {
        super(commandName, CLA, INS, false);
        setP1(0x00);                    // default P1
        setP2(0x01);                     // P2
        // The data holds 16 bytes: 8 for the old PIN, then 8 for the new PIN.
        setCommandData(getInitPINData());
    }

    private byte[] getInitPINData() {
        byte[] pinData = new byte[16];
        System.arraycopy(OLD_VALUE, 0, pinData, 0, 8);
        System.arraycopy(NEW_VALUE, 0, pinData, 8, 8);
        return pinData;
    }

    /**
     * Sets this command to use a global reference data.
     *
     * @return this command for method chaining.
     */
    public ChangePinCommand global() {
        // Masking to 0xFF drops any sign extension before bit 0x80 is cleared or set.
        int p2 = getP2() & 0xFF;
        setP2(p2 & 0x7F);
        return this;
    }

    /**
     * Sets this command to use a specific reference data.
     *
     * @return this command for method chaining.
     */
    public ChangePinCommand specific() {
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
    public ChangePinCommand reference(int number) {
        if (number < 1 || number > 0x1F) {
            throw new IllegalArgumentException("Reference data number not in range 0x01 to 0x1F");
        }
        int p2 = getP2() & 0xFF;
        // The top three bits of P2, including the global/specific bit 0x80, are kept; the low five
        // bits take the number.
        setP2((p2 & 0xE0) | number);
        return this;
    }

        /**
     * Sets the PIN reference (P2).
     *
     * @param pin the PIN reference, 0x01 to 0xFF.
     * @return this command for method chaining.
     */
       public ChangePinCommand pin(int pin) {
           // Unlike reference, this replaces the whole of P2, including the global/specific bit.
           if (pin < 1 || pin > 255) {
               throw new IllegalArgumentException("pin value " + pin + " not in the range 0x01 - 0xFF");
           }
           setP2(pin);
           return this;
       }

    /**
     * Pads the old PIN with 0xFF to 8 bytes. The new-PIN half is kept if the data is already 16
     * bytes; otherwise the default is used.
     */
    public ChangePinCommand oldValue(byte[] oldValue) {

        int length = (oldValue != null) ? oldValue.length : 0;
        if (length < 4 || length > 8) {
            throw new IllegalArgumentException("oldValue length " + length + " not in the range 4 - 8 bytes");
        }
         // old value padded with 0xFF, followed by the current new value
        byte[] tempArray = new byte[16];
        System.arraycopy(oldValue, 0, tempArray, 0, oldValue.length);
        // For example, {1,2,3,4} becomes {1,2,3,4,FF,FF,FF,FF}.
        for (int i = oldValue.length; i < 8; i++) {
            tempArray[i] = (byte) 0xFF;
        }
              int commandDataLength = getLengthOf(getCommandData());
              if (commandDataLength != 16) {
                  System.arraycopy(NEW_VALUE, 0, tempArray, 8, 8);
              } else {
                  System.arraycopy(getCommandData(), 8, tempArray, 8, 8);
              }
          setCommandData(tempArray);
          return this;
    }

    
    /**
     * Pads the new PIN with 0xFF into bytes 8 to 15; bytes 0 to 7 come from the current data.
     */
    public ChangePinCommand newValue(byte[] newValue) {
        int length = (newValue != null) ? newValue.length : 0;
        if (length < 4 || length > 8) {
            throw new IllegalArgumentException("newValue length " + length + " not in the range 4-8 bytes");
        }
        // current old value, followed by the new value padded with 0xFF
        byte[] tempArray = new byte[16];
        System.arraycopy(newValue, 0, tempArray, 8, newValue.length);
        for (int i = newValue.length; i < 8; i++) {
            tempArray[i + 8] = (byte) 0xFF;
        }
              int commandDataLength = getLengthOf(getCommandData());
              if (commandDataLength != 16) {
                  System.arraycopy(OLD_VALUE, 0, tempArray, 0, 8);
              } else {
                  System.arraycopy(getCommandData(), 0, tempArray, 0, 8);
              }
              // This copies bytes 0 to 7 from the current data again, whatever its length; data
              // shorter than 8 bytes makes arraycopy throw.
              System.arraycopy(getCommandData(), 0, tempArray, 0, 8);
          setCommandData(tempArray);
          return this;

    }

        private int getLengthOf(final byte[] array) {
           return (array != null) ? array.length : 0;
       }

       /**
        * Identifies the logical channel to be used.
        *
        * @param channel
        * @return this command for method chaining
        */
       public ChangePinCommand channel(int channel) {
           setChannel(channel);
           return this;
       }


}
