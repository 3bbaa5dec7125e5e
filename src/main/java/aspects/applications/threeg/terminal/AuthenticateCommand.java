package aspects.applications.threeg.terminal;

import com.cytador.utilities.ByteUtils;

/**
 * ISO/IEC 7816-4 3G Command: Authenticate
 *
 */
public class AuthenticateCommand extends ThreeGCommand {

    private static String commandName = "Authenticate";

    // class
    private final static int INS_EVEN = 0x88;
    private final static int INS_ODD = 0x89;
    private static int CLA = 0x00;

// p2
    public final static int       GSM_CONTEXT = 0x80;
    public final static int   THREEG_CONTEXT = 0x81;
    public final static int VGCS_VBS_CONTEXT = 0x82;
    public final static int         GBA_CONTEXT = 0x84;
    public final static int        MBMS_CONTEXT = 0x85;
    public final static int LOCAL_KEY_ESTABLISHMENT_CONTEXT = 0x86;

    // P1 mask
    private final static int P1_MASK = 0xE0;

    public AuthenticateCommand() {
        // The default is even INS 0x88 in 3G context; the block methods switch to odd INS 0x89 and
        // never switch back.
        super(commandName, CLA, INS_EVEN, true);
        setP1(0x00);
        setP2(THREEG_CONTEXT);
    }

    /**
     * Sends the first block of data to the authentication application.
     *
     * @param sendData whether data is being sent.
     * @return this command for method chaining.
     */
    public AuthenticateCommand firstBlock(boolean sendData) {
        // P1 top bits 0x80 send the first block; 0xA0 asks for its response.
        configureOddInstructionCase(sendData, 0x80, 0xA0);
        return this;
    }

    /**
     * To send the next block of data to the authentication application.
     *
     * @param sendData whether data is being sent.
     * @return this command for method chaining.
     */
    public AuthenticateCommand nextBlock(boolean sendData) {
        configureOddInstructionCase(sendData, 0x00, 0x20);
        return this;
    }

    /**
     * To retransmit the previous block of data to the authentication application.
     * @param sendData whether data is being sent.
     * @return this command for method chaining.
     */
    public AuthenticateCommand retransmitPreviousBlock(boolean sendData) {
        configureOddInstructionCase(sendData, 0x40, 0x60);
        return this;
    }

    /**
     * Only the top three P1 bits (mask 0xE0) change, so the low bits survive. Bit 0x20 set means a
     * response read (case 2); clear means a data send (case 3).
     */
    private void configureOddInstructionCase(boolean sendData, int sendP1, int responseP1) {
        // odd instruction commands (ins = 89, case = 3 or 4)
        setIns(INS_ODD);
        if (sendData) {
            int p1 = ByteUtils.setBits(this.getP1(), P1_MASK, sendP1);
            setP1(p1);
            // A send carries command data and expects no response data, so Le goes.
            removeLe();        // for case 3 (command) instructions
            // case 3 data in sub commands
        } else {

            int p1 = ByteUtils.setBits(this.getP1(), P1_MASK, responseP1);
            setP1(p1);
            // case 2 instruction
            removeLc();// for case 2 (response) instructions
            removeCommandData();
            if (!hasResponseData()) {
                setLe(0);            // default Le
            }
        }
    }

    /**
     * Sets the context for this command to the GSM mode.
     *
     * @return this command for method chaining.
     */
    public AuthenticateCommand gsm() {
        setP2(GSM_CONTEXT);
        return this;
    }

    /**
     * Sets the context for this command to the 3G mode.
     *
     * @return this command for method chaining.
     */
    public AuthenticateCommand threeG() {
        setP2(THREEG_CONTEXT);
        return this;
    }

    /**
     * Sets the context for this command to the VGCS or VBS mode.
     *
     * @return this command for method chaining.
     */
    public AuthenticateCommand vgcsVbs() {
        setP2(VGCS_VBS_CONTEXT);
        return this;
    }

    /**
     * Sets the context for this command to the GBA mode.
     *
     * @return this command for method chaining.
     */
    public AuthenticateCommand gba() {
        setP2(GBA_CONTEXT);
        return this;
    }

   /**
    * Sets the context for this command to the MBMS mode.
    *
    * @return this command for method chaining.
    */
    public AuthenticateCommand mbms() {
       setP2(MBMS_CONTEXT);
        return this;
    }

    /**
     * Sets the context for this command to the Local Key Establishment mode.
     *
     * @return this command for method chaining.
     */
     public AuthenticateCommand localKeyEstablishment() {
        setP2(LOCAL_KEY_ESTABLISHMENT_CONTEXT);
        return this;
     }

    /**
     * Sets the context for this command to the supplied P2 value.
     *
     * @param context the context value.
     * @return this command for method chaining.
     */
     public AuthenticateCommand context(int context) {
        setP2(context);
        return this;
     }

     /**
      *  Set the command data block contents.
      *
      *  @param data the data.
      *  @return this command for method chaining.
      */
     public AuthenticateCommand data(byte[] data) {
         if (data == null) {
             throw new IllegalArgumentException("null data supplied");
         }
         // One Lc byte allows 1 to 255 data bytes.
         if (data.length < 1 || data.length > 255) {
             throw new IllegalArgumentException("data length " + data.length + " not in the range 1-255 bytes");
         }
         // With odd INS and P1 bit 0x20 set the command is a response read and may not carry data,
         // so firstBlock(true) or a similar call must come first.
         if (getIns() == INS_ODD && ByteUtils.isBitSet(getP1(), 0x20)) {
             // instruction is odd and authentication response data is to read
             throw new IllegalStateException("Authenticate Command is configured to read authentication response data.");
         }
         setCommandData(data);
         return this;
     }

    /**
     * Set the desired length of response data.
     *
     * @param le the length of response data in bytes.
     * @return this command for method chaining.
     */
     public AuthenticateCommand le(int le) {
         // Le is refused in odd-INS send mode, when P1 bit 0x20 is clear; the message text says
         // the opposite mode.
         if (getIns() == INS_ODD && !ByteUtils.isBitSet(getP1(), 0x20)) {
             throw new IllegalStateException("Authenticate Command is configured to read authentication response data.");
         }
         setLe(le);
         return this;
     }

     /**
      * Identifies the logical channel to be used.
      *
      * @param channel
      * @return this command for method chaining
      */
      public AuthenticateCommand channel(int channel) {
          setChannel(channel);
          return this;
      }





}
