package com.cytador.simulation.iso7816;

/**
 * <p>The ISOCommand represents a command APDU according to ISO7816 specification.
 * The Lc, command data and Le fields are optional.
 * <p>General structure of the ISO command:
 * <pre>
 * 1st byte	    2nd byte	 3rd byte	    4th byte	  5th byte	          Last byte
 * CLASS	    INS	         P1	            P2	          Lc	              Le
 * </pre>
 * When present, the Lc field specifies the length of the command data field.
 */
public interface ISOCommand {

    /**
     * @return the description for this command
     */
    String getName();

    /**
     * @return the CLA value
     */
    int getCla();

    /**
     * @return the INS value
     */
    int getIns();

    /**
     * @return the P1 value
     */
    int getP1();

    /**
     * @return the P2 value
     */
    int getP2();

    /**
     * @return the Lc value
     */
    int getLc();

    /**
     * @return the data associated during construction of this ISOCommand
     */
    byte[] getCommandData();

    /**
     * @return the Le value
     */
    int getLe();

    /**
     * @return if this command has associated command data
     */
    boolean hasCommandData();

    /**
     * @return if this command expects response data
     */
    boolean hasResponseData();

    /**
     * Transform this ISOCommand into its byte[] command APDU representation.  This version does not
     * use extended length; Lc and Le are each written as a single byte.
     *
     * @return the command APDU as a byte[]
     */
    default byte[] toByteArray() {

        // Header is CLA, INS, P1 and P2. For example, 3 data bytes plus Le gives 4+1+3+1 = 9
        // bytes.
        int capduLen = 4;
        if (hasCommandData()) {
            capduLen++;  // The Lc byte
            capduLen += getCommandData().length;
        }
        if (hasResponseData()) {
            capduLen++; // The Le byte
        }

        byte[] capdu = new byte[capduLen];
        int i = 0;
        capdu[i++] = (byte) (0xFF & getCla());
        capdu[i++] = (byte) (0xFF & getIns());
        capdu[i++] = (byte) (0xFF & getP1());
        capdu[i++] = (byte) (0xFF & getP2());
        if (hasCommandData()) {
            byte[] cmdData = getCommandData();
            // Writes getLc(), which may not equal the data length when autoLc was off.
            capdu[i++] = (byte) (0xFF & getLc());
            System.arraycopy(cmdData, 0, capdu, i, cmdData.length);
            i += cmdData.length;
        }
        if (hasResponseData()) {
            // Le 256 cannot be expressed here; 0 is written to mean the maximum in short form.
            capdu[i] = (byte) (0xFF & getLe());
        }

        return capdu;
    }

}
