package aspects.filesystem;

import aspects.structure.FieldType;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.basic.BasicBooleanHolder;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.TextCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.DeniedOperationException;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/*************************************************************************
 * This class represents an ISO 7816 Dedicated File.
 *
 * This DF implementation allows child Files to be
 * added as needed to simulate a File System.
 *************************************************************************/
public class DedicatedFile extends File implements Group {

    /**
    * Can find this DF, its children, its peers or its ancestors
    */
    public static final byte FIND_ANY = ByteUtils.toByte(0x01);

    /**
    * Can find immediate child DFs only
    */
    public static final byte FIND_CHILD_DF = ByteUtils.toByte(0x02);

    /**
    * Can find immediate child EFs only
    */
    public static final byte FIND_CHILD_EF = ByteUtils.toByte(0x03);
    
    /**
    * Can find immediate child Files of any type
    */
    public static final byte FIND_CHILD = ByteUtils.toByte(0x04);
    
    /**
    * reference to the name of the Dedicated File
    */
    private ByteFieldDI name;

    /**
    * the Files
    */
    private Vector<File> files = new Vector<File>();

    //////////////////////////////////////////////

    /**
     * Constructor to allow subtypes to
     * create objects that don't have a name.
     */
    protected DedicatedFile() { 
        name = null;
    }

    /**
     * Create an Dedicated File given a name.
     *
     * @param name The name of the Dedicated File.
     */
    public DedicatedFile(byte[] name) {
        configure(name);
    }

    /**
     * Create an Dedicated File given an ID and a name.
     * 
     * @param fileID
     * The desired File Identifier for the DF ( ISO 7816 FID)
     * 
     * @param name
     * The name of the Dedicated File.
     */
    public DedicatedFile(int fileID, byte[] name) {
        super(fileID);
        configure(name);
    }

    /**
    * Sets up the DF name, its display coding, the image,
    * the display name and the expand property.
    */
    private void configure(byte[] name)
    {	

        //////////////////////////////////////////////
        // the DF name must be 1 to 16 bytes long
        //////////////////////////////////////////////

        if (name != null) {
            if (name.length < 1 ||
                name.length > 16) {
                throw new IllegalArgumentException(
                    "Name length is not between 1 and 16 bytes inclusive");
            }
            
            ByteCoding coding = null;

            // set display to hex for any control characters
            for (int i = 0; i < name.length; i++) {
                // Any byte below 0x20 or above 0x80 switches the whole name to hex display. Java
                // bytes are signed, so 0x81 to 0xFF read as negative and fall under the first
                // test; for example the name 41 42 43 shows as text while 41 00 43 shows as hex.
                if (name[i] < ByteUtils.toByte(0x20) ||
                    name[i] > ByteUtils.toByte(0x80)) {
                    coding = NumericCoding.HEX;
                    break;
                }
            }
            if (coding == null) {
                coding = TextCoding.TEXT;
            }

            this.name = new ByteFieldDI(
                "Name",
                coding,
                name);
        }	
        else {
            this.name = null;
        }

        // The display name below falls back to the FID when there is no DF Name. The FID comes
        // from the superclass constructor, so it must already be set before configure runs.
        setImage(Item.DEFAULT_IMAGE, "com/cytador/iso7816/gui/filesystem/images/df.png");

        // display the DF name if defined, otherwise the FID
        setName((this.name == null ? 
            HexStrings.toHexWord(getFileID(),2) :
            this.name.toString()) + 
            " Dedicated File");

        setProperty(Group.EXPAND, BasicBooleanHolder.TRUE);
    }
    
    /**
    * Sets the name of this item.
    */
    @Override
    public void setName(String name) {
        super.setName(name);  
    }

    /**
     * Adds a child File at the end of this DF.
     */
    public void addFile(File child) throws DeniedOperationException {
        addFile(getNumberOfFiles(), child);
    }

