package aspects.applications.threeg.terminal;

/**
 * ISO/IEC 7816-4 Command: Deactivate File
 *
 *
 */
public class DeactivateFileCommand extends ThreeGCommand {
   private static String commandName = "Deactivate File";

    // class
    private static int INS = 0x04;
    private static int CLA = 0x00;

    // p1
    private static int SELECT_BY_FILEID = 0x00;
    private static int SELECT_BY_PATH_FROM_MF = 0x08;
    private static int SELECT_BY_PATH_FROM_DF = 0x09;

    public DeactivateFileCommand() {
        super(commandName, CLA, INS, false);
        setP1(0x00);
        setP2(0x00);
    }

    /**
     * Selects the current file.
     * @return  this command for method chaining
     */
    public DeactivateFileCommand currentFile() {
        // Unlike ActivateFileCommand, P2 is reset here as well.
        setP1(0x00);
        setP2(0x00);
        removeCommandData();
        return this;
    }

    /**
     * Selects a file identified by the supplied file identifier.
     * @param fileID the id of the file to be selected.
     * @return this command for method chaining.
     */
    public DeactivateFileCommand fileId(int fileID) {
        Files.checkFileId(fileID);
        setP1(SELECT_BY_FILEID);
        // Big-endian two-byte file id; values outside 0 to 0xFFFF are rejected first.
        setCommandData(ByteUtilities.intToTwoBytes(fileID));
        return this;
    }

    /**
     * Selects a file identified by an absolute path.
     * @param path the path of the file to be selected.
     * @return this command for method chaining.
     */
    public DeactivateFileCommand pathFromMf(byte[] path) {
        Files.checkPath(path);
        setP1(SELECT_BY_PATH_FROM_MF);
        setCommandData(path);
        return this;
    }

    /**
     * Selects a file identified by a directory relative path.
     * @param path the path of the file to be selected.
     * @return this command for method chaining.
     */
    public DeactivateFileCommand pathFromDf(byte[] path) {
        // The path must be non-null, 2 to 255 bytes long and of even length.
        Files.checkPath(path);
        setP1(SELECT_BY_PATH_FROM_DF);
        setCommandData(path);
        return this;
    }

    /**
     * Identifies the logical channel to be used.
     *
     * @param channel
     * @return this command for method chaining
     */
    public DeactivateFileCommand channel(int channel) {
        setChannel(channel);
        return this;
    }








}
