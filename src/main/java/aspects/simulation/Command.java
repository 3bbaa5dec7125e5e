package aspects.simulation;

/**
 * Represents a command
 * ISO 7816-3 section 9.2
 *
 */
public interface Command
{
    /** Returned value when no Lc or Le element present in command */
    int ABSENT = -1;

    /** The byte is unavailable (i.e. Null) */
    int UNAVAILABLE = -2;

    /** The value of the byte is unknown as it could be either ABSENT or UNAVAILABLE */
    int UNKNOWN = -3;

    /** Unknown protocol */
    int UNKNOWN_PROTOCOL = -1;

    /** The class instruction byte */
    int get_Class();

    /** The instruction byte */
    int getInstruction();

    /** The P1 byte */
    int getP1();

    /** The P2 byte */
    int getP2();

    /** Return true is the command has an Lc element */
    boolean hasLc(boolean asNullAllowed);

    /** Return the desired size (Nc) of the command data, or ABSENT if not present */
    int getLc();
    /** Until the command data has been read the getter methods such as getLc() will only return UNKNOWN. */
    boolean readCommandData();

    /** Return true is the command has a Le element present and false if not present */
    boolean hasLe(boolean asNullAllowed);

    /** Return the desired size (Ne) of the response data, or ABSENT if not present */
    int getLe();

    /**
     * Wait for the command to be completed as it will be received in a separate thread
     * If the command has no procedure bytes then return immediately
     */
    void waitx();

    /**
     * The command data send to the card if an Lc element is present and the command data was present.
     *
     * @return The command data send to the card if present, otherwise an empty array (never null if Lc was valid)
     */
    byte[] getCommandData();

    /** The protocol being used for the command */
    int getProtocol();
}