    private void addFile(int index, File child) throws DeniedOperationException {

        // Children are kept in insertion order and index may equal the current count, which
        // appends at the end; any larger index or a negative one is rejected before any other
        // check.
        if (index < 0 || index > getNumberOfFiles()) {
            throw new IndexOutOfBoundsException("index supplied not valid");
        }
        else if (child == null) {
            throw new IllegalArgumentException("null child in addChildFile()");
        }
        else if (getFileID() != -1 & child.getFileID() != -1 & child.getFileID() == getFileID()) {
            throw new DeniedOperationException("child has same FID as this DF");
        }
        else if (child instanceof FileSystem || child.getFileID() == 0x3f00) {
            throw new DeniedOperationException("Cant add FileSystem to a dedicated File");
        }
        else if (child.getFileID() == -1 && child instanceof DedicatedFile) {
            DedicatedFile dedicatedChild = (DedicatedFile) child;
            // check to see if another DF with same DF Name exists
            for (Enumeration filesEnum = getFilesEnum(); filesEnum.hasMoreElements();) {
                File nextExistingChild = (File) filesEnum.nextElement();
                if (nextExistingChild.getFileID() == -1 && nextExistingChild instanceof DedicatedFile) {
                    DedicatedFile nextExistingDedicatedChild = (DedicatedFile) nextExistingChild;
                    if (Arrays.equals(nextExistingDedicatedChild.getDFName(), dedicatedChild.getDFName()))
                        throw new DeniedOperationException("child has same DF Name as another DF");
                }
            }
        }
        
        // do not allow duplicate FIDs
        if (child.getFileID() != -1 && findFile(FIND_ANY, child.getFileID()) != null) {
            throw new DeniedOperationException(
                "Already contains file with File ID = 0x" + 
                Integer.toHexString(child.getFileID()));
        }

        // if there is no clash, allow this.
        child.setParentItem(this);
        files.insertElementAt(child,index);

        // notify the GUI of the added file.
        acquireNotifier().fireItemInserted(this,child,index);
    }
    
    public void addItem(int index, Item item) throws DeniedOperationException {
        if (item == null) {
            throw new IllegalArgumentException("Can not add a null item");
        }
        else if (item instanceof File) {
            addFile(index,(File)item);
        }
        else {
            throw new DeniedOperationException();
        }
    }
    
    public Item getItem(int index) {
        return getFile(index);
    }
    
    public FieldType[] getSupportedFieldsOfChildren() {
        return new FieldType[] {Item.PRIMARY};
    }

	/**
	 * Children can never be removed once added; every call throws.
	 */
	public boolean removeItem(Item item) {
        throw new DeniedOperationException();
	}

    /**
     * Return the number of children
     *
     * @return  The number of children
     */
    public int size() {
        return getNumberOfFiles();
    }


    // Returns the file having the given SFI or return null if not found
    public ElementaryFile findElementaryFile(byte SFI) {
        for (int i = 0; i < this.size(); i++) {
            if (getItem(i) instanceof ElementaryFile) {
                ElementaryFile EF = (ElementaryFile)getItem(i);
                if (EF.getSFI() == SFI) {
                    return EF;
                }
            }
        }
        return null;
    }

    /**
    * Finds a file with the given FID using the findType
    * value.  See the description of the find types above for what does and 
    * doesn't count for each type of find.
    */
    public File findFile(byte findType, int FID) {
        //////////////////////////////////////////////////
        // FIND_ANY ( includes peers and parent DFs )
        //////////////////////////////////////////////////
        if (findType == FIND_ANY) {

            // first look at this object
            if (getFileID() == FID) {
                return this;
            }

            for (int i = 0; i < this.size(); i++)
            {
                // and then look at the children
                File currentFile = (File) getItem(i);
                int currentFileID = currentFile.getFileID();
                if (FID == currentFileID) {
                    return (currentFile);
                }
            }

            // The loop walks the parent's children from last to first, so this DF itself and its
            // siblings are all compared. numChildren reaching 0 ends the scan.
            if (getParentDF() != null) {
                // look at peers
                int numChildren = getParentDF().getNumberOfFiles();
                File currentFile = getParentDF();
                while (numChildren != 0) { // check to stop reading past parent
                    File currentChild = ((DedicatedFile) (currentFile)).getFile(numChildren - 1);
                    int currentFileID = currentChild.getFileID();
                    if (currentFileID == FID) {
                        return currentChild;
                    } else {
                        numChildren--;
                    }
                }
            }

            DedicatedFile localParent = getParentDF();
            while (localParent != null) {
                // examine the parent
                if (localParent.getFileID() == FID) {
                    return localParent;
                } else if (localParent == localParent.getParentDF()) {
                    break;
                } else {
                    localParent = localParent.getParentDF();
                }
            }
        } // end if (findType == FIND_ANY)

        //////////////////////////////////////////////////////////
        // ONLY LOOK IMMEDIATE CHILDREN FILES
        // FIND_CHILD_EF
        //////////////////////////////////////////////////////////
        if (findType == FIND_CHILD_EF) {
            for (int i = 0; i < this.size(); i++)
            {
                if (getItem(i) instanceof ElementaryFile) {
                    ElementaryFile EF = (ElementaryFile) getItem(i);
                    if (EF.getFileID() == FID)
                    {
                        return EF;
                    }
                }
            }
            return null;
        }

        ////////////////////////////////////////////////////////
        // ONLY LOOK FOR IMMEDIATE CHILDREN DFs.
        // FIND_CHILD_DF
        ///////////////////////////////////////////////////////
        if (findType == FIND_CHILD_DF) {
            for (int i = 0; i < this.size(); i++)
            {
                if (getItem(i) instanceof DedicatedFile) {
                    DedicatedFile DF = (DedicatedFile) getItem(i);
                    if (FID == DF.getFileID()) {
                        return DF;
                    }
                }
            }
        }

        /////////////////////////////////////////////////
        // FIND_CHILD : find any immediate child File
        /////////////////////////////////////////////////
        if (findType == FIND_CHILD) {
            for (int i = 0; i < this.size(); i++) {
                File currentFile = (File) getItem(i);
                if (currentFile.getFileID() == FID) {
                    return currentFile;
                }
            }
        }

        // An unknown findType, or a FIND_ANY search that found nothing anywhere, ends here with
        // null.
        return null;
    }

