package aspects.simulation;

import com.cytador.simulation.iso7816.ISOATR;

import java.util.Enumeration;

/**
 * Represents the Answer To Reset data contained in a card response
 * This data provides information regarding the communication protocols, convention, and other global parameters.
 * ISO 7816-3 section 8
 *
 */
public interface ATR extends ISOATR
{
    /** Status when the ATR is valid */
    int VALID = 0;
    /** Status when no ATR data is present */
    int NO_ATR = 1;
    /** Status when the ATR data is incomplete */
    int INCOMPLETE = 2;
    /** Status when the ATR checksum is incorrect */
    int INVALID_CHECKSUM = 3;
    /** Status if there is too much ATR data */
    int TOO_LONG = 4;

    /** The name used by getCharacter to retrieve the value of the TS (bit rate adjustment) */
    String TS = "TS";
    /** The name used by getCharacter to retrieve the value of T0 (format character) */
    String T0 = "T0";
    /** The name used by getCharacter to retrieve the value of any TA (interface characters) */
    String TA = "TA";
    /** The name used by getCharacter to retrieve the value of any TB (interface characters) */
    String TB = "TB";
    /** The name used by getCharacter to retrieve the value of any TC (interface characters) */
    String TC = "TC";
    /** The name used by getCharacter to retrieve the value of any TD (interface characters) */
    String TD = "TD";
    /** The name used by getCharacter to retrieve the value of any of the historical characters */
    String T = "T";
    /** The name used by getCharacter to retrieve the value of the checksum TCK */
    String TCK = "TCK";
    /** The name used by getIntegerValue to retrieve the value of the FI (transmission factor) */
    String FI = "FI";
    /** The name used by getIntegerValue to retrieve the value of the DI (baud rate conversion factor) */
    String DI = "DI";
    /** The name used by getIntegerValue to retrieve the value of the II (maximum program current) */
    String II = "II";
    /** The name used by getIntegerValue to retrieve the value of the PI1 (programming voltage) */
    String PI1 = "PI1";
    /** The name used by getIntegerValue to retrieve the value of the PI2 (maximum programming current) */
    String PI2 = "PI2";
    /** The name used by getIntegerValue to retrieve the value of the N (extra guard time) */
    String N = "N";
    /** The name used by getGlobalParameter to retrieve the effective value of the F (clock rate conversion parameter) */
    String F = "F";
    /** The name used by getGlobalParameter to retrieve the effective value of the D (baud rate conversion parameter) */
    String D = "D";
    /** The name used by getGlobalParameter to retrieve the effective value of the I (maximum current) */
    String I = "I";
    /** The name used by getGlobalParameter to retrieve the effective value of the P (programming voltage) */
    String P = "P";

    /** The value return when an ATR character is not present */
    int NOT_PRESENT = -1;

    /** Direct Convention */
    int DIRECT = 59; //0x3B
    /** Inverse Convention */
    int INVERSE = 63; //0x3F


    /** The original series of bytes comprising the ATR */
    byte[] getBytes();

    /** Return true if the ATR data is valid */
    boolean isValid();

    /** Return the status of ATR data */
    int getStatus();

    /** Return an enumeration of the ATR character names that are present */
    Enumeration getCharacterNames();

    /** Return the value of the named ATR character as a byte */
    int getCharacter(String name);

    /** Return the value of the indexed ATR character as a byte */
    int getCharacter(String name, int index);

    /** Return the initial protocol used. This may not be the currently selected protocol */
    int getProtocol();

    /**
     * Return an offered protocol
     *
     * @param n The n instance of the TD characters
     */
    int getOfferedProtocol(int n);

    /** Returns true if the specified protocol is supported */
    boolean isOfferedProtocol(int n);

    /** Return the value of an integer parameter */
    int getIntegerValue(String name);

    /** Return the value of a parameter from the ATR, including determining its value if specific */
    float getGlobalParameter(String name);

    /** Returns true if the ATR provides a specific mode */
    boolean isSpecific();
    
    /** Returns true if the negotiable bit is not set */
    boolean canChangeMode();

    /** Return the historical character bytes */
    byte[] getHistoricalCharacters();
    /**
     * @return Returns the convention.
     */
    Convention getConvention();
}
