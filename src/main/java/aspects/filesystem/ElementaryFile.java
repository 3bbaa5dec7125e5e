package aspects.filesystem;

import aspects.structure.data.DataItem;

/**
 * An EF takes part in the tree through its parent DF. Commands that name an SFI are passed up to
 * that DF, which looks the SFI up among its own children and then calls back into the chosen EF
 * with SFI 0.
 */
public abstract class ElementaryFile extends File {

    //////////////////////////////////////////////
    /**
    * The SFI of this file ( 1 - 30 ) or -1 if no SFI
    * is associated with this file.
    */
    private int sfi = -1;

    /**
     * A flag to indicate that a file contains
     * dummy data only
     */
    private boolean dummyData = false;

    //////////////////////////////////////////////

    /**
    * Constructs the Elementary File with a given
    * file ID without SFI.  The child class should setup the FCP.
    */
    public ElementaryFile(int fileID) {
        super(fileID);
    }

    //////////////////////////////////////////////

    /**
    * Constructs the Elementary File with a given file ID AND
    * the SFI.  The child class should setup the FCP.  The SFI
    * should match the SFI in the FCP.
    *
    * @param fileID The file ID of this file
    * @param sfi the SFI which should correspond to the SFI the FCP.
    */
    public ElementaryFile(int fileID, int sfi) {
        super(fileID);
        if (sfi < 1 || sfi > 30) {
            throw new IllegalArgumentException("Invalid SFI " + sfi);
        }

        this.sfi = sfi;
    }
    //////////////////////////////////////////////

    /**
    * Constructs the Elementary File with a given file ID AND
    * the SFI.  The child class should setup the FCP.  The SFI
    * should match the SFI in the FCP, if hasSFI is true
    *
    * @param fileID The file ID of this file
    * @param hasSfi Whether the ElementaryFile has an SFI.  If
    * hasSfi is true, then the SFI will be the last 5 bits of the FID.
    * If the last 5 bits of the FID is not SFI (1..30) then
    * the constructor will throw an exception.
    */
    public ElementaryFile(int fileID, boolean hasSfi) {
        super(fileID);
        if (hasSfi) { 
            // The SFI is taken from the low 5 bits of the FID. For example FID 0x0103 gives SFI 3,
            // while FID 0x011F gives 31 and is rejected, as is 0x0120, which gives 0.
            sfi = getFileID() & 0x1F;
            if (sfi < 1 || sfi > 30) {
                throw new IllegalArgumentException("Invalid SFI " + sfi);
            }
        }
    }

    /**
    * Get the Short File Identifier of this file (if any).
    * This SFI is used to refer to the file without explicitly
    * knowing its name.
    *
    * @return the SFI of the file, or -1 if the file does not have an SFI.
    */
    public int getSFI()  {
        return sfi;
    }

    //////////////////////////////////////////////

    /**
    * Return whether this ElementaryFile has an associated SFI
    */
    public boolean hasSFI() {

        boolean retVal = 
            sfi != -1;
        return retVal;

    }

    public boolean hasDefaultSFI() {

        // An EF built with hasSfi true always reports true here. An EF without an SFI can also
        // report true if its FID's low 5 bits happen to equal 0x1F, because -1 is never equal to a
        // masked value, so it reports false in that case.
        boolean retVal = 
            sfi == (0x1F & getFileID());

        return retVal;

    }

    /**
     * Get the String representation of this ElementaryFile.  This will include SFI.
     */
    public String toString() {
        return super.toString() + ", SFI=" + getSFI();
    }

    // SELECT COMMAND
    // delegate all select commands to the current DF

    void checkSelectImpl(int param1, int param2, int commandLength)
    throws ISOException {
        // Select is always handled by the current DF of the context, not by this EF or its parent.
        getCurrentContext().getCurrentDedicatedFile().checkSelectImpl(param1, param2, commandLength);
    }

    byte [] selectImpl(int param1, int param2, int commandLength, DataItem data)
    throws ISOException {
        return getCurrentContext().getCurrentDedicatedFile().selectImpl(param1, param2, commandLength, data);
    }