    /**
    * Returns the number of files under this one.
    */
    public int getNumberOfFiles() {
        return files.size();
    }


    /**
    * Returns an enumeration of files under this one.
    */
    public Enumeration getFilesEnum() {
        return files.elements();
    }


    /**
    * Returns a specific file based upon an index.
    */
    public File getFile(int childNum) {
        return files.elementAt(childNum);
    }


    /**
     * Returns the name of this Dedicated File
     *
     * @return the Name of the Dedicated File
     */
    public byte[] getDFName() { 
        if (name != null) {
            return name.toByteArray();
        }
        else {
            return null;
        }
    }

    /**
     * Return the string description of this object
     *
     * @return  A string description of the Dedicated File
     */
    public String toString() {
        return super.toString() + ", Name:" + name;
    }

    void checkSelectImpl(int param1, int param2, int commandLength)
    throws ISOException {
    
        // Only the low nibble of P2 may be used; any high-nibble bit is rejected with 6A86 before
        // the P1 length rules are checked.
        int firstFourBitsOfP2 = param2 & 0xF0;
        
        if (firstFourBitsOfP2 != 0x00) {
            // incorrect P1-P2
            throw new ISOException((short) 0x6A86);
        }

        // P2
        // param2 = 0x0C; return no FCI; param2 = 0x00, return FCI

        // for P1 00h, 08h and 09h a single data byte is a wrong length
        if (param1 == 0x00 ||
            param1 == 0x08 ||
            param1 == 0x09) {

            if (commandLength == 1) {
                throw new ISOException((short) 0x6700);
            }
        }
    }

    /**
    * Handles the Select command for this object (a DF).
    */
    byte [] selectImpl(int param1, int param2, int commandLength, DataItem data)
    throws ISOException
    {
        checkSelectImpl(param1, param2, commandLength);

        // A null data item counts as zero bytes, so a command with no data and a commandLength of
        // 0 passes this check.
        int length = (data != null) ? data.length() : 0;
        if (length != commandLength) {
            // wrong length
            throw new ISOException((short) 0x6700);
        }

        int firstSixBitsOfP1 = param1 & 0xFC;
        int lastTwoBitsOfP1 = param1 & 0x03; 
        int lastTwoBitsOfP2 = param2 & 0x03;
        int bitsThreeAndFourOfP2 = param2 & 0x0C;
        
        File foundFile = null;

        // Only P1 values whose upper six bits are 0x00, 0x04 or 0x08 set foundFile. Any other
        // value is rejected with 6A86.
        switch (firstSixBitsOfP1) {
            // select by File ID from Card level or DF level.
            case 0x00:
                foundFile = findByFID(lastTwoBitsOfP1, data);
            break;
            // select by DF Name from Card level
            case 0x04:
                foundFile = findByDFName(lastTwoBitsOfP1, lastTwoBitsOfP2, data);
            break;

            // select by path
            case 0x08:
                foundFile = findByPath(lastTwoBitsOfP1, data);
            break;
            default:
                // incorrect P1-P2
                throw new ISOException((short) 0x6A86);
        }

        // if access is allowed for the specific DF selected
        foundFile.checkSecurity();

        // make the found file the current one
        getCurrentContext().setCurrentFile(foundFile);
        
        // P2 bits 3 and 4 equal to 0x0C ask for no FCI. Any other value returns the found file's
        // FCI, but only when both it and this DF have one.
        if (bitsThreeAndFourOfP2 == 0x0C) { 
            // 0x0C means return no FCI
            return null;
        }
        else {
            if ((foundFile.getFCI() != null) && (getFCI() != null)) {
                return foundFile.getFCI().toByteArray();
            }
            else {
                return null;
            }
        } 
    }

