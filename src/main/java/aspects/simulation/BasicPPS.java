/*
 * Parses a PPS byte sequence in the constructor, recording each character by name in order and
 * XOR-ing it into a running checksum, then sets a status from the header, checksum and length. The
 * getters read only those recorded characters; getIntegerValue splits PPS1 into FI and DI, and
 * getGlobalParameter maps those through ATRParameters. The request or response flag is not derived
 * from the bytes and changes only through setIsPPSRequest.
 */
package aspects.simulation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * PPS Request or Response
 * PPS data used in consecutive request/response
 * ISO 7816-3 Section 9.1
 *
 */
public class BasicPPS implements PPS
{
    private byte[] bytes;
    /**
     * Maps each parsed character name to its unsigned value; parse order is kept separately in
     * characterNames.
     */
    private Map characters = new HashMap(4);
    private List characterNames = new ArrayList(4);
    /**
     * XOR of every parsed byte including PCK, so it is zero after PCK exactly when the checksum
     * matches.
     */
    private transient int checkSumCalculation = 0;
    private int status = NO_PPS;
    private boolean isPPSRequest = false;

    public BasicPPS(byte[] data)
    {
        this.bytes = data;
        int count = 0;
        try
        {
            // read PPSS
            int ppss = read(data, count, PPSS);
            count++;
            // A first byte other than 0xFF stops parsing with NO_PPS, and the early return also
            // skips the length check below.
            if (ppss != 0xFF)
            {
                status = NO_PPS;
                return; // invalid PPS header
            }
            // read PPS0
            int pps0 = read(data, count, PPS0);
            count++;
            // read the optional PPS1, PPS2 and PPS3
            if ((pps0 & 0x10) == 0x10)
            {
                read(data, count, PPS1);
                count++;
            }
            if ((pps0 & 0x20) == 0x20)
            {
                read(data, count, PPS2);
                count++;
            }
            if ((pps0 & 0x40) == 0x40)
            {
                read(data, count, PPS3);
                count++;
            }
            read(data, count, PCK);
            count++;
            // valid status
            status = (checkSumCalculation == 0) ? VALID : INVALID_CHECKSUM;
        }
        catch (IOException e)
        {
            // 'insufficient bytes'
            if (count > 0)
            {
                status = INCOMPLETE;
            }
        }
        // Bytes left over after PCK override any earlier status with TOO_LONG.
        if (data != null && data.length > count)
        {
            status = TOO_LONG;
        }
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    private int read(byte[] data, int index, String name) throws IOException
    {
        // A null or short array is signalled as IOException so the constructor can classify it by
        // how far parsing got.
        if (data == null || index >= data.length)
        {
            throw new IOException();
        }
        // Masking keeps stored values and the checksum in 0 to 255.
        int value = data[index] & 0xFF;
        characters.put(name, new Integer(value));
        characterNames.add(name);
        checkSumCalculation ^= value;
        return value;
    }

    public boolean isValid()
    {
        return (status == VALID);
    }

    public Enumeration getCharacterNames()
    {
        final Iterator iterator = characterNames.listIterator();
        return new Enumeration()
        {
            public boolean hasMoreElements()
            {
                return iterator.hasNext();
            }

            public Object nextElement()
            {
                return iterator.next();
            }
        };
    }

    public int getCharacter(String name)
    {
        Integer i = (Integer) characters.get(name);
        return ((i != null) ? i.intValue() : -1);
    }

    public int getProtocol()
    {
        int pps0 = getCharacter(PPS0);
        if (pps0 != -1)
        {
            // The low nibble of PPS0 is the protocol number, e.g. 0x11 gives 1.
            return pps0 & 0xf;
        }
        return 0; // PPS missing or invalid
    }

    public int getIntegerValue(String name)
    {
        if (name.equals(FI))
        {
            int fi = getCharacter(PPS1);
            if (fi != -1)
            {
                // The high nibble of PPS1 is FI and the low nibble DI, e.g. 0x95 gives FI 9 and DI
                // 5.
                return (fi & 0xF0) >> 4;
            }
        }
        else if (name.equals(DI))
        {
            int di = getCharacter(PPS1);
            if (di != -1)
            {
                return (di & 0x0F);
            }
        }
        return -1;
    }

    public float getGlobalParameter(String name)
    {
        if (name.equals(F))
        {
            // An absent PPS1 gives -1, which ATRParameters turns into the default F or D.
            int fi = getIntegerValue(PPS.FI);
            return ATRParameters.getF(fi);
        }
        else if (name.equals(D))
        {
            int di = getIntegerValue(PPS.DI);
            return ATRParameters.getD(di);
        }
        return -1;
    }

    public void setIsPPSRequest(boolean isPPSRequest)
    {
        this.isPPSRequest = isPPSRequest;
    }

    public boolean isPPSRequest()
    {
        return isPPSRequest;
    }
}
