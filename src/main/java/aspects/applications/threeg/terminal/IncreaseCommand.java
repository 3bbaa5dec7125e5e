/*
 * Builds the Increase command (CLA 0x80, INS 0x32). P1 selects either the current file or an SFI,
 * and the command data holds the amount to add, given as a non-negative int or as raw bytes.
 */
package aspects.applications.threeg.terminal;

public class IncreaseCommand extends ThreeGCommand {

    private static String commandName = "Increase";
    private static int INS = 0x32;
    private static int CLA = 0x80;

    private static final int CURRENT_FILE = 0x00;

    public IncreaseCommand() {

        super(commandName, CLA, INS, true);
        setP1(0);
        setP2(0);
    }

    public IncreaseCommand currentFile() {

        setP1(CURRENT_FILE);
        return this;
    }

    public IncreaseCommand sfi(final int sfi) {

        Files.checkSfi(sfi);
        // Bit 0x80 marks P1 as SFI-coded and the low five bits hold the SFI. For example, SFI 5
        // gives 0x85.
        setP1((sfi & 0x1F) | 0x80);
        return this;
    }

    public IncreaseCommand value(final int value) {

        if(value < 0) {
            throw new IllegalArgumentException("value " + value + " is negative");
        }

        // ByteUtilities converts the int to bytes, which then go through the same length check as
        // the byte-array form.
        final byte[] array = ByteUtilities.toByteArray(value);
        
        return value(array);
    }

    public IncreaseCommand value(final byte[] value) {

        if(value == null) {
            throw new IllegalArgumentException("null value supplied");
        }

        // Arrays of up to 127 bytes become the command data as given. Longer arrays throw.
        if(value.length >= 0 && value.length <= 127) {
            setCommandData(value);
            return this;
        }
        throw new IllegalArgumentException("value length " + value.length + " not in the range 1-127 bytes");
    }

    public IncreaseCommand le(final int le) {

        setLe(le);
        return this;
    }

    public IncreaseCommand channel(final int channel) {

        setChannel(channel);
        return this;
    }
}