    /**
    * Finds a File by given File ID, or the MF or parent DF.
    * @return found child, parent DF or this DF file
    */
    public File findByFID(int lastTwoBitsOfP1, DataItem data)
    throws ISOException {
        switch (lastTwoBitsOfP1) {
            // select EF, DF, or MF
            case 0x00:
                DedicatedFile masterFile;

                // No data or empty data selects the MF; otherwise exactly 2 bytes are needed, read
                // as the FID to search with FIND_ANY from this DF.
                if (data != null && (data == null || data.length() != 0)) {
                    if (data.length() == 2) {
                        File foundFile = findFile(FIND_ANY, Conversions.toInt(data.toByteArray()));
                        if (foundFile != null) {
                            return foundFile;
                        }
                        else {
                            throw new ISOException((short) 0x6A82);
                        }
                    }
                    else {
                        throw new ISOException((short) 0x6700);
                    }
                }
                else {
                    masterFile = getFileSystem();
                    if (masterFile != null) {
                        return (File)masterFile;
                    }
                    else {
                        throw new IllegalStateException("Dedicated File has no associated File System");
                    }
                }

            case 0x01:
                if (data != null && data.length() == 2) {
                    DedicatedFile foundFile = (DedicatedFile)findFile(FIND_CHILD_DF, Conversions.toInt(data.toByteArray()));
                    if (foundFile != null) {
                        return (File)foundFile;
                    }
                    else {
                        throw new ISOException((short) 0x6A82);
                    }
                }
                else {
                    throw new ISOException((short) 0x6700);
                }

            case 0x02:
                if (data != null && data.length() == 2) {
                    ElementaryFile foundFile = (ElementaryFile)findFile(FIND_CHILD_EF, Conversions.toInt(data.toByteArray()));
                    if (foundFile != null) {
                        return (File)foundFile;
                    }
                    else {
                        throw new ISOException((short) 0x6A82);
                    }
                }
                else {
                    throw new ISOException((short) 0x6700);
                }
            case 0x03:
                DedicatedFile parentFile;
                        
                // Selecting the parent DF takes no data; any data bytes give 6700, and at the top
                // of the tree, where there is no parent, the result is 6A82.
                if (data != null && data.length() != 0) {
                    throw new ISOException((short) 0x6700);
                }
                else {
                    parentFile = getParentDF();
                    if (parentFile != null) {
                        return (File)parentFile;
                    }
                    else {
                        throw new ISOException((short) 0x6A82);
                    }
                }
        }
        // Every value 0 to 3 returns or throws above, so this is reached only when the caller
        // passes more than the two low bits.
        throw new Error("Logic error in DedicatedFile.selectByFileID()");
    }

	/**
	* Finds a DF in the File System by given DF Name, passing the
	* last two bits of P2 on to the File System.
	*/
	public File findByDFName(int lastTwoBitsOfP1, int lastTwoBitsOfP2, DataItem data) throws ISOException {
	
		if (data == null) {
			throw new ISOException((short) 0x6700);
		}
		switch (lastTwoBitsOfP1) {	
			case 0x00:
				FileSystem masterFile = this.getFileSystem();
                if (masterFile != null) {
                    // The DF Name search always starts from the File System, not from this DF, and
                    // the P2 low bits are handed on unchanged.
                    DedicatedFile foundFile = masterFile.findDedicatedFile(data.toByteArray(), lastTwoBitsOfP2);
                    if (foundFile != null) {
					    return (File)foundFile;
                    } else {	
			            throw new ISOException((short) 0x6A82);
                    }
				}
				else {
					throw new IllegalStateException("Dedicated File has no associated File System");
				}
			case 0x01 :
			case 0x02 :
			case 0x03 :
				// function not supported
				throw new ISOException((short) 0x6A81);
			default:
				throw new Error("Logic error in DedicatedFile.selectByFileID()");
        }
	}

