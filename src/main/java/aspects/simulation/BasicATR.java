package aspects.simulation;

import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.LoggerUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Represents the Answer To Reset data contained in a card response
 * This data provides information regarding the communication protocols and other global parameters.
 *
 */
public class BasicATR implements ATR
{
    /**
     * T0 and each TDi use the high nibble to flag which of TA, TB, TC, TD follow in that group.
     */
    private static final int INTERFACE_CHARS_AVAILABLE = 0xF0;
    private static final int INTERFACE_CHAR_TA = 0x10;
    private static final int INTERFACE_CHAR_TB = 0x20;
    private static final int INTERFACE_CHAR_TC = 0x40;
    private static final int INTERFACE_CHAR_TD = 0x80;
    private static final int HISTORICAL_CHARS = 0x0F;

    private static final int PROTOCOL_IDENTIFIER = 0x0F;

    /** The original series of bytes comprising the ATR */
    private byte[] bytes;
    /** Hashtable of individual ATR characters */
    private Hashtable characters = new Hashtable(5);
    /** Vector containing all the characters found in the ATR */
    private Vector characterNames = new Vector(5);

    /** The optional series of historical character bytes */
    private byte[] historicalCharacters;

    /** Used to calculate the checksum */
    private transient int checkSumCalculation = 0;
    /** The status of the ATR */
    private int status = NO_ATR;

    /**
     * The pipe holds pre-read bytes for read to consume; it is sized 32 and all reads happen on
     * one thread, so a pre-read larger than the free space would block.
     */
    private PipedInputStream bufferInputStream = new PipedInputStream(32);
    private PipedOutputStream bufferOutputStream;

    /**
     * Create an ATR object from the bytes provided in the Answer To Reset response
     *
     * @param bytes The bytes containing the ATR
     */
    public BasicATR(byte[] bytes)
    {
        // The byte array is wrapped so both constructors share the same streaming parser.
        this(new ByteArrayAdapter(bytes));
    }