    //////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    // READ BINARY
    /////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    void checkReadBinaryImpl(int sfi, int offset, int length)
    throws ISOException {
        // SFI 0 addresses the current EF and 0x1F is reserved, so both end in 6981 here as well.
        // Only 1 to 30 reach the parent DF, which finds the EF by SFI and calls back with SFI 0.
        if (isValidSFI(sfi)) {
            getParentDF().checkReadBinaryImpl(sfi, offset, length);
        }
        else {
            // command incompatible with file structure
            throw new ISOException((short) 0x6981);
        }
    }


    byte[] readBinaryImpl(int sfi, int offset, int length)
    throws ISOException {
        if (isValidSFI(sfi)) {
            return getParentDF().readBinaryImpl(sfi, offset, length);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    /////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    // WRITE BINARY
    /////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    void checkWriteBinaryImpl(int sfi, int offset, int length)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().checkWriteBinaryImpl(sfi, offset, length);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    void writeBinaryImpl(int sfi, int offset, byte[] data)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().writeBinaryImpl(sfi, offset, data);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }


    /////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    // UPDATE BINARY
    /////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    void checkUpdateBinaryImpl(int sfi, int offset, int length)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().checkUpdateBinaryImpl(sfi, offset, length);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }


    void updateBinaryImpl(int sfi, int offset, byte[] data)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().updateBinaryImpl(sfi, offset, data);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    // ERASE  BINARY
    ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
    void checkEraseBinaryImpl(int sfi, int startOffset)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().checkEraseBinaryImpl(sfi, startOffset);
        }
        else {
            throw new ISOException((short) 0x6981);
        }

    }

    void eraseBinaryImpl(int sfi, int startOffset, DataItem endOffset)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().eraseBinaryImpl(sfi, startOffset, endOffset);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    // READ RECORD
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////
    void checkReadRecordImpl(int sfi, int p1, int usage, int length)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().checkReadRecordImpl(sfi, p1,usage, length);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    byte[] readRecordImpl(int sfi, int p1, int usage, int length)
    throws ISOException {
        if (isValidSFI(sfi)) {
            return getParentDF().readRecordImpl(sfi, p1, usage, length);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    /////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    // WRITE RECORD
    /////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////
    void writeRecordImpl(int sfi, int p1, int usage, byte[] data)
    throws ISOException {
        // The parent's write record checks security but does not make the EF the current file.
        if (isValidSFI(sfi)) {
            getParentDF().writeRecordImpl(sfi, p1, usage, data);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    void checkWriteRecordImpl(int sfi,  int p1,  int usage, int length)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().checkWriteRecordImpl(sfi, p1, usage, length);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    /////////////////////////////////////////////////////////////////
    // UPDATE RECORD
    /////////////////////////////////////////////////////////////////
    void checkUpdateRecordImpl(int sfi,  int p1,  int usage, int length)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().checkUpdateRecordImpl(sfi, p1, usage, length);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    void updateRecordImpl(int sfi, int p1, int usage, byte[] data)
    throws ISOException {
        if (isValidSFI(sfi)) {
            getParentDF().updateRecordImpl(sfi, p1, usage, data);
        }
        else {
            throw new ISOException((short) 0x6981);
        }
    }

    ///////////////////////////////////////////////
    protected static boolean isCurrentEF(int sfi) {
        // test for 0x00
        return (sfi == 0x00);
    }

    protected static boolean isValidSFI(int sfi) {
        // test for 0x01 - 0x1E
        return (sfi >= 0x01 && sfi <= 0x1E);
    }

    protected static boolean isInvalidSFI(int sfi) {
        // test for 0x1F 
        return (sfi == 0x1F);
    }

    /**
     * Returns whether this file contains dummy data
     * rather than real data.
     */
    public boolean isDummyData() {
        return dummyData;
    }

    /**
     * Set whether the file will return real (dummyData = false)
     * or dummy (dummyData = true) data.
     */
    public void setDummyData(boolean dummyData) {
        this.dummyData = dummyData;
    }

}
