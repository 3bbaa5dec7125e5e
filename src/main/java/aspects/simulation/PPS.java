package aspects.simulation;

import java.util.Enumeration;

/**
 * PPS Request or Response
 * PPS data used in consecutive request/response
 * ISO 7816-3 Section 9.1
 *
 */
public interface PPS
{
    /** Status when the PPS is valid */
    int VALID = 0;

    /** Status when no PPS data is present */
    int NO_PPS = 1;

    /** Status when the PPS data is incomplete */
    int INCOMPLETE = 2;

    /** Status when the PPS checksum is incorrect */
    int INVALID_CHECKSUM = 3;

    /** Status when the PPS data is too long */
    int TOO_LONG = 4;

    /** The name used by getCharacter to retrieve the value of the PPSS (Protocol and Parameter Selection Structure) */
    String PPSS = "PPSS";

    /** The name used by getCharacter to retrieve the value of the PPS0 */
    String PPS0 = "PPS0";
    /** The name used by getCharacter to retrieve the value of the PPS1 */
    String PPS1 = "PPS1";
    /** The name used by getCharacter to retrieve the value of the PPS2 */
    String PPS2 = "PPS2";
    /** The name used by getCharacter to retrieve the value of the PPS3 */
    String PPS3 = "PPS3";

    /** The name used by getCharacter to retrieve the value of the PCK (checksum) */
    String PCK = "PCK";

    /** The name used by getIntegerValue to retrieve the value of the FI (transmission factor) */
    String FI = "FI";
    /** The name used by getIntegerValue to retrieve the value of the DI (baud rate conversion factor) */
    String DI = "DI";

    /** The name used by getGlobalParameter to retrieve the effective value of the F (clock rate conversion parameter) */
    String F = "F";
    /** The name used by getGlobalParameter to retrieve the effective value of the D (baud rate conversion parameter) */
    String D = "D";

    /** The value return when an PPS character is not present */
    int NOT_PRESENT = -1;

    /** The original series of bytes comprising the PPS */
    byte[] getBytes();

    /** Return true if the PPS data is valid */
    boolean isValid();

    /** Return an enumeration of the PPS character names that are present */
    Enumeration getCharacterNames();

    /** Return the value of the named PPS character as a byte */
    int getCharacter(String name);

    /** Return the protocol identifier in the PPS0 character */
    int getProtocol();

    /** Return the integer value of an integer parameter embedded in the PPS */
    int getIntegerValue(String name);

    /** Return the value of a parameter from the PPS */
    float getGlobalParameter(String name);

    /** Return true is this PPS is a request and false if it is a response */
    boolean isPPSRequest();
    
}
