package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

import nl.dalrenor.api.simulation.gp.Privileges;

/**
 * This class represents a GP Install Command (INS = E6) for install,<br>
 * see the GP Specification for more information and a detailed description of the data fields.<br>
 * <br>
 * This command requires a license.
 */
public class InstallForInstallCommand extends BasicISOCommand implements TokenCalculationCommand {
    /**
     * Class 0x80 and INS 0xE6 are shared by all Install variants; only P1 differs.
     */
    private static final int CLA = 0x80;
    private static final int INS = 0xE6;
    private static final String NAME = "Install (for Install)";
    /**
     * Install type 0x04; moreCommands and lastCommand affect only bit 0x80.
     */
    private static final int INSTALL_TYPE = 0x04;
    private static final boolean HAS_RESPONSE_DATA = true;

    private byte[] executableLoadFileAID = new byte[0];
    private byte[] executableModuleAID = new byte[0];
    private byte[] applicationAID = new byte[0];
    private byte[] privileges = new byte[0];

    private byte[] parameters = new byte[0];

    private byte[] token = new byte[0];
    private boolean tokenLengthBER = false;

    @SuppressWarnings("nls")
    public InstallForInstallCommand() {

        super(NAME, CLA, INS, HAS_RESPONSE_DATA);

        // License check runs first, so construction fails for an unlicensed caller.
        LicenseChecker.getInstance().checkLicensed(this);

        setP1(INSTALL_TYPE);
        // Initial build gives an all-zero-length layout before any setter is called.
        updateCommandData();

    }

    /**
     * Sets bit 80 in P1
     * 
     * @return <code>this</code> instance
     */
    public InstallForInstallCommand moreCommands() {

        // Sets the top bit, e.g. 0x04 becomes 0x84; repeating the call has no further effect.
        setP1(getP1() | 0x80);
        return this;

    }

    /**
     * Removes bit 80 from P1 if present
     * 
     * @return <code>this</code> instance
     */
    public InstallForInstallCommand lastCommand() {

        // Clears only the top bit, e.g. 0x84 becomes 0x04.
        setP1(getP1() & 0x7F);
        return this;

    }

    /**
     * Sets the Executable Load File AID
     * 
     * @param executableLoadFileAID
     *            Byte array containing the Executable Load File AID
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForInstallCommand executableLoadFileAID(final byte[] executableLoadFileAID) {

        Preconditions.checkForNull("Executable Load File AID", executableLoadFileAID);

        // Copies the input and rebuilds, so the stored data always matches the fields and is never
        // shared with the caller.
        this.executableLoadFileAID = Arrays.copyOf(executableLoadFileAID, executableLoadFileAID.length);
        updateCommandData();
        return this;

    }

    /**
     * Sets the Executable Module AID
     * 
     * @param executableModuleAID
     *            Byte array containing the Executable Module AID
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForInstallCommand executableModuleAID(final byte[] executableModuleAID) {

        Preconditions.checkForNull("Executable Module AID", executableModuleAID);

        this.executableModuleAID = Arrays.copyOf(executableModuleAID, executableModuleAID.length);
        updateCommandData();
        return this;

    }

    /**
     * Sets the Application AID
     * 
     * @param applicationAID
     *            Byte array containing the Application AID
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForInstallCommand applicationAID(final byte[] applicationAID) {

        Preconditions.checkForNull("Application AID", applicationAID);

        this.applicationAID = Arrays.copyOf(applicationAID, applicationAID.length);
        updateCommandData();
        return this;

    }

    /**
     * Adds Privilege Byte Array.
     * 
     * @param privileges
     *            Privileges as Byte Array
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForInstallCommand privileges(final byte[] privileges) {

        Preconditions.checkForNull("Privileges", privileges);

        this.privileges = Arrays.copyOf(privileges, privileges.length);
        updateCommandData();
        return this;

    }

    /**
     * Adds Privileges.
     * 
     * @param privileges
     *            Privileges
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForInstallCommand privileges(final Privileges privileges) {

        Preconditions.checkForNull("Privileges", privileges);

        // The array from getPrivilegeBytes is stored as returned, with no copy made here.
        this.privileges = privileges.getPrivilegeBytes();
        updateCommandData();
        return this;

    }

    /**
     * Adds GP Parameters.
     * 
     * @param parameters
     *            GP Parameters as Byte Array
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForInstallCommand parameters(final byte[] parameters) {

        Preconditions.checkForNull("Parameters", parameters);

        this.parameters = Arrays.copyOf(parameters, parameters.length);
        updateCommandData();
        return this;

    }

    /**
     * Sets the Install Token
     * 
     * @param token
     *            Byte array containing the Token
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForInstallCommand token(final byte[] token) {

        Preconditions.checkForNull("Token", token);

        this.token = Arrays.copyOf(token, token.length);
        updateCommandData();
        return this;

    }

    /**
     * Specifies if the token length should be BER encoded. By default a token length of 128 is encoded in a single byte.
     * 
     * @param berLength
     *            <code>true</code> if number should be BER encoded, otherwise <code>false</code>
     * @return <code>this</code> instance
     */
    public InstallForInstallCommand tokenLengthEncoding(final boolean berLength) {

        this.tokenLengthBER = berLength;
        updateCommandData();
        return this;

    }

    /**
     * Generates the command data
     */
    private void updateCommandData() {

        byte[] tokenLength;

        // Only a 128-byte token with BER off gets the single byte 0x80; zero and all other lengths
        // use the BER helper.
        if (token.length == 128 && !tokenLengthBER) {
            tokenLength = Bytes.bytes(token.length);
        }
        else {
            tokenLength = BERUtils.getBERLengthFromData(token);
        }

        // One-byte length prefixes for the AIDs and privileges limit each to 255 bytes; parameters
        // and token use BER lengths.
        setCommandData(Bytes.concatenate(Bytes.bytes(executableLoadFileAID.length), executableLoadFileAID, Bytes.bytes(executableModuleAID.length),
                executableModuleAID, Bytes.bytes(applicationAID.length), applicationAID, Bytes.bytes(privileges.length), privileges, BERUtils
                        .getBERLengthFromData(parameters), parameters, tokenLength, token));

    }

    /*
     * (non-Javadoc)
     * 
     * @see nl.dalrenor.api.simulation.terminal.gp.commands.TokenCalculationCommand#getTokenCalculationData()
     */
    @SuppressWarnings("nls")
    @Override
    public byte[] getTokenCalculationData() {

        // The token is excluded, and parameters carry a one-byte length rather than a BER length.
        byte[] dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(executableLoadFileAID.length), executableLoadFileAID, Bytes
                .bytes(executableModuleAID.length), executableModuleAID, Bytes.bytes(applicationAID.length), applicationAID, Bytes.bytes(privileges.length),
                privileges, Bytes.bytes(parameters.length), parameters);
        // Adds P1, P2 and a one-byte total length, e.g. P1 0x04, P2 0x00 and 16 bytes give 04 00
        // 10.
        dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length), dataForTokenCalculation);
        return dataForTokenCalculation;

    }

}
