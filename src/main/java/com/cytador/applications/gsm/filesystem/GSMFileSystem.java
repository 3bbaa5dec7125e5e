/*
 * Keeps a tree of GSMFile objects rooted at masterFile, plus card-wide settings, and converts both
 * between two formats: a binary image and a line-based text definition. Each loader replaces
 * masterFile and the settings it reads. A load must therefore come before select, reset, the
 * writers or the two response builders, all of which use masterFile or currentFile. select and
 * reset move currentFile. The response builders encode the current file with the same bit layouts
 * the image writer uses. The recursive image reader and writer share scratch fields such as offset
 * and totalChildren.
 */
package com.cytador.applications.gsm.filesystem;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The read and write entry points are synchronized on the instance, so a load and a save cannot
 * interleave. select, reset and the response builders are not synchronized, and they read
 * currentFile directly.
 */
public class GSMFileSystem
{
/**
 * Set by the constructor and replaced by the path given to readIMGFile; no other use appears here.
 */
String name;

/**
 * Holds the byte count of the last image read, and then of the image written by the most recent
 * writeIMGFilePass. The second write pass puts the first pass's count into the header.
 */
int    IMGFileSize             = 0;

/**
 * Capacity of ATRData. The image always reserves this many ATR bytes, and the writer pads with
 * zeros after ATRLength.
 */
int    maximumATRLength        = 33;
/**
 * Number of valid leading entries in ATRData. It comes from header byte 8 of an image, or from the
 * count of hex tokens on an IDF ATR line.
 */
public int    ATRLength               = 0;
public int[]  ATRData                 = new int[maximumATRLength];

/**
 * Sixteen values written as hex in the IDF Ki section. The image writer puts sixteen zeros in the
 * matching header position and the image reader skips those bytes, so these values are not carried
 * through an image.
 */
public int[]  Ki                      = new int[16];
/**
 * A bit set of 4, 2 and 1, described in the IDF header comments. In the image it travels as bits
 * 0x01, 0x04 and 0x08 of the terminal characteristics byte.
 */
public int    clockStopMode           = 4;
public SupplyVoltageIndication supplyVoltageIndication    = SupplyVoltageIndication.SIM_3V_TECHNOLOGY;
/**
 * Only 4 and 8 come back from an image. The characteristics bit 0x02 is set exactly when this is
 * 4, and a clear bit reads back as 8.
 */
public int    algorithmFrequency      = 4;
/**
 * Reset by reset(), which then calls setLevel(1, true) on it when CHV1Enabled is set; nothing else
 * here touches it.
 */
public GSMFileAccessControl access    = new GSMFileAccessControl();

/**
 * In the image, each Initialised flag shares one byte with its attempt count: 0x80 is the flag and
 * the low four bits are the count. CHV1Enabled is carried as the inverse of bit 0x80 of the
 * terminal characteristics byte.
 */
public boolean CHV1Initialised         = false;
public boolean CHV1Enabled             = true;
public int     CHV1AttemptsRemaining   = 0;
/**
 * The four Value arrays each have eight entries and are read and written only by the IDF code. The
 * image reader never fills them, and the image writer emits fixed bytes rather than these.
 */
public int[]   CHV1Value               = { 0x30, 0x30, 0x30, 0x30, 0xFF, 0xFF, 0xFF, 0xFF };

public boolean CHV2Initialised         = false;
public int     CHV2AttemptsRemaining   = 0;
public int[]   CHV2Value               = { 0x32, 0x32, 0x32, 0x32, 0xFF, 0xFF, 0xFF, 0xFF };

/**
 * Filled from 'Define UNBLOCK CHV1' and 'Define UNBLOCK CHV2' sections, and from the second and
 * fourth CHV bytes of an image DF whose ID is 0x3F00.
 */
public boolean UCHV1Initialised       = false;
public int     UCHV1AttemptsRemaining = 0;
public int[]   UCHV1Value             = { 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31 };

public boolean UCHV2Initialised       = false;
public int     UCHV2AttemptsRemaining = 0;
public int[]   UCHV2Value             = { 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32 };

/**
 * Null until a loader runs; readIMGFile and readIDFFile each build a new root.
 */
public GSMFile masterFile             = null;

/**
 * Copied from image header byte 4 and written back to the same place; nothing else here reads it.
 */
int    alphaTagSize            = 12;

// IMG/IDF file input and output state
DataOutputStream out;
/**
 * Output chain for the IDF writer. getOutIDF opens outFile and wraps it in outBuff and outIFD.
 * writeIDFFile closes all three and sets outIFD to null so that the next call opens a new file.
 */
PrintStream      outIFD     = null;
FileOutputStream outFile    = null;
BufferedOutputStream outBuff    = null;
/**
 * The whole image as unsigned values from 0 to 255, indexed by the block offsets the reader
 * follows.
 */
int[]            fileContent;
/**
 * Scratch values shared by the recursive reader and writer. Every recursive call overwrites them,
 * so each use re-reads them from the data instead of keeping them across a call.
 */
int              offset;
int              offsetLow;
int              offsetHigh;
/**
 * Number of child-reference slots in the DF block being handled, either 24 or 48. Recursion
 * overwrites it too.
 */
int              totalChildren;
/**
 * Image indexes of blocks already parsed in this load. A reference to one of these is skipped, so
 * a repeated or circular reference can neither build a file twice nor recurse without end.
 */
private Set<Integer> readFileOffsets = new HashSet<Integer>();

/**
 * Cleared at the start of readIMGFile and set only when it finishes without error; readIDFFile
 * does not touch it.
 */
public boolean valid                = false;

Integer format               = new Integer(0);

// SIM File System
public GSMFile currentFile          = null;
/**
 * -1 means no record has been chosen. reset and every successful select put it back to -1.
 */
public int     currentRecord        = -1;

/**
 * Recreated on every readIDFFile call; logError relies on that call having created it.
 */
private List<String> errorLog;

/**
 * Only records the name; masterFile stays null until a loader runs.
 */
public GSMFileSystem ( String fileSystemName )
{
    this.name                  = fileSystemName;
}

/**
 * Moves back to the root with no record chosen, resets access and, only when CHV1Enabled is set,
 * calls access.setLevel(1, true). Without a loaded tree, currentFile becomes null.
 */
public void reset ( )
{
    currentFile =           masterFile;
    currentRecord =         -1;
    access.reset();
    if ( CHV1Enabled ) access.setLevel ( 1, true );
}

/**
 * Makes the file with this ID current. An ID whose high byte is 0x3F is compared only with the
 * root's ID: 0x3F00 selects the root, while 0x3F01 fails without any search. Every other ID, such
 * as 0x7F20, is passed to masterFile.searchFileID. On failure, currentFile and currentRecord are
 * left as they were and false is returned.
 */
public boolean select ( int ID )
{
    GSMFile tempFile = null;
    if ( ( ID & 0xFF00 ) == 0x3F00 )
    {
        if ( ID == masterFile.ID )
            tempFile = masterFile;
    }
    else
        tempFile = masterFile.searchFileID( ID );
    if ( tempFile != null )
    {
        currentFile =   tempFile;
        currentRecord = -1;
    }
    return ( tempFile != null );
}

/**
 * Returns uppercase hex, zero-padded to four digits when length is 4 and to two when length is 2,
 * and never shortened. (0x3F, 4) gives 003F, (0xA, 2) gives 0A and (0x1FF, 2) gives 1FF. Any other
 * length returns the digits unpadded.
 */
String getHexString ( int i, int length )
{
    String s = Integer.toHexString ( i ).toUpperCase();
    int len = s.length();
    if ( ( length == 4 ) && ( len == 1 ) )
        return "000" + s;
    else
        if ( ( length == 4 ) && ( len == 2 ) )
            return "00" + s;
        else
            if ( ( length == 4 ) && ( len == 3 ) )
                return "0" + s;
            else
                if ( ( length == 2 ) && ( len == 1 ) )
                    return "0" + s;
                else
                    return s;
}

/**
 * Loads a binary image into a new tree and new settings. It returns 0 on success, -1 when the file
 * cannot be opened, -4 when the block reader reports failure, and -2 for any other exception,
 * including an index past the end of the data. valid becomes true only on the path that returns 0.
 */
public synchronized int readIMGFile ( String filename )
{
    int contentIndex = 0;
    valid = false;
    name = filename;
    try
    {
        FileInputStream IMGFile = new FileInputStream ( filename );
        // available() is taken as the whole file size, and one read call fills the buffer.
        IMGFileSize = IMGFile.available();
        byte[] tempContent = new byte[IMGFileSize];
        IMGFile.read ( tempContent );
        fileContent = new int[IMGFileSize];
        int i;
        // Masking turns each signed byte into 0 to 255; a byte of -1 becomes 255.
        for ( i = 0; i < IMGFileSize; i++ )
            fileContent[i] = tempContent[i] & 0xFF;
        IMGFile.close();
        // Header layout: bytes 0-3 are skipped, byte 4 is alphaTagSize, bytes 5-7 are skipped and
        // byte 8 is ATRLength. A fixed 33-byte ATR area follows, then 16 skipped bytes, then the
        // root offset at bytes 58 and 59.
        contentIndex += 4;
        alphaTagSize = fileContent[contentIndex++];
        contentIndex++;
        contentIndex++;
        contentIndex++;
        ATRLength = fileContent[contentIndex++];
        // An ATRLength above 33 overruns ATRData, and the load ends with -2.
        for ( i = 0; i < ATRLength; i++ )
            ATRData[i] = fileContent[contentIndex++];
        // Skips the rest of the ATR area, so the index reaches 9 + 33 = 42 whatever ATRLength is.
        // The 16 bytes after it bring the index to 58.
        for ( i = ATRLength; i < maximumATRLength; i++ )
            contentIndex++;
        contentIndex += 16;
        offsetLow = fileContent[contentIndex++];
        if ( offsetLow < 0 )
            offsetLow += 256;
        offsetHigh = fileContent[contentIndex++];
        if ( offsetHigh < 0 )
            offsetHigh += 256;
        // The offset is little-endian: bytes 0x34 then 0x62 give 0x6234, and subtracting 0x6000
        // gives array index 0x234.
        offset = ( offsetHigh << 8 ) + offsetLow;
        contentIndex = offset - 0x6000;
        readFileOffsets = new HashSet<Integer>();
        // The root block is marked as seen before descending, so a child slot that points back at
        // it is skipped.
        readFileOffsets.add ( contentIndex );
        // This ID is overwritten by the one stored in the root block itself.
        masterFile = new GSMFile ( 0x3F00, null );
        currentFile = masterFile;
        if ( ( readIMGFileProcessFile ( masterFile, contentIndex ) ) < 0 )
            return -4;
    }
    catch ( java.io.FileNotFoundException e1 )
    {
        System.out.println ( "Exception " + e1 );
        return -1;
    }
    catch ( Exception e2 )
    {
        System.out.println ( "Exception! " + e2 );
        return -2;
    }
    valid = true;
    return 0;
}

/**
 * Parses one block at contentIndex into file and, for a DF, recurses into each referenced child.
 * Layout: type at 0 (1 means DF), ID at 18-19, access bytes at 22-24, status at 25, and DF- or
 * EF-specific fields from 27. Every DF block rewrites the card-wide characteristics, so the last
 * DF visited decides them. It returns 0. Reading past the end of fileContent throws, and
 * readIMGFile turns that into -2.
 */
int readIMGFileProcessFile ( GSMFile file, int contentIndex )
{
    // File header -----------------------------------------------------------
    if ( fileContent[contentIndex++] == 1 )
        file.dedicated = true;        // File Type
    contentIndex += 13;               // Header fields not needed here
    contentIndex += 2;                // Unused
    contentIndex += 2;                // Data Length
    offsetLow = fileContent[contentIndex++];
    if ( offsetLow < 0 )
        offsetLow += 256;
    offsetHigh = fileContent[contentIndex++];
    if ( offsetHigh < 0 )
        offsetHigh += 256;
    // The ID is big-endian despite the variable names: 0x7F at byte 18 and 0x20 at byte 19 give
    // 0x7F20.
    file.ID = ( offsetLow << 8 ) + offsetHigh;
    System.out.println ( "Processing file " + file.ID );
    contentIndex++;     // File type (MF/DF/EF)
    contentIndex++;     // RFU
    int i = fileContent[contentIndex++]; // Access conditions: read/update
    if ( i < 0 )
        i += 256;
    // Each access byte holds two four-bit policies, high nibble first, so 0x15 gives read policy 1
    // and update policy 5.
    file.readPolicy = ( i >> 4 ) & 0xF;
    file.updatePolicy = i & 0xF;
    // Only the high nibble of this byte is used.
    i = fileContent[contentIndex++]; // Access conditions: increase
    if ( i < 0 )
        i += 256;
    file.increasePolicy = ( i >> 4 ) & 0xF;
    i = fileContent[contentIndex++]; // Access conditions: rehabilitate/invalidate
    if ( i < 0 )
        i += 256;
    file.rehabilitatePolicy = ( i >> 4 ) & 0xF;
    file.invalidatePolicy = i & 0xF;
    i = fileContent[contentIndex++]; // File status
    // Status bit 0x01 set means not invalidated, and bit 0x04 set means accessible when
    // invalidated. For example, 0x05 gives a valid, accessible file and 0x04 an invalidated one
    // that is still accessible.
    if ( ( i & 1 ) != 0 )
        file.invalidated = false;
    else
        file.invalidated = true;
    if ( ( i & 4 ) != 0 )
        file.accessibleWhenInvalidated = true;
    else
        file.accessibleWhenInvalidated = false;
    contentIndex++;     // File control parameter length
    if ( file.dedicated ) // DF
    {
        // Read terminal specific characteristics and other fields
        System.out.println ( "DF" );
        // In the terminal characteristics byte, 0x80 disables CHV1, 0x02 chooses frequency 4, and
        // 0x01, 0x04 and 0x08 map to clock stop bits 4, 2 and 1. Example: 0x07 gives CHV1 enabled,
        // frequency 4 and clockStopMode 4|2 = 6. The same byte is also handed to
        // SupplyVoltageIndication.decode.
        i = fileContent[contentIndex++];
        if ( ( i & 0x80 ) != 0 )
            CHV1Enabled = false;
        else
            CHV1Enabled = true;
        // 0x40 = RFU
        this.supplyVoltageIndication = SupplyVoltageIndication.decode ( i );
        // Rebuilt from zero, so no bits from a previously read DF survive.
        this.clockStopMode = 0;
        if ( ( i & 0x01 ) != 0 )
            clockStopMode = clockStopMode | 0x04;
        if ( ( i & 0x04 ) != 0 )
            clockStopMode = clockStopMode | 0x02;
        if ( ( i & 0x08 ) != 0 )
            clockStopMode = clockStopMode | 0x01;
        if ( ( i & 0x02 ) != 0 )
            algorithmFrequency = 4;
        else
            algorithmFrequency = 8;
        contentIndex++; // Number of DFs
        contentIndex++; // Number of EFs
        contentIndex++; // Length of DES3
        contentIndex++; // Length of DES6
        // Only a DF whose ID is 0x3F00 supplies the four CHV bytes; other DFs skip them. In each
        // byte, 0x80 marks the value as initialised and the low four bits are the attempts, so
        // 0x83 means initialised with 3 attempts. A clear 0x80 leaves the flag as it was.
        if ( file.ID == 0x3F00 )
        {
            i = fileContent[contentIndex++]; // CHV1
            if ( ( i & 0x80 ) != 0 )
                CHV1Initialised = true;
            CHV1AttemptsRemaining = i & 0x0F;
            i = fileContent[contentIndex++]; // Unblock CHV1
            if ( ( i & 0x80 ) != 0 )
                UCHV1Initialised = true;
            UCHV1AttemptsRemaining = i & 0x0F;
            i = fileContent[contentIndex++]; // CHV2
            if ( ( i & 0x80 ) != 0 )
                CHV2Initialised = true;
            CHV2AttemptsRemaining = i & 0x0F;
            i = fileContent[contentIndex++]; // Unblock CHV2
            if ( ( i & 0x80 ) != 0 )
                UCHV2Initialised = true;
            UCHV2AttemptsRemaining = i & 0x0F;
        }
        else
            contentIndex += 4;
        contentIndex++; // BDN behaviour flag
        contentIndex += 11; // Reserved Tags (0x84,0x88,0x8A,0x8B,0x8C,0xC4 )
        contentIndex++; // Reserved
        // File reference section
        i = fileContent[contentIndex++]; // Length of Section
        // A length byte of 0x30 selects 48 reference slots and any other value selects 24; the
        // writer stores 0x00 for 24.
        if ( i == 0x30 )
            totalChildren = 48;
        else
            totalChildren = 24;
        // Copied to a local because the recursive call below overwrites totalChildren.
        int childCount = totalChildren;
        // Each slot is two bytes, little-endian. Zero marks an empty slot; any other value minus
        // 0x6000 is the child block's index.
        for ( i = 0; i < childCount; i++ )
        {
            offsetLow = fileContent[contentIndex++];
            if ( offsetLow < 0 )
                offsetLow += 256;
            offsetHigh = fileContent[contentIndex++];
            if ( offsetHigh < 0 )
                offsetHigh += 256;
            offset = ( offsetHigh << 8 ) + offsetLow;
            if ( offset != 0 )
            {
                offset -= 0x6000;
                // add returns false for an index already parsed, so that reference produces no
                // child.
                if ( !readFileOffsets.add ( offset ) )
                    continue;
                // The child is attached before it is parsed, and its real ID is read from its own
                // block.
                GSMFile child = new GSMFile ( 0, file );
                file.addFile ( child );
                readIMGFileProcessFile ( child, offset );
            }
        }
    }
    else // EF
    {
        // Read structure and length/record/data
        i = fileContent[contentIndex++];
        // Structure byte: 0 is transparent, 3 is cyclic and also linear, and any other non-zero
        // value is linear fixed.
        if ( i != 0 )
            file.linear = true;
        if ( i == 3 )
            file.cyclic = true;
        // For linear files this byte is the record size; a transparent file replaces it below with
        // a two-byte length.
        file.recordSize = fileContent[contentIndex++]; // Total Length/Record Size
        contentIndex++; // Reserved Tag 0x9C
        if ( file.linear )
        {
            contentIndex++; // Maximum Record Size
            // Records lie back to back, each recordSize bytes long, so 3 records of 10 bytes take
            // 30 bytes.
            int totalRecords = fileContent[contentIndex++]; // Number of records
            // Read in the records
            for ( i = 0; i < totalRecords; i++ )
            {
                int[] recordContent = new int[file.recordSize];
                for ( int byteIndex = 0; byteIndex < file.recordSize;
                byteIndex++ )
                {
                    recordContent[byteIndex] = fileContent[contentIndex++];
                }
                file.appendRecord ( recordContent );
            }
        }
        else
        {
            offsetLow = fileContent[contentIndex++]; // Maximum Data Size
            if ( offsetLow < 0 )
                offsetLow += 256;
            offsetHigh = fileContent[contentIndex++];
            if ( offsetHigh < 0 )
                offsetHigh += 256;
            // This length is little-endian, unlike the big-endian data length in the block header:
            // 0x2C then 0x01 gives 300.
            file.recordSize = ( offsetHigh << 8 ) + offsetLow;
            // A zero length becomes recordSize 1 with a single 0 byte, so the file still has a
            // record 0.
            if ( file.recordSize == 0 )
            {
                // Empty file: store a single zero byte
                file.recordSize = 1;
                int[] recordContent = new int[file.recordSize];
                recordContent[0] = 0;
                file.appendRecord ( recordContent );
            }
            else
            {
                // Read in the record
                int[] recordContent = new int[file.recordSize];
                for ( i = 0; i < file.recordSize; i++ )
                    recordContent[i] = fileContent[contentIndex++];
                file.appendRecord ( recordContent );
            }
        }
    }
    return 0;
}

/**
 * Parses the text definition line by line into a new root and settings, and returns the problems
 * it found. A 'Define' line picks the section for the lines that follow. In key = value lines the
 * first token is the key and the third is the value, with '=' skipped. A DF or EF section builds
 * newFile, which joins the tree only when its Parent line names a file that can be found. The
 * first exception stops parsing and logs the line number and text.
 */
public synchronized List<String> readIDFFile ( InputStream in )
{
    errorLog = new ArrayList<String> ( 5 );
    String currentLine           = "";
    String definitionType        = "General";
    String currentToken          = "";
    int    currentLineNumber     = 0;
    int    lineNumberStore       = 0;
    // A placeholder, so newFile is never null before the first DF or EF section.
    GSMFile newFile              = new GSMFile ( 0x0000, null );
    // Only the tree is replaced; settings that the input never mentions keep their earlier values.
    masterFile = new GSMFile ( 0x3F00, null );
    masterFile.dedicated = true;
    currentFile = masterFile;
    try
    {
        BufferedReader reader = new BufferedReader ( new InputStreamReader ( in ) );
        while ( reader.ready() )
        {
            currentLineNumber++;
            currentLine = reader.readLine();
            StringTokenizer tokens = new StringTokenizer ( currentLine, " \t\n\r" );
            if ( tokens.hasMoreTokens() )
            {
                currentToken = tokens.nextToken(); // token = first written word
                // Lines whose first token starts with // are comments, and blank lines have no
                // tokens, so both are skipped.
                if ( !currentToken.startsWith ( "//" ) ) // not a comment
                {
                    if ( currentToken.equalsIgnoreCase ( "Define" ) )
                    {
                        // The second token names the section, and a third token, if present, is
                        // its argument. Examples are the hex ID in 'Define EF 6F07' or CHV1 in
                        // 'Define UNBLOCK CHV1'.
                        definitionType = tokens.nextToken();
                        lineNumberStore = currentLineNumber;
                        if ( tokens.hasMoreTokens() )
                            currentToken = tokens.nextToken();
                        // General, ATR, Ki, CHV1 and CHV2 keep their names as the section. MF
                        // becomes DF. UNBLOCK becomes UCHV1 for the argument CHV1 and UCHV2 for
                        // any other argument. Any other name becomes UnknownObject; it matches no
                        // branch below, so its lines are ignored.
                        if ( !( definitionType.equalsIgnoreCase ( "General" ) ) &&
                                !( definitionType.equalsIgnoreCase ( "ATR" ) ) &&
                                !( definitionType.equalsIgnoreCase ( "Ki" ) ) )
                        {
                            if ( ( definitionType.equalsIgnoreCase ( "DF" ) ) ||
                                    ( definitionType.equalsIgnoreCase ( "MF" ) ) )
                            {
                                definitionType = "DF";
                                int i = Integer.parseInt ( currentToken, 16 );
                                // The new file has no parent yet; it is added to the tree when its
                                // Parent line is read.
                                newFile = new GSMFile ( i, null );
                                newFile.dedicated = true;
                            }
                            else if ( definitionType.equalsIgnoreCase ( "EF" ) )
                            {
                                int i = Integer.parseInt ( currentToken, 16 );
                                newFile = new GSMFile ( i, null );
                            }
                            else if ( !( definitionType.equalsIgnoreCase ( "CHV1" ) ) &&
                                      !( definitionType.equalsIgnoreCase ( "CHV2" ) ) )
                            {
                                if ( definitionType.equalsIgnoreCase ( "UNBLOCK" ) )
                                {
                                    if ( currentToken.equalsIgnoreCase ( "CHV1" ) )
                                        definitionType = "UCHV1";
                                    else
                                        definitionType = "UCHV2";
                                }
                                else
                                {
                                    logError ( "Unknown definition \"" + definitionType + "\" read on line " + currentLineNumber );
                                    definitionType = "UnknownObject";
                                }
                            }
                        }
                    }
                    else if ( definitionType.equals ( "General" ) )
                    {
                        // The two nextToken calls skip '=' and fetch the value, so 'ClockStopMode
                        // = 6' sets clockStopMode to 6. A line without a value throws and ends the
                        // parse.
                        String storedToken = currentToken;
                        currentToken = tokens.nextToken();
                        currentToken = tokens.nextToken();
                        if ( storedToken.equalsIgnoreCase ( "ClockStopMode" ) )
                        {
                            int i = Integer.parseInt ( currentToken, 10 );
                            clockStopMode = i;
                        }
                        else if ( storedToken.equalsIgnoreCase ( "Voltage" ) )
                        {
                            supplyVoltageIndication = SupplyVoltageIndication.valueOf ( currentToken );
                            if ( supplyVoltageIndication == null )
                                logError ( "Illegal voltage value \"" + currentToken + "\" read on line " + currentLineNumber );
                        }
                        else if ( storedToken.equalsIgnoreCase ( "AlgorithmFrequency" ) )
                        {
                            int i = Integer.parseInt ( currentToken, 10 );
                            algorithmFrequency = i;
                        }
                        else
                            logError ( "Unknown " + definitionType + " definition parameter \"" + storedToken + "\" read on line " + currentLineNumber );
                    }
                    else if ( definitionType.equals ( "ATR" ) )
                    {
                        // Each ATR line restarts the count, so the last line in the section wins;
                        // '3B 02 14' gives ATRLength 3. More than 33 tokens overrun ATRData.
                        ATRLength = 0;
                        while ( true )
                        {
                            int i = Integer.parseInt ( currentToken, 16 );
                            ATRData[ATRLength++] = i;
                            if ( tokens.hasMoreTokens() )
                                currentToken = tokens.nextToken();
                            else
                                break;
                        }
                    }
                    else if ( definitionType.equals ( "Ki" ) )
                    {
                        // At most 16 hex tokens are taken from one line. Extra tokens on that line
                        // are ignored, and a shorter line leaves the later entries as they were.
                        int length = 0;
                        while ( true )
                        {
                            int i = Integer.parseInt ( currentToken, 16 );
                            Ki[length++] = i;
                            if ( length != 16 )
                            {
                                if ( tokens.hasMoreTokens() )
                                    currentToken = tokens.nextToken();
                                else
                                    break;
                            }
                            else
                                break;
                        }
                    }
                    else if ( definitionType.equals ( "CHV1" ) )
                    {
                        // CHV1 accepts AttemptsRemaining (decimal), Initialised and Enabled (Yes
                        // or No, where any other word leaves the flag alone), and Value. The hex
                        // bytes for Value sit on the next line.
                        if ( currentToken.equalsIgnoreCase ( "AttemptsRemaining" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            CHV1AttemptsRemaining = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Initialised" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            if ( currentToken.equalsIgnoreCase ( "Yes" ) )
                                CHV1Initialised = true;
                            else if ( currentToken.equalsIgnoreCase ( "No" ) )
                                CHV1Initialised = false;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Enabled" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            if ( currentToken.equalsIgnoreCase ( "Yes" ) )
                                CHV1Enabled = true;
                            else if ( currentToken.equalsIgnoreCase ( "No" ) )
                                CHV1Enabled = false;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Value" ) )
                        {
                            // Value reads the following line itself, so the main loop never parses
                            // that line. More than eight tokens overflow the array and end the
                            // parse.
                            currentLineNumber++;
                            currentLine = reader.readLine();
                            if ( reader.ready() )
                            {
                                tokens = new StringTokenizer ( currentLine, " \t\n\r" );
                                int length = 0;
                                while ( tokens.hasMoreTokens() )
                                {
                                    currentToken = tokens.nextToken();
                                    int i = Integer.parseInt ( currentToken, 16 );
                                    CHV1Value[length++] = i;
                                }
                            }
                        }
                        else
                            logError ( "Unknown " + definitionType + " definition parameter \"" + currentToken + "\" read on line " + currentLineNumber );
                    }
                    else if ( definitionType.equals ( "UCHV1" ) )
                    {
                        // Accepts the same keys as CHV1 except Enabled, which is logged as an
                        // unknown parameter here.
                        if ( currentToken.equalsIgnoreCase ( "AttemptsRemaining" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            UCHV1AttemptsRemaining = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Initialised" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            if ( currentToken.equalsIgnoreCase ( "Yes" ) )
                                UCHV1Initialised = true;
                            else if ( currentToken.equalsIgnoreCase ( "No" ) )
                                UCHV1Initialised = false;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Value" ) )
                        {
                            currentLineNumber++;
                            currentLine = reader.readLine();
                            if ( reader.ready() )
                            {
                                tokens = new StringTokenizer ( currentLine, " \t\n\r" );
                                int length = 0;
                                while ( tokens.hasMoreTokens() )
                                {
                                    currentToken = tokens.nextToken();
                                    int i = Integer.parseInt ( currentToken, 16 );
                                    UCHV1Value[length++] = i;
                                }
                            }
                        }
                        else
                            logError ( "Unknown " + definitionType + " definition parameter \"" + currentToken + "\" read on line " + currentLineNumber );
                    }
                    else if ( definitionType.equals ( "CHV2" ) )
                    {
                        // Accepts the same keys and value line as the UCHV1 branch.
                        if ( currentToken.equalsIgnoreCase ( "AttemptsRemaining" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            CHV2AttemptsRemaining = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Initialised" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            if ( currentToken.equalsIgnoreCase ( "Yes" ) )
                                CHV2Initialised = true;
                            else if ( currentToken.equalsIgnoreCase ( "No" ) )
                                CHV2Initialised = false;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Value" ) )
                        {
                            currentLineNumber++;
                            currentLine = reader.readLine();
                            if ( reader.ready() )
                            {
                                tokens = new StringTokenizer ( currentLine,
                                                               " \t\n\r" );
                                int length = 0;
                                while ( tokens.hasMoreTokens() )
                                {
                                    currentToken = tokens.nextToken();
                                    int i = Integer.parseInt ( currentToken, 16 );
                                    CHV2Value[length++] = i;
                                }
                            }
                        }
                        else
                            logError ( "Unknown " + definitionType + " definition parameter \"" + currentToken + "\" read on line " + currentLineNumber );
                    }
                    else if ( definitionType.equals ( "UCHV2" ) )
                    {
                        // Accepts the same keys as the other unblock section; Enabled is logged as
                        // unknown.
                        if ( currentToken.equalsIgnoreCase ( "AttemptsRemaining" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            UCHV2AttemptsRemaining = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Initialised" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            if ( currentToken.equalsIgnoreCase ( "Yes" ) )
                                UCHV2Initialised = true;
                            else if ( currentToken.equalsIgnoreCase ( "No" ) )
                                UCHV2Initialised = false;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Value" ) )
                        {
                            currentLineNumber++;
                            currentLine = reader.readLine();
                            if ( reader.ready() )
                            {
                                tokens = new StringTokenizer ( currentLine,
                                                               " \t\n\r" );
                                int length = 0;
                                while ( tokens.hasMoreTokens() )
                                {
                                    currentToken = tokens.nextToken();
                                    int i = Integer.parseInt ( currentToken, 16 );
                                    UCHV2Value[length++] = i;
                                }
                            }
                        }
                        else
                            logError ( "Unknown " + definitionType + " definition parameter \"" + currentToken + "\" read on line " + currentLineNumber );
                    }
                    else if ( definitionType.equals ( "DF" ) )
                    {
                        // DF sections accept only Parent. A parent that is found receives the new
                        // DF even when a file with the same ID already sits under it; the
                        // duplicate is logged first.
                        if ( currentToken.equalsIgnoreCase ( "Parent" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 16 );
                            // The search starts at the root, so the parent must already be defined
                            // and attached by an earlier line.
                            GSMFile parent = this.masterFile.searchFileID ( i );
                            if ( parent != null )
                            {
                                newFile.parent = parent;
                                int fileID = newFile.ID;
                                if ( parent.searchFileID ( fileID ) != null )
                                {
                                    // lineNumberStore holds the number of the Define line, not the
                                    // Parent line.
                                    String lineNumber = String.valueOf ( lineNumberStore );
                                    logError ( "Line " +            lineNumber +
                                                    " Duplicate definition of DF File ID 0x" +
                                                    Integer.toHexString ( fileID ) + " \n" +
                                                    "in parent " +
                                                    Integer.toHexString ( parent.ID ) );
                                }
                                parent.addFile ( newFile );
                            }
                            else
                                logError ( "Unknown parent " + getHexString ( i, 4 ) );
                        }
                        else
                            logError ( "Unknown " + definitionType + " definition parameter \"" + currentToken + "\" read on line " + currentLineNumber );
                    }
                    else if ( definitionType.equals ( "EF" ) )
                    {
                        // EF keys are Parent, Structure, Invalidated, AccessibleWhenInvalidated,
                        // the five decimal policies, and Data or Record. Except for Parent, they
                        // change newFile in place whether or not it is attached yet, so their
                        // order does not matter.
                        if ( currentToken.equalsIgnoreCase ( "Parent" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 16 );
                            GSMFile parent = this.masterFile.searchFileID ( i );
                            if ( parent != null )
                            {
                                newFile.parent = parent;
                                int fileID = newFile.ID;
                                if ( parent.searchFileID ( fileID ) != null )
                                {
                                    String lineNumber = String.valueOf ( lineNumberStore );
                                    logError ( "Line " +            lineNumber +
                                               " Duplicate definition of EF File ID 0x" +
                                               Integer.toHexString ( fileID ) + " \n" +
                                               "in parent " +
                                               Integer.toHexString ( parent.ID ) );
                                }
                                parent.addFile ( newFile );
                            }
                            else
                                logError ( "Unknown parent " + getHexString ( i, 4 ) );
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Structure" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            // Transparent clears linear, LinearFixed sets it, and Cyclic sets both
                            // linear and cyclic. The first two leave cyclic as it was, and any
                            // other word changes nothing.
                            if ( currentToken.equalsIgnoreCase ( "Transparent" ) )
                                newFile.linear = false;
                            else if ( currentToken.equalsIgnoreCase ( "LinearFixed" ) )
                                newFile.linear = true;
                            else if ( currentToken.equalsIgnoreCase ( "Cyclic" ) )
                            {
                                newFile.linear = true;
                                newFile.cyclic = true;
                            }
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Invalidated" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            if ( currentToken.equalsIgnoreCase ( "Yes" ) )
                                newFile.invalidated = true;
                            else if ( currentToken.equalsIgnoreCase ( "No" ) )
                                newFile.invalidated = false;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "AccessibleWhenInvalidated" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            if ( currentToken.equalsIgnoreCase ( "Yes" ) )
                                newFile.accessibleWhenInvalidated = true;
                            else if ( currentToken.equalsIgnoreCase ( "No" ) )
                                newFile.accessibleWhenInvalidated = false;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "ReadPolicy" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            newFile.readPolicy = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "UpdatePolicy" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            newFile.updatePolicy = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "IncreasePolicy" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            newFile.increasePolicy = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "InvalidatePolicy" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            newFile.invalidatePolicy = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "RehabilitatePolicy" ) )
                        {
                            currentToken = tokens.nextToken();
                            currentToken = tokens.nextToken();
                            int i = Integer.parseInt ( currentToken, 10 );
                            newFile.rehabilitatePolicy = i;
                        }
                        else if ( currentToken.equalsIgnoreCase ( "Data" ) ||
                                  currentToken.equalsIgnoreCase ( "Record" ) )
                        {
                            // Data and Record collect hex bytes from the rest of this line and
                            // from every following line, until a blank line or end of input. The
                            // bytes go into a buffer of 65536 entries, and recordSize counts them.
                            int[] data = new int[64 * 1024];
                            newFile.recordSize = 0;
                            while ( true )
                            {
                                if ( tokens.hasMoreTokens() )
                                {
                                    currentToken = tokens.nextToken();
                                    int i = Integer.parseInt ( currentToken, 16 );
                                    data[newFile.recordSize++] = i;
                                }
                                else
                                {
                                    // Lines read here are consumed, including the blank line that
                                    // ends the block, so the main loop never sees them.
                                    currentLineNumber++;
                                    currentLine = reader.readLine();
                                    if ( currentLine != null )
                                        tokens = new StringTokenizer ( currentLine, " \t" );
                                    if ( currentLine == null || tokens.countTokens() == 0 )
                                        break;
                                }
                            }
                            int length = newFile.recordSize;
                            // Linear records are cut to 255 bytes, the most that the image's
                            // one-byte record size can hold; transparent data keeps its full
                            // length. For example, 300 bytes in a LinearFixed file keep only the
                            // first 255.
                            if ( ( newFile.linear ) && ( newFile.recordSize > 255 ) )
                            {
                                length = 255;
                                newFile.recordSize = length;
                            }
                            int[] trimmedData = new int[length];
                            System.arraycopy ( data, 0, trimmedData, 0, length );
                            // Each Data or Record block appends one record, and recordSize ends up
                            // as the size of the last one.
                            newFile.appendRecord ( trimmedData );
                        }
                        else
                            logError ( "Unknown " + definitionType + " definition parameter \"" + currentToken + "\" read on line " + currentLineNumber );
                    }
                }
            }
        }

        reader.close();
    }
    catch ( java.io.FileNotFoundException e1 )
    {
        logError ( "File not found!" );
    }
    catch ( Exception e3 )
    {
        // Any parse failure, such as a bad hex token, a missing value or too many bytes for an
        // array, ends parsing at that line. Everything applied before it stays in place.
        logError ( "There is an error on line " + currentLineNumber );
        logError ( currentLineNumber + ":" + currentLine );
    }
    return errorLog;
}

private void logError ( String error )
{
    errorLog.add ( error );
}

/**
 * Opens the text output on first use and returns the same stream until writeIDFFile closes it;
 * while a stream is open, filename is ignored. It returns null, after printing the exception, if
 * opening fails.
 */
public PrintStream getOutIDF ( String filename )
{
    if ( this.outIFD == null )
    {
        try
        {
            outFile = new FileOutputStream ( filename );
            outBuff = new  BufferedOutputStream ( outFile );
            outIFD = new PrintStream ( outBuff );
        }
        catch ( Exception e1 )
        {
            System.out.println ( "Exception! " + e1 );
        }
    }
    return outIFD;
}

/**
 * Opens the named output through getOutIDF and writes to it; it returns 0 on success and -1 on
 * failure.
 */
public synchronized int writeIDFFile ( String filename )
{
    getOutIDF ( filename );
    return writeIDFFile();
}

/**
 * Writes the settings, the ATR, the four CHV sections, Ki and then the tree, in the syntax
 * readIDFFile parses, to the stream that getOutIDF opened. With no open stream the first println
 * throws, and -1 is returned.
 */
public synchronized int writeIDFFile ( )
{
    try
    {
        // Write header
        outIFD.println ( "// IDF File" );
        outIFD.println();
        // Each setting is written as 'key = value' so that the reader's rule of skipping two
        // tokens finds the value. The // lines that follow are comments to the reader.
        outIFD.println ( "ClockStopMode = " + clockStopMode );
        outIFD.println ( "// 0 = clock stop not allowed" );
        outIFD.println ( "// 1 = clock stop not allowed, unless at low level" );
        outIFD.println ( "// 2 = clock stop not allowed, unless at high level" );
        outIFD.println ( "// 4 = clock stop allowed, no preferred level" );
        outIFD.println ( "// 5 = clock stop allowed, low level preferred" );
        outIFD.println ( "// 6 = clock stop allowed, high level preferred" );
        outIFD.println();
        outIFD.println ( "Voltage = " + supplyVoltageIndication.getToken() );
        outIFD.println ( "// 5 = 5V Only SIM" );
        outIFD.println ( "// 3 = 3V Technology SIM" );
        outIFD.println ( "// 1.8 = 1.8V Technology SIM" );
        outIFD.println();
        outIFD.println ( "AlgorithmFrequency = " + algorithmFrequency );
        outIFD.println ( "// 4 = 13/4 MHz" );
        outIFD.println ( "// 8 = 13/8 MHz" );
        outIFD.println();
        // Write ATR
        outIFD.println ( "Define ATR" );
        outIFD.println();
        // The ATR bytes go on one indented line, two hex digits each, because the reader takes the
        // ATR from a single line.
        outIFD.print ( "    " );
        int i;
        for ( i = 0; i < ATRLength; i++ )
            outIFD.print ( getHexString ( ATRData[i], 2 ) + " " );
        outIFD.println();
        outIFD.println();
        // Write CHV1, CHV2
        outIFD.println ( "Define CHV1" );
        outIFD.println();
        outIFD.print ( "    Initialised = " );
        if ( CHV1Initialised )
            outIFD.println ( "Yes" );
        else
            outIFD.println ( "No" );
        outIFD.print ( "    Enabled = " );
        if ( CHV1Enabled )
            outIFD.println ( "Yes" );
        else
            outIFD.println ( "No" );
        outIFD.println ( "    AttemptsRemaining = " + CHV1AttemptsRemaining );
        outIFD.println();
        // Value and its bytes are on separate lines because the reader takes the line after Value
        // as the bytes.
        outIFD.println ( "    Value" );
        outIFD.print ( "    " );
        int j;
        for ( j = 0; j < 8; j++ )
            outIFD.print ( getHexString ( CHV1Value[j], 2 ) + " " );
        outIFD.println();
        outIFD.println();
        // The reader maps 'Define UNBLOCK CHV1' to UCHV1. Unblock sections get no Enabled line
        // because the reader rejects that key there.
        outIFD.println ( "Define UNBLOCK CHV1" );
        outIFD.println();
        outIFD.print ( "    Initialised = " );
        if ( UCHV1Initialised )
            outIFD.println ( "Yes" );
        else
            outIFD.println ( "No" );
        outIFD.println ( "    AttemptsRemaining = " + UCHV1AttemptsRemaining );
        outIFD.println();
        outIFD.println ( "    Value" );
        outIFD.print ( "    " );
        for ( j = 0; j < 8; j++ )
            outIFD.print ( getHexString ( UCHV1Value[j], 2 ) + " " );
        outIFD.println();
        outIFD.println();
        outIFD.println ( "Define CHV2" );
        outIFD.println();
        outIFD.print ( "    Initialised = " );
        if ( CHV2Initialised )
            outIFD.println ( "Yes" );
        else
            outIFD.println ( "No" );
        outIFD.println ( "    AttemptsRemaining = " + CHV2AttemptsRemaining );
        outIFD.println();
        outIFD.println ( "    Value" );
        outIFD.print ( "    " );
        for ( j = 0; j < 8; j++ )
            outIFD.print ( getHexString ( CHV2Value[j], 2 ) + " " );
        outIFD.println();
        outIFD.println();
        outIFD.println ( "Define UNBLOCK CHV2" );
        outIFD.println();
        outIFD.print ( "    Initialised = " );
        if ( UCHV2Initialised )
            outIFD.println ( "Yes" );
        else
            outIFD.println ( "No" );
        outIFD.println ( "    AttemptsRemaining = " + UCHV2AttemptsRemaining );
        outIFD.println();
        outIFD.println ( "    Value" );
        outIFD.print ( "    " );
        for ( j = 0; j < 8; j++ )
            outIFD.print ( getHexString ( UCHV2Value[j], 2 ) + " " );
        outIFD.println();
        outIFD.println();
        // Write Ki
        outIFD.println ( "Define Ki" );
        outIFD.println();
        outIFD.print ( "    " );
        // All sixteen Ki entries are written, which matches the reader's limit of sixteen per
        // line.
        for ( i = 0; i < 16; i++ )
            outIFD.print ( getHexString ( Ki[i], 2 ) + " " );
        outIFD.println();
        // Write files
        writeIDFFileProcessFile ( this.masterFile );
        // The tree is written after all card-wide sections. PrintStream hides write errors, and
        // checkError flushes and then reports them; it is read before the streams close so that a
        // failed write returns -1.
        boolean writeFailed = outIFD.checkError();
        outIFD.close();
        outBuff.close();
        outFile.close();
        // Setting this to null lets the next getOutIDF call open a new file.
        outIFD = null;
        if ( writeFailed )
            return -1;
    }
    catch ( Exception e1 )
    {
        System.out.println ( "Exception! " + e1 );
        return -1;
    }
    return 0;
}

/**
 * Writes one file as a 'Define DF' or 'Define EF' section and, for a DF, each child right after
 * it. Every Parent line therefore names a section written earlier, which readIDFFile needs in
 * order to attach the child. EFs with no records or a zero record size produce nothing. It returns
 * 0; an exception is printed and the rest of that section is dropped.
 */
int writeIDFFileProcessFile ( GSMFile file )
{
    if ( !( file.dedicated ) && ( ( file.getTotalRecords() == 0 ) || ( file.recordSize == 0 ) ) )
        return 0;
    try
    {
        outIFD.println();
        outIFD.print ( "Define" );
        if ( file.dedicated )
            outIFD.print ( " DF " );
        else
            outIFD.print ( " EF " );
        outIFD.println ( getHexString ( file.ID, 4 ) );
        outIFD.println();
        // The root has no parent, so it gets no Parent line.
        if ( file.parent != null )
            outIFD.println ( "    Parent = " + getHexString ( file.parent.ID, 4 ) );
        if ( file.dedicated )
        {
            for ( int i = 0; i < file.getTotalFiles(); i++ )
                writeIDFFileProcessFile ( file.getFileAt ( i ) );
        }
        else
        {
            if ( file.invalidated )
                outIFD.println ( "    Invalidated = Yes" );
            else
                outIFD.println ( "    Invalidated = No" );
            if ( file.accessibleWhenInvalidated )
                outIFD.println ( "    AccessibleWhenInvalidated = Yes" );
            else
                outIFD.println ( "    AccessibleWhenInvalidated = No" );
            if ( file.cyclic )
                outIFD.println ( "    Structure = Cyclic" );
            else if ( file.linear )
                outIFD.println ( "    Structure = LinearFixed" );
            else
                outIFD.println ( "    Structure = Transparent" );
            outIFD.println ( "    ReadPolicy = " + file.readPolicy );
            outIFD.println ( "    UpdatePolicy = " + file.updatePolicy );
            // IncreasePolicy is written only for cyclic files.
            if ( file.cyclic )
                outIFD.println ( "    IncreasePolicy = " + file.increasePolicy );
            outIFD.println ( "    InvalidatePolicy = " + file.invalidatePolicy );
            outIFD.println ( "    RehabilitatePolicy = " + file.rehabilitatePolicy );
            if ( file.linear )
            {
                // Each record gets its own Record block. The blank line printed before the next
                // Record, or after the file, is what ends the reader's collection of the previous
                // one.
                for ( int i = 0; i < file.getTotalRecords(); i++ )
                {
                    outIFD.println();
                    outIFD.println ( "    Record" );
                    outIFD.print ( "    " );
                    int[] recordContent = file.getRecordAt ( i );
                    for ( int j = 0; j < file.recordSize; j++ )
                    {
                        // Sixteen bytes go on each line, so a 40-byte record spans three lines of
                        // 16, 16 and 8 bytes.
                        if ( j > 0 && j % 16 == 0 )
                        {
                            outIFD.println();
                            outIFD.print ( "    " );
                        }
                        outIFD.print ( getHexString ( recordContent[j], 2 ) + " " );
                    }
                    outIFD.println();
                }
            }
            else
            {
                outIFD.println();
                outIFD.println ( "    Data" );
                outIFD.print ( "    " );
                // Transparent content is record 0, recordSize bytes long.
                int[] recordContent = file.getRecordAt ( 0 );
                for ( int j = 0; j < file.recordSize; j++ )
                {
                    if ( j > 0 && j % 16 == 0 )
                    {
                        outIFD.println();
                        outIFD.print ( "    " );
                    }
                    outIFD.print ( getHexString ( recordContent[j], 2 ) + " " );
                }
                outIFD.println();
            }
        }
        outIFD.println();
    }
    catch ( Exception e1 )
    {
        System.out.println ( "Exception! " + e1 );
    }
    return 0;
}

/**
 * Writes the image twice to the same file. The first pass records each block's imageFileOffset and
 * the total size. The second pass writes again with those values, so child references and the
 * header's size fields are correct.
 */
public synchronized int writeIMGFile ( String filename )
{
    writeIMGFilePass ( false, filename );
    // Only the second pass's status is returned.
    int status = writeIMGFilePass ( true, filename );
    return status;
}

/**
 * Writes the 68-byte header and then the tree from the root. It returns -1 when there is no tree,
 * -3 when a block fails, -2 on an exception and 0 otherwise, and it stores the byte count in
 * IMGFileSize.
 */
int writeIMGFilePass ( boolean secondPass, String filename )
{
    if ( this.masterFile == null )
        return -1;
    try
    {
        // This local stream hides the field outFile that the IDF writer uses.
        FileOutputStream outFile = new FileOutputStream ( filename );
        out = new DataOutputStream ( outFile );
        // Write header
        out.write ( 0 );
        out.write ( 0 );
        out.write ( 0xFF );
        out.write ( 0xFF );
        out.write ( this.alphaTagSize );
        out.write ( 0xFF );
        out.write ( 0x02 );
        out.write ( 0xFF );
        out.write ( this.ATRLength );
        int i;
        for ( i = 0; i < ATRLength; i++ )
            out.write ( ATRData[i] );
        for ( i = ATRLength; i < maximumATRLength; i++ )
            out.write ( 0 );
        for ( i = 0; i < 16; i++ )
            out.write ( 0 );
        // The second pass writes the offset the first pass recorded. A root DF starts right after
        // the 68-byte header, so its offset is 68 and the header holds 0x6044 as 0x44 0x60.
        i = masterFile.imageFileOffset + 0x6000;
        out.write ( i & 0xFF );
        out.write ( i >> 8 );
        // The size also comes from the previous pass: a 0x1234-byte image gives 0x34 0x72 here and
        // then 0x34 0x12.
        i = IMGFileSize + 0x6000;
        out.write ( i & 0xFF );
        out.write ( i >> 8 );
        out.write ( IMGFileSize & 0xFF );
        out.write ( IMGFileSize >> 8 );
        out.write ( 0xe0 );       // IMG file type
        out.write ( 0 );          // Unused byte
        out.write ( 0 );          // Unused byte
        out.write ( 0 );          // Unused byte
        if ( ( processFileWriteContents ( this.masterFile, secondPass ) ) < 0 )
            return -3;
        // size() counts every byte written through out, and that count is what the next pass puts
        // in the header.
        this.IMGFileSize = out.size();
        outFile.close();
        out.close();
    }
    catch ( Exception e1 )
    {
        System.out.println ( "Exception!! " + e1 );
        return -2;
    }
    return 0;
}

/**
 * Writes one block at the current end of the stream, records that position as the file's
 * imageFileOffset and, for a DF, writes each child's block after it. The layout is the one
 * readIMGFileProcessFile parses: 26 header bytes, a control parameter length byte, then DF or EF
 * fields. It returns -1 on an exception or a failed child, and 0 otherwise; EFs with no records or
 * size 0 write nothing.
 */
int processFileWriteContents ( GSMFile file, boolean secondPass )
{
    if ( !( file.dedicated ) && ( ( file.getTotalRecords() == 0 ) || ( file.recordSize == 0 ) ) )
        return 0;
    try
    {
        // out.size() is this block's position in the image; parents and the header turn it into a
        // reference by adding 0x6000.
        file.imageFileOffset = out.size();
        // File header -----------------------------------------------------
        out.write ( ( ( file.dedicated ) ? 1 : 2 ) ); // File Type
        out.write ( 0 ); // Unused byte
        int value;
        if ( file.dedicated )
            value = 0x70;
        else
        {
            // Header bytes 2 and 3 are little-endian: 0x70 for a DF, and record bytes plus 24 for
            // an EF. For example, 5 records of 10 bytes give 74, written as 0x4A 0x00. The reader
            // skips these bytes.
            value = file.recordSize * file.getTotalRecords();
            value += 24;
        }
        out.write ( value & 0xFF );
        out.write ( value >> 8 );
        out.write ( 0 ); // Total File Size - unused
        out.write ( 0 ); // Total File Size - unused
        // The parent reference goes in bytes 6 and 7. A parent's block is written before its
        // children in the same pass, so its offset is already current; the root writes 0.
        if ( file.parent == null )
            value = 0;
        else
            value = file.parent.imageFileOffset + 0x6000;
        out.write ( value & 0xFF );
        out.write ( value >> 8 );
        out.write ( 0 ); // File ID - unused (same as parent)
        out.write ( 0 ); // File ID - unused (same as parent)
        out.write ( 0 ); // Access condition - unused
        out.write ( 0 ); // Access condition - unused
        out.write ( 0 ); // Access condition - unused
        out.write ( 0 ); // Access condition - unused
        out.write ( 0 ); // File status - unused
        out.write ( 0 ); // File status - unused
        int i;
        // The data length goes in bytes 16 and 17, big-endian. It is 0 for a DF, records times
        // size for a linear EF, and the byte length otherwise; 300 is written as 0x01 0x2C.
        if ( file.dedicated )
            i = 0;
        else
        {
            if ( file.linear )
                i = file.getTotalRecords() * file.recordSize;
            else
                i = file.recordSize;
        }
        out.write ( ( i >> 8 ) & 0xFF ); // Data Length
        out.write ( i & 0xFF ); // Data Length
        out.write ( ( file.ID >> 8 ) & 0xFF ); // File ID
        out.write ( file.ID & 0xFF ); // File ID
        if ( file.ID == 0x3F00 )
            out.write ( 1 ); // Master File
        else if ( file.dedicated )
            out.write ( 2 ); // Dedicated File
        else
            out.write ( 4 ); // Elementary File
        out.write ( 0 ); // RFU
        // Policies are packed as nibbles, the reverse of the reader: read 1 and update 5 give
        // 0x15.
        out.write ( ( file.readPolicy << 4 ) + file.updatePolicy ); // Access characteristics
        out.write ( file.increasePolicy << 4 ); // Access characteristics
        out.write ( ( file.rehabilitatePolicy << 4 ) + file.invalidatePolicy ); // Access characteristics
        i = 0;
        if ( !( file.invalidated ) )
            i |= 0x01;
        if ( file.accessibleWhenInvalidated )
            i |= 0x04;
        out.write ( i ); // File characteristics (2,3,5&7 RFU)
        if ( file.dedicated )
        {
            // Terminal specific characteristics
            out.write ( 9 ); // File control parameter length
            // The byte is 0x80 when CHV1 is disabled, then passes through
            // supplyVoltageIndication.modifyFileCharacteristics before the clock and frequency
            // bits are added. clockStopMode 6 adds 0x01 and 0x04, and frequency 4 adds 0x02.
            i = 0;
            if ( !( this.CHV1Enabled ) )
                i |= 0x80;
            // 0x40 - RFU
            i = this.supplyVoltageIndication.modifyFileCharacteristics ( i );
            if ( ( this.clockStopMode & 0x04 ) != 0 )
                i |= 0x01;
            if ( ( this.clockStopMode & 0x02 ) != 0 )
                i |= 0x04;
            if ( ( this.clockStopMode & 0x01 ) != 0 )
                i |= 0x08;
            if ( this.algorithmFrequency == 4 )
                i |= 0x02;
            out.write ( i ); // Terminal specific characteristics
            // The counts include every child, even empty EFs that write no block of their own.
            int totalDFs = 0;
            int totalEFs = 0;
            for ( i = 0; i < file.getTotalFiles(); i++ )
            {
                GSMFile child = file.getFileAt ( i );
                if ( child.dedicated )
                    totalDFs++;
                else
                    totalEFs++;
            }
            out.write ( totalDFs ); // Total no. of DFs
            out.write ( totalEFs ); // Total no. of EFs
            out.write ( 7 ); // Length of DES3
            out.write ( 0 ); // Length of DES6
            // The four CHV bytes are written for every DF, although the reader takes them only
            // from the DF whose ID is 0x3F00. Each holds the attempts, with 0x80 added when the
            // value is initialised.
            i = this.CHV1AttemptsRemaining; // Number of CHV1 attempts
            if ( this.CHV1Initialised )
                i |= 0x80;              // Flag CHV1 as initialised
            out.write ( i );
            i = this.UCHV1AttemptsRemaining; // Number of UCHV1 attempts
            if ( this.UCHV1Initialised )
                i |= 0x80;              // Flag UCHV1 as initialised
            out.write ( i );
            i = this.CHV2AttemptsRemaining; // Number of CHV2 attempts
            if ( this.CHV2Initialised )
                i |= 0x80;              // Flag CHV2 as initialised
            out.write ( i );
            i = this.UCHV2AttemptsRemaining; // Number of UCHV2 attempts
            if ( this.UCHV2Initialised )
                i |= 0x80;              // Flag UCHV2 as initialised
            out.write ( i );
            out.write ( 0 ); // BDN behaviour flag
            for ( i = 0; i < 11; i++ )
                out.write ( 0 ); // 11 x reserved tags:
            out.write ( 0 ); // 0x84,0x88,0x8A,0x8B,0x8C,0xC4
            // Up to 24 children use 24 slots and length byte 0x00; more children use 48 slots and
            // 0x30, which is the value the reader checks for.
            if ( file.getTotalFiles() > 24 )
            {
                out.write ( 0x30 ); // Length of file reference block (multiple of 6)
                totalChildren = 48;
            }
            else
            {
                out.write ( 0x00 );
                totalChildren = 24;
            }
            int j;
            // Each slot holds the child's offset plus 0x6000, little-endian, and unused slots are
            // 0, which the reader treats as empty. On the first pass the children are not yet
            // written, so these offsets come from earlier state and are correct only on the second
            // pass.
            for ( j = 0; j < totalChildren; j++ )
            {
                if ( j >= file.getTotalFiles() )
                {
                    out.write ( 0 );
                    out.write ( 0 );
                }
                else
                {
                    GSMFile child = file.getFileAt ( j );
                    value = child.imageFileOffset + 0x6000;
                    out.write ( value & 0xFF );
                    out.write ( value >> 8 );
                }
            }
            // Fixed filler after the reference table; the reader stops before these bytes and
            // never reads them.
            for ( i = 0; i < 8; i++ )
                out.write ( 0x99 ); // CHV1 key (or others using the same format)
            for ( i = 0; i < 20; i++ )
                out.write ( 0xAA ); // Authentication keys
            // Now write children
            for ( i = 0; i < file.getTotalFiles(); i++ )
            {
                // Children follow their parent in the stream, so each child's parent reference is
                // already current when it is written.
                GSMFile child = file.getFileAt ( i );
                if ( ( processFileWriteContents ( child, secondPass ) ) < 0 )
                    return -1;
            }
        }
        else // EF
        {
            // Linear/Transparent parameters
            out.write ( 2 ); // File control parameter length (2)
            // The structure byte is 3 for cyclic, 1 for linear fixed and 0 for transparent,
            // matching the reader's decoding.
            if ( file.cyclic )
                i = 3;
            else if ( file.linear )
                i = 1;
            else
                i = 0;
            out.write ( i ); // Linear/Transparent
            // The record size is a single byte, which is why the IDF reader caps linear records at
            // 255 bytes.
            if ( file.linear )
                out.write ( file.recordSize ); // Record size
            else
                out.write ( 0 );  // Do not include TS1 record size
            out.write ( 0 ); // Reserved tag 0x9C
            if ( file.linear )
            {
                out.write ( 0 ); // Do not include TS1 max record size
                // The record count is a single byte as well.
                out.write ( file.getTotalRecords() ); // Number of records
                for ( i = 0; i < file.getTotalRecords(); i++ )
                {
                    int[] thisRecord = file.getRecordAt ( i );
                    for ( value = 0; value < file.recordSize; value++ )
                    {
                        out.write ( thisRecord[value] );
                    }
                }
            }
            else
            {
                // Write out transparent data
                i = file.recordSize;
                // The transparent length is little-endian here, so 300 is written as 0x2C 0x01,
                // while the header's data length was big-endian.
                out.write ( i & 0xFF );      // File length
                out.write ( ( i >> 8 ) & 0xFF ); // File length
                int[] thisRecord = file.getRecordAt ( 0 );
                for ( value = 0; value < file.recordSize; value++ )
                    out.write ( thisRecord[value] );
            }
        }
    }
    catch ( Exception e1 )
    {
        System.out.println ( "Exception! " + e1 );
        return -1;
    }
    return 0;
}

/**
 * Compares only the first size entries, so a size of 0 or less returns true, and an array shorter
 * than size throws.
 */
public boolean compareIntArray ( int[] data1, int[] data2, int size )
{
    for ( int i = 0; i < size; i++ )
        if ( data1[i] != data2[i] )
            return false;
    return true;
}

/**
 * Builds a 23-entry response for the current DF, or for the parent of the current EF. The ID is at
 * entries 4 and 5, and the type at 6 is 1 for ID 0x3F00 and 2 otherwise. Entries 13 to 22 mirror
 * the DF fields of an image block: characteristics, child counts, the two fixed lengths, four CHV
 * bytes and the BDN flag.
 */
public int[] prepareSelectDFResponseData ( )
{
    int index = 0;
    int i = 0;
    int[] getResponseData = new int[23];
    GSMFile file = this.currentFile;
    if ( !( file.dedicated ) )
        file = file.parent;
    getResponseData[index++] = 0x00;  // RFU
    getResponseData[index++] = 0x00;  // RFU
    getResponseData[index++] = 0x00;  // Total bytes in file incl. header
    getResponseData[index++] = 0x00;
    getResponseData[index++] = ( file.ID >> 8 ) & 0xFF;
    getResponseData[index++] = file.ID & 0xFF;
    if ( file.ID == 0x3F00 )
        getResponseData[index++] = 1; // MF
    else
        getResponseData[index++] = 2; // DF
    getResponseData[index++] = 0;     // RFU
    getResponseData[index++] = 0;     // RFU
    getResponseData[index++] = 0;     // RFU
    getResponseData[index++] = 0;     // RFU
    getResponseData[index++] = 0;     // RFU
    // 23 - 13 = 10 entries follow, at indexes 13 to 22.
    getResponseData[index++] = getResponseData.length - 13;
    // Uses the same characteristics encoding as processFileWriteContents; clockStopMode 6 with
    // frequency 4 and CHV1 enabled sets 0x07 plus any voltage bits.
    i = 0;
    if ( !( this.CHV1Enabled ) )
        i |= 0x80;
    // 0x40 - RFU
    i = this.supplyVoltageIndication.modifyFileCharacteristics ( i );
    if ( ( this.clockStopMode & 0x04 ) != 0 )
        i |= 0x01;
    if ( ( this.clockStopMode & 0x02 ) != 0 )
        i |= 0x04;
    if ( ( this.clockStopMode & 0x01 ) != 0 )
        i |= 0x08;
    if ( this.algorithmFrequency == 4 )
        i |= 0x02;
    getResponseData[index++] = i; // Terminal specific characteristics
    int totalDFs = 0;
    int totalEFs = 0;
    for ( i = 0; i < file.getTotalFiles(); i++ )
    {
        GSMFile child = file.getFileAt ( i );
        if ( child.dedicated )
            totalDFs++;
        else
            totalEFs++;
    }
    getResponseData[index++] = totalDFs; // Total no. of DFs
    getResponseData[index++] = totalEFs; // Total no. of EFs
    getResponseData[index++] = 7;     // Length of DES3
    getResponseData[index++] = 0;     // Length of DES6
    i = this.CHV1AttemptsRemaining;   // Number of CHV1 attempts
    if ( this.CHV1Initialised )
        i |= 0x80;                     // Flag CHV1 as initialised
    getResponseData[index++] = i;
    i = this.UCHV1AttemptsRemaining;  // Number of UCHV1 attempts
    if ( this.UCHV1Initialised )
        i |= 0x80;                     // Flag UCHV1 as initialised
    getResponseData[index++] = i;
    i = this.CHV2AttemptsRemaining;   // Number of CHV2 attempts
    if ( this.CHV2Initialised )
        i |= 0x80;                     // Flag CHV2 as initialised
    getResponseData[index++] = i;
    i = this.UCHV2AttemptsRemaining;  // Number of UCHV2 attempts
    if ( this.UCHV2Initialised )
        i |= 0x80;                     // Flag UCHV2 as initialised
    getResponseData[index++] = i;
    // Index 22 is the last entry, so index is not advanced.
    getResponseData[index] = 0;       // BDN behaviour flag
    return getResponseData;
}

/**
 * Builds a 15-entry response for currentFile. It holds the size at 2 and 3, the ID at 4 and 5, the
 * type at 6 and the policy nibbles at 8 to 10. The status is at 11, and 2 at entry 12 (15 - 13)
 * counts the structure and record size entries that follow.
 */
public int[] prepareSelectEFResponseData ( )
{
    int index = 0;
    int i = 0;
    int[] getResponseData = new int[15];
    GSMFile file = this.currentFile;
    getResponseData[index++] = 0x00;  // RFU
    getResponseData[index++] = 0x00;  // RFU
    // The size is records times recordSize for linear files, so 10 records of 28 bytes give 280,
    // written as 0x01 0x18; transparent files report recordSize.
    if ( file.linear )
        i = file.getTotalRecords() * file.recordSize;
    else
        i = file.recordSize;
    getResponseData[index++] = ( i >> 8 ) & 0xFF;
    getResponseData[index++] = i & 0xFF;
    getResponseData[index++] = ( file.ID >> 8 ) & 0xFF;
    getResponseData[index++] = file.ID & 0xFF;
    if ( file.ID == 0x3F00 )
        getResponseData[index++] = 1; // MF
    else if ( file.dedicated )
        getResponseData[index++] = 2;
    else
        getResponseData[index++] = 4;
    getResponseData[index++] = 0;
    getResponseData[index++] = ( file.readPolicy << 4 ) + file.updatePolicy;
    getResponseData[index++] = file.increasePolicy << 4;
    getResponseData[index++] = ( file.rehabilitatePolicy << 4 ) + file.invalidatePolicy;
    i = 0;
    if ( !( file.invalidated ) )
        i |= 0x01;
    if ( file.accessibleWhenInvalidated )
        i |= 0x04;
    getResponseData[index++] = i;
    getResponseData[index++] = getResponseData.length - 13;
    if ( file.cyclic )
        i = 3; // Cyclic
    else if ( file.linear )
        i = 1; // Linear Fixed
    else
        i = 0; // Transparent
    getResponseData[index++] = i;
    // Transparent files report 0 in the last entry.
    if ( file.linear )
        getResponseData[index] = file.recordSize; // Record size (length)
    else
        getResponseData[index] = 0; // No TS1 length
    return getResponseData;
}

}