    /**
    * Finds a File by given Path, starting at the MF (P1 bits 00)
    * or at this DF (P1 bits 01).  Each step of the path except
    * the last must be a DF, otherwise SW '6A82' is returned.
    * @return the found file
    */
    public File findByPath(int lastTwoBitsOfP1, DataItem data)
    throws ISOException {

        // The data bytes are read as 2-byte FIDs. For example 3F 00 7F 10
        // gives the path 3F00 then 7F10.
        byte[] b = (data != null) ? data.toByteArray() : null;
        short[] fileIDArray = null;
        // the path must be made of whole 2-byte file IDs
        if (b != null && b.length != 0 && b.length % 2 == 0) {	
            fileIDArray = Conversions.toShortArray(b);
            DedicatedFile startDF = this;
            switch (lastTwoBitsOfP1) {
                case 0x00:
                    startDF = getFileSystem();
                    if (startDF == null) {
                        throw new IllegalStateException("Dedicated File has no associated File System");
                    }
                    break;
                case 0x01:
                    break;
                case 0x02:
                case 0x03:
                    throw new ISOException((short) 0x6A81);               
                default:
                    return null;
            }
            DedicatedFile searchingDF = startDF;
            File foundFile = null;
            // Each step searches with FIND_ANY from the DF reached so far, so a step can match a
            // sibling or an ancestor of that DF as well as a child. Only the last step may be an
            // EF.
            for (int i = 0; i < fileIDArray.length; i++) {	
                foundFile = searchingDF.findFile(FIND_ANY, (int)fileIDArray[i]);
                if (foundFile == null) {
                    throw new ISOException((short) 0x6A82);
                }
                else if (foundFile instanceof DedicatedFile) {
                    searchingDF = (DedicatedFile)foundFile;
                }
                else {
                    if (i != fileIDArray.length - 1) {
                        throw new ISOException((short) 0x6A82);
                    }
                }
            }
            return foundFile;
        }
        else {
            throw new ISOException((short) 0x6A82);
        }
    }

    public ElementaryFile findEFBySFI(int sfi)
    throws ISOException, IllegalArgumentException {
        // SFI 0 names the current EF and gives 6986 here. Values from 1 to 30 are looked up among
        // this DF's children, and 31 or more, or negative values, throw IllegalArgumentException
        // rather than an ISO status.
        if (sfi == 0x00) {
            throw new ISOException((short) 0x6986);
        }
        else if (sfi >= 0x01 && sfi <= 0x1E) {
            ElementaryFile ef = findElementaryFile((byte) sfi);
            if (ef != null) {
                return ef;
            } else {
                throw new ISOException((short) 0x6A82);
            }
        }
        else {
            throw new IllegalArgumentException("Invalid SFI");
        }
    }

    void checkReadBinaryImpl(int sfi, int offset, int length)
    throws ISOException {
        // Every SFI command below follows the same order. The EF is found and its security
        // checked, then the EF's own check runs with SFI 0 so that it works on itself without
        // passing the request back to this DF.
        ElementaryFile ef = findEFBySFI(sfi);
        ef.checkSecurity();
        ef.checkReadBinaryImpl(0x00, offset, length);
    }


    byte[] readBinaryImpl(int sfi, int offset, int length)
    throws ISOException {
        // The check runs before the current file changes, so a failed check leaves the current
        // file as it was.
        checkReadBinaryImpl(sfi, offset, length);
        ElementaryFile ef = findEFBySFI(sfi);
        getCurrentContext().setCurrentFile((File) ef);
        return ef.readBinaryImpl(0x00, offset, length);
    }

    void checkWriteBinaryImpl(int sfi, int offset, int length)
    throws ISOException {
        ElementaryFile ef = findEFBySFI(sfi);
        ef.checkSecurity();
        ef.checkWriteBinaryImpl(0x00, offset, length);
    }

