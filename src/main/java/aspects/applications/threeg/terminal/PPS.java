/*
 * Holds a protocol and parameters selection request as PPSS, PPS0 and the optional PPS1 to PPS3,
 * and converts between these fields and bytes. The low nibble of PPS0 is the protocol, and bits
 * 0x10, 0x20 and 0x40 flag which optional bytes are present. The setters keep those flags in step,
 * and parsing reads them to find how many optional bytes follow. Serialising writes the present
 * bytes in order and ends with a checksum from ByteUtilities over all the earlier bytes.
 */
package aspects.applications.threeg.terminal;

public class PPS {

    /**
     * PPSS starts at 0xFF, the only value that data accepts.
     */
    private int ppss = 0xFF;
    private int pps0 = 0;
    private int pps1 = 0;
    private int pps2 = 0;
    private int pps3 = 0;

    public PPS() {

    }

    public PPS(final byte[] pps) {

        data(pps);
    }

    public PPS pps1(final int pps1) {

        this.pps1 = pps1 & 0xFF;
        // Setting a value also sets its presence bit in PPS0, so toByteArray will include it.
        pps0 |= 0x10;
        return this;
    }

    public PPS pps2(final int pps2) {

        this.pps2 = pps2 & 0xFF;
        pps0 |= 0x20;
        return this;
    }

    public PPS pps3(final int pps3) {

        this.pps3 = pps3 & 0xFF;
        pps0 |= 0x40;
        return this;
    }

    public PPS protocol(final int t) {

        final int tempT = t & 0xF;
        // Only the low four bits change and the presence bits are kept. For example, PPS0 0x10
        // with protocol(1) gives 0x11.
        pps0 = (pps0 & 0xF0) | tempT;
        return this;
    }

    public byte[] toByteArray() {

        // The size covers PPSS, PPS0 and the checksum, plus one byte for each flagged optional
        // field. For example, PPS0 0x11 gives 4 bytes.
        final byte[] byteArray = new byte[getRequiredSize()];

        byteArray[0] = (byte) ppss;
        byteArray[1] = (byte) pps0;

        int counter = 2;

        if(pps1Available()) {
            byteArray[counter] = (byte) pps1;
            counter += 1;
        }

        if(pps2Available()) {
            byteArray[counter] = (byte) pps2;
            counter += 1;
        }

        if(pps3Available()) {
            byteArray[counter] = (byte) pps3;
            counter += 1;
        }

        // By now counter points at the last slot, which is still zero. The checksum is taken over
        // every byte before it and stored there.
        final byte[] temp = new byte[byteArray.length - 1];

        System.arraycopy(byteArray, 0, temp, 0, temp.length);

        byteArray[counter] = ByteUtilities.generateChecksum(temp);
        
        return byteArray;
    }

    public PPS data(final byte[] data) {

        if(data == null) {
            throw new NullPointerException("Data provided is null.");
        }

        if(data.length < 2) {
            throw new IllegalArgumentException("Data not big enough to contain " +
                                               "valid PPS.");
        }

        final byte[] tempData = new byte[data.length];

        System.arraycopy(data, 0, tempData, 0, data.length);

        if((tempData[0] & 0xFF) != 0xFF) {
            throw new IllegalArgumentException("PPSS has to be 0xFF and isn't.");
        }

        ppss = 0xFF;

        protocol((tempData[1] & 0xF));

        // The whole PPS0 byte is taken as given, so its presence bits decide which optional bytes
        // are read next.
        pps0 = (tempData[1] & 0xFF);
        int counter = 2;

        // Each flagged byte must exist in the input, or an exception is thrown. Bytes after the
        // last flagged field are ignored.
        if (pps1Available()) {
            if (counter >= tempData.length) {
                throw new IllegalArgumentException("PPS0 says PPS1 available, " +
                                                   "but no data.");
            }

            pps1 = tempData[counter];
            counter += 1;
        }

        if (pps2Available()) {
            if (counter >= tempData.length) {
                throw new IllegalArgumentException("PPS0 says PPS2 available, " +
                                                   "but no data.");
            }

            pps2 = tempData[counter];
            counter += 1;
        }

        if (pps3Available()) {
            if (counter >= tempData.length) {
                throw new IllegalArgumentException("PPS0 says PPS3 available, " +
                                                   "but no data.");
            }

            pps3 = tempData[counter];
        }

        return this;
    }

    private boolean pps1Available() {

        if ((pps0 & 0x10) == 0x10) {
            return true;
        }

        return false;
    }

    private boolean pps2Available() {
        if ((pps0 & 0x20) == 0x20) {
            return true;
        }

        return false;

    }

    private boolean pps3Available() {
        if ((pps0 & 0x40) == 0x40) {
            return true;
        }

        return false;
    }

    private int getRequiredSize() {

        // The count starts at 3 for PPSS, PPS0 and the checksum.
        int counter = 3;

        if (pps1Available()) {
            counter += 1;
        }

        if (pps2Available()) {
            counter += 1;
        }

        if (pps3Available()) {
            counter += 1;
        }

        return counter;
    }
}