    /**
     * Create an ATR object by reading ATR data from a reader
     * This allows the ATR data to be read from the reader without unnecessary data being read in into memory.
     * A Pipe is used internally to buffer input data bytes.
     * If IOException occurs then if data has been read in the ATR is deemed incomplete.
     * But, if not, the status is returned as NO_ATR
     *
     * @param reader The ATR stream reader
     */
    public BasicATR(final ATRReader reader)
    {
        // If the pipe cannot be connected the error is only logged; the later preRead then fails
        // and the status follows the IOException path.
        try
        {
            bufferOutputStream = new PipedOutputStream(bufferInputStream);
        }
        catch (IOException e)
        {
            LoggerUtil.log(BasicATR.class, Level.SEVERE, "Error connecting piped input streams." , e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            answer(reader, out);
        }
        catch (IOException e)
        {
            // An IOException with nothing read leaves status at NO_ATR; with partial data it
            // becomes INCOMPLETE.
            if (out.size() > 0)
            {
                status = INCOMPLETE;
            }
        }
        bytes = out.toByteArray();

        // This check runs last and overrides any status set by parsing, including VALID.
        if (bytes.length >= 33) // maximum ATR length (TS + 32 characters) (so 33 or more)
        {
            status = TOO_LONG;
        }
    }

    /**
     * Answer the ATR
     *
     * @param reader The ATR stream reader
     * @param out The output for writing the ATR characters as they are read
     *
     * @throws IOException
     */
    private void answer(final ATRReader reader, final ByteArrayOutputStream out) throws IOException
    {
        // Interface characters are named with a 1-based group index, e.g. "TA1", "TD2", matching
        // getCharacter(name, index).
        int interfaceByteIndex = 1;
        boolean checkBytePresent = false;

        // read TS (bit rate adjustment)
        preRead(reader, 2);
        // Only TS is pre-read with two bytes, so TS and T0 both come from the buffer.
        read(reader, out, TS);

        // read format characater
        checkSumCalculation = 0;
        int t0 = read(reader, out, T0);
        int interfaceBytes = t0;

        // determine if more characters present
        while ((interfaceBytes & INTERFACE_CHARS_AVAILABLE) != 0)
        {
            boolean taPresent = (interfaceBytes & INTERFACE_CHAR_TA) != 0;
            boolean tbPresent = (interfaceBytes & INTERFACE_CHAR_TB) != 0;
            boolean tcPresent = (interfaceBytes & INTERFACE_CHAR_TC) != 0;
            boolean tdPresent = (interfaceBytes & INTERFACE_CHAR_TD) != 0;

            // All characters of the group are pre-read together so a short ATR fails before any of
            // them is stored.
            int bytesToRead = (taPresent ? 1 : 0) + (tbPresent ? 1 : 0) + (tcPresent ? 1 : 0) + (tdPresent ? 1 : 0);
            preRead(reader, bytesToRead);

            if (taPresent)
            {
                read(reader, out, TA + interfaceByteIndex);
            }
            if (tbPresent)
            {
                read(reader, out, TB + interfaceByteIndex);
            }
            if (tcPresent)
            {
                read(reader, out, TC + interfaceByteIndex);
            }
            if (tdPresent)
            {
                int tdi = read(reader, out, TD + interfaceByteIndex);
                // Only the presence nibble of TDi drives the next loop pass; the low nibble is the
                // protocol.
                interfaceBytes = (tdi & INTERFACE_CHARS_AVAILABLE);
                int identifier = tdi & PROTOCOL_IDENTIFIER;
                // Any TDi offering a protocol other than T=0 makes TCK mandatory.
                checkBytePresent |= (identifier != 0x00); // T=0 alone does not require the TCK character
            }
            else
            {
                // 'no more interface bytes'
                interfaceBytes = 0;
            }

            interfaceByteIndex++;
        }

        // read historical characters
        int numberHistoricalCharacters = t0 & HISTORICAL_CHARS;
        // The historical bytes and TCK are pre-read in one call so truncation is detected before
        // they are consumed.
        preRead(reader, numberHistoricalCharacters + (checkBytePresent ? 1 : 0) );

        this.historicalCharacters = new byte[numberHistoricalCharacters];
        for (int i = 1; i <= numberHistoricalCharacters; i++)
        {
            historicalCharacters[i - 1] = (byte) read(reader, out, T + i);
        }

        // read TCK character
        if (checkBytePresent)
        {
            read(reader, out, TCK);
            // XOR of T0 through TCK equals zero when the checksum is correct.
            if (checkSumCalculation == 0)
            {
                status = VALID;
            }
            else
            {
                status = INVALID_CHECKSUM;
            }
        }
        else
        {
            // OK if no TCK read (only T=0 indicated)
            status = VALID;
        }
    }

    /*
     * Pre-read an expected number of ATR bytes in order to allow an incomplete ATR to be detected
     * The bytes are buffered in the pipe and consumed by read.
     */
    private void preRead(final ATRReader reader, final int n) throws IOException
    {
        bufferOutputStream.write(reader.read(n));
    }

    /*
     * Read an expected byte, from the buffer first, otherwise from the reader
     * The value is stored under the given name and written to the output.
     */
    private int read(final ATRReader reader, final ByteArrayOutputStream out, final String name) throws IOException
    {
        // read from buffer stream first
        int v = (bufferInputStream.available() > 0) ? bufferInputStream.read() : reader.read();

        if (v == -1)
        {
            throw new IOException("End of stream");
        }

        // A repeated name overwrites the stored value but is also added again to the name list.
        characters.put(name, new Integer(v));
        characterNames.addElement(name);
        out.write(v); // allow the raw bytes to be written to a new output stream
        // The XOR also includes TS, but answer resets it after TS, so only T0 onward counts.
        checkSumCalculation ^= v;
        return v;
    }

    /**
     * Return true if the ATR data is valid
     */
    public boolean isValid()
    {
        return (status == VALID);
    }

    /**
     * Return the status of ATR data
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Return an enumeration of the ATR character names that are present
     */
    public Enumeration getCharacterNames()
    {
        return (characterNames.elements());
    }

    /**
     * Return the value of the named ATR character as a byte
     */
    public int getCharacter(String name)
    {
        Integer i = (Integer) characters.get(name);
        return ((i != null) ? i.intValue() : NOT_PRESENT);
    }

    /**
     * Return the historical character bytes
     */
    public byte[] getHistoricalCharacters()
    {
        // Null only if parsing stopped before the historical characters; callers get an empty
        // array instead.
        if (historicalCharacters == null)
        {
            return new byte[0];
        }
        return (byte[]) historicalCharacters.clone();
    }

    /**
     * Return the value of the indexed ATR character as a byte
     */
    public int getCharacter(String name, int index)
    {
        return getCharacter(name + index);
    }

    /**
     * Return the initial protocol used. This may not be the currently selected protocol
     */
    public int getProtocol()
    {
        // TA2 present means specific mode, whose low nibble names the protocol to use.
        int ta2 = getCharacter(TA, 2);
        if (ta2 != NOT_PRESENT)
        {
            return ta2 & PROTOCOL_IDENTIFIER;
        }
        // implicitly 1st offered protocol
        int td1 = getCharacter(TD, 1);
        if (td1 == NOT_PRESENT)
        {
            // With no TD1 the ATR implies T=0 only.
            return 0; // default offered protocol (i.e. T=0)
        }
        return (td1 & PROTOCOL_IDENTIFIER);
    }

    /**
     * Return an offered protocol
     * @param n The n instance of the TD characters
     */
    public int getOfferedProtocol(int n)
    {
        int tdi = getCharacter(TD, n);
        if (tdi == NOT_PRESENT)
        {
            return -1;
        }
        return (tdi & PROTOCOL_IDENTIFIER);
    }
    
    public Convention getConvention() {
    	
    	int theConvention = getCharacter(TS);
    	if (theConvention == INVERSE) {
    		return Convention.INVERSE_CONVENTION;
    	}
    	else if (theConvention == DIRECT) {
    		return Convention.DIRECT_CONVENTION;
    	}
    	return Convention.UNKNOWN_CONVENTION;
    }

    /**
     * Returns true if the specified protocol is supported
     */
    public boolean isOfferedProtocol(int n)
    {
        // No TD1 means only T=0 is offered.
        if (getCharacter(TD, 1) == NOT_PRESENT)
        {
            // T=0 is default offered protocol
            return (n == 0);
        }
        int i = 1;
        // Walks TD1, TD2 and so on until a protocol matches or a TD is absent.
        do
        {
            int protocol = getOfferedProtocol(i);
            if (protocol == n)
            {
                return true;
            }
            if (protocol == -1)
            {
                // no more offered protocols
                return false;
            }
            i++;
        }
        while (true);
    }

    /**
     * Returns true if the ATR provides a specific mode
     */
    public boolean isSpecific()
    {
        return (getCharacter(TA, 2) != NOT_PRESENT);
    }

    public boolean canChangeMode()
    {
        int ta2 = getCharacter(TA,2);
        if (ta2 != NOT_PRESENT)
        {
            // Bit 8 of TA2 set means the mode cannot be changed.
            return ((ta2&0x80)==0);
        }
        return true;
    }
    /**
     * Return the value of an integer parameter
     */
    public int getIntegerValue(String name)
    {
        if (name.equals(FI))
        {
            int fi = getCharacter(TA, 1);
            if (fi != NOT_PRESENT)
            {
                // FI is the high nibble and DI the low nibble of TA1, e.g. TA1 0x96 gives FI 9 and
                // DI 6.
                return (fi & 0xf0) >> 4;
            }
        }
        else if (name.equals(DI))
        {
            int di = getCharacter(TA, 1);
            if (di != NOT_PRESENT)
            {
                return (di & 0xf);
            }
        }
        else if (name.equals(II))
        {
            int ii = getCharacter(TB, 1);
            if (ii != NOT_PRESENT)
            {
                return (ii & 0xc0) >> 6; // II occupies the two top bits of TB1
            }
        }
        else if (name.equals(PI1))
        {
            int pi1 = getCharacter(TB, 1);
            if (pi1 != NOT_PRESENT)
            {
                // PI1 is the low five bits of TB1.
                return pi1 & 0x1f;
            }
        }
        else if (name.equals(PI2))
        {
            int pi2 = getCharacter(TB, 2);
            if (pi2 != NOT_PRESENT)
            {
                return pi2;
            }
        }
        else if (name.equals(N))
        {
            int n = getCharacter(TC, 1);
            if (n != NOT_PRESENT)
            {
                return n;
            }
        }
        // Absent characters and unknown names both yield NOT_PRESENT.
        return NOT_PRESENT;
    }

    /**
     * Return the value of a parameter from the ATR, including determining its value if specific
     */
    public float getGlobalParameter(String name)
    {
        if (name.equals(F))
        {
            int fi = getIntegerValue(FI);
            return ATRParameters.getF(fi);
        }
        else if (name.equals(D))
        {
            int di = getIntegerValue(DI);
            return ATRParameters.getD(di);
        }
        else if (name.equals(I))
        {
            int ii = getIntegerValue(II);
            return ATRParameters.getI(ii);
        }
        else if (name.equals(P))
        {
            int pi1 = getIntegerValue(PI1);
            int pi2 = getIntegerValue(PI2);
            return ATRParameters.getP(pi1, pi2);
        }
        else if (name.equals(N))
        {
            int n = getIntegerValue(N);
            return ATRParameters.getN(n);
        }
        // Names other than F, D, I, P or N give -1.
        return -1;
    }

    /**
     * The original series of bytes comprising the ATR
     */
    public byte[] getBytes()
    {
        // The internal array is returned directly, so callers must not modify it.
        return bytes;
    }

    public byte[] toByteArray()
    {
        return (this.getBytes());
    }
    
    public interface ATRReader {
        
        /**
         * Read a single byte
         */
        int read() throws IOException;
        
        /**
         * Read a sequence of bytes
         * @param n The number of data bytes to read
         */
        default byte[] read(int n) throws IOException {
            // Each byte is read singly; a -1 end-of-stream value ends the sequence with an
            // IOException.
            ByteArrayBuilder builder = new ByteArrayBuilder(n);
            for (int i = 0; i < n; i++) {
                int v = read();
                if (v == -1) {
                    throw new IOException("End of stream");
                }
                builder.add(v);
            }
            return builder.build();
        }
    }
    
    private final static class ByteArrayAdapter implements ATRReader {
        
        private ByteArrayInputStream inputStream;
        
        ByteArrayAdapter(byte[] bytes) {
            inputStream = new ByteArrayInputStream(bytes);
        }
        
        public int read() {
            return inputStream.read();
        }
    }
}