    void writeBinaryImpl(int sfi, int offset, byte[] data)
    throws ISOException {
        // A null payload is treated as zero bytes so the length passed to the check is always
        // defined.
        if (data == null) {
            data = new byte[0];
        }
        checkWriteBinaryImpl(sfi, offset, data.length);
        ElementaryFile ef = findEFBySFI(sfi);
        getCurrentContext().setCurrentFile((File) ef);
        ef.writeBinaryImpl(0x00, offset, data);
    }

    void checkUpdateBinaryImpl(int sfi, int offset, int length)
    throws ISOException {
        ElementaryFile ef = findEFBySFI(sfi);
        ef.checkSecurity();
        ef.checkUpdateBinaryImpl(0x00, offset, length);
    }

    void updateBinaryImpl(int sfi, int offset, byte[] data)
    throws ISOException {
        if (data == null) {
            data = new byte[0];
        }
        checkUpdateBinaryImpl(sfi, offset, data.length);
        ElementaryFile ef = findEFBySFI(sfi);
        getCurrentContext().setCurrentFile((File) ef);
        ef.updateBinaryImpl(0x00, offset, data);
    }

    void checkEraseBinaryImpl(int sfi, int startOffset)
    throws ISOException {
        ElementaryFile ef = findEFBySFI(sfi);
        ef.checkSecurity();
        ef.checkEraseBinaryImpl(0x00,startOffset);
    }


    void eraseBinaryImpl(int sfi, int startOffset, DataItem endOffset)
    throws ISOException {
        checkEraseBinaryImpl(sfi, startOffset);
        ElementaryFile ef = findEFBySFI(sfi);
        getCurrentContext().setCurrentFile((File) ef);
        ef.eraseBinaryImpl(0x00, startOffset, endOffset);
    }

    void checkReadRecordImpl(int sfi, int p1, int usage, int length)
    throws ISOException {
        ElementaryFile ef = findEFBySFI(sfi);
        ef.checkSecurity();
        ef.checkReadRecordImpl(0x00, p1, usage, length);
    }

    byte[] readRecordImpl(int sfi, int p1, int usage, int length)
    throws ISOException {
        checkReadRecordImpl(sfi, p1, usage, length);
        ElementaryFile ef = findEFBySFI(sfi);
        getCurrentContext().setCurrentFile((File) ef);
        return ef.readRecordImpl(0x00, p1, usage, length);
    }


    void checkUpdateRecordImpl(int sfi, int p1, int usage, int length)
    throws ISOException {
        ElementaryFile ef = findEFBySFI(sfi);
        ef.checkSecurity();
        ef.checkUpdateRecordImpl(0x00, p1, usage, length);
    }

    void updateRecordImpl(int sfi, int p1, int usage, byte[] data)
    throws ISOException {
        if (data == null) {
            data = new byte[0];
        }
        checkUpdateRecordImpl(sfi, p1, usage, data.length);
        ElementaryFile ef = findEFBySFI(sfi);
        getCurrentContext().setCurrentFile((File) ef);
        ef.updateRecordImpl(0x00, p1, usage, data);
    }

    void checkWriteRecordImpl(int sfi,  int p1,  int usage, int length)
    throws ISOException {
        ElementaryFile ef = findEFBySFI(sfi);
        ef.checkSecurity();
        ef.checkWriteRecordImpl(0x00, p1, usage, length);
    }

    void writeRecordImpl(int sfi, int p1, int usage, byte[] data)
    throws ISOException {
        if (data == null) {
            data = new byte[0];
        }
        checkWriteRecordImpl(sfi, p1, usage, data.length);
        ElementaryFile ef = findEFBySFI(sfi);
        // Unlike the other write paths, this one does not make the EF the current file.
        ef.checkSecurity();
        ef.writeRecordImpl(0x00, p1, usage, data);
    }

    void checkAppendRecordImpl(int sfi, int length)
    throws ISOException {
        ElementaryFile ef = findEFBySFI(sfi);
        ef.checkSecurity();
        ef.checkAppendRecordImpl(0x00, length);
    }

    void appendRecordImpl(int sfi, byte[] data)
    throws ISOException {
        if (data == null) {
            data = new byte[0];
        }
        checkAppendRecordImpl(sfi, data.length);
        ElementaryFile ef = findEFBySFI(sfi);
        // As with write record, appending through an SFI does not change the current file.
        ef.checkSecurity();
        ef.appendRecordImpl(0x00, data);
    }

}
