package aspects.applications.threeg.terminal;

/**
 * ISO/IEC 7816-4 3G Command: Activate File
 *
 *
 */
public class ActivateFileCommand extends ThreeGCommand {
    private static String commandName = "Activate File";

    // class
    private static int INS = 0x44;
    private static int CLA = 0x00;

    // p1
    private static int SELECT_BY_FILEID = 0x00;
    private static int SELECT_BY_PATH_FROM_MF = 0x08;
    private static int SELECT_BY_PATH_FROM_DF = 0x09;

    public ActivateFileCommand() {
        super(commandName, CLA, INS, false);
        // P1 0 with no command data addresses the current file; fileId, pathFromMf and pathFromDf
        // each replace P1 and the data.
        setP1(0);                    // P1 default
        setP2(0);                    // P2 default
    }

    /**
     * Selects the current file.
     * @return  this command for method chaining
     */
    public ActivateFileCommand currentFile() {
        setP1(SELECT_BY_FILEID);
        // Drops any file id or path left by an earlier call, so that P1 0 with no data means the
        // current file and not a stale file id.
        removeCommandData();
        return this;
    }

    /**
     * Selects a file identified by the supplied file identifier.
     * @param fileID the id of the file to be selected.
     * @return this command for method chaining.
     */
    public ActivateFileCommand fileId(int fileID) {
        Files.checkFileId(fileID);
        setP1(SELECT_BY_FILEID);
        // The file id goes high byte first, for example 0x3F00 becomes {0x3F, 0x00}.
        setCommandData(ByteUtilities.intToTwoBytes(fileID));
        return this;
    }

    /**
     * Selects a file identified by an absolute path.
     * @param path the path of the file to be selected.
     * @return this command for method chaining.
     */
    public ActivateFileCommand pathFromMf(byte[] path) {
        // The path must be non-null, 2 to 255 bytes long and of even length, that is whole
        // two-byte file ids.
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
    public ActivateFileCommand pathFromDf(byte[] path) {
        // The same path rules apply; only P1 differs, telling the card to start from the current
        // DF and not from the MF.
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
    public ActivateFileCommand channel(int channel) {
        setChannel(channel);
        return this;
    }









}
