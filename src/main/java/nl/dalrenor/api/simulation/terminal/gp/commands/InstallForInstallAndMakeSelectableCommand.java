package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

import nl.dalrenor.api.simulation.gp.Privileges;

/**
 * This class represents a GP Install Command (INS = E6) for install and make selectable,<br>
 * see the GP Specification for more information and a detailed description of the data fields.<br>
 * <br>
 * This command requires a license.
 */
public class InstallForInstallAndMakeSelectableCommand extends BasicISOCommand implements TokenCalculationCommand {
    /**
     * Class byte 0x80 and INS 0xE6 are fixed; P1 selects the install variant.
     */
    private static final int CLA = 0x80;
    private static final int INS = 0xE6;
    private static final String NAME = "Install (for Install and Make Selectable)";
    /**
     * Install type 0x0C; the top-bit helpers leave these low bits as they are.
     */
    private static final int INSTALL_TYPE = 0x0C;
    private static final boolean HAS_RESPONSE_DATA = true;

    private byte[] executableLoadFileAID = new byte[0];
    private byte[] executableModuleAID = new byte[0];
    private byte[] applicationAID = new byte[0];
    private byte[] privileges = new byte[0];

    private byte[] parameters = new byte[0];

    private byte[] token = new byte[0];
    private boolean tokenLengthBER = false;

    @SuppressWarnings("nls")
    public InstallForInstallAndMakeSelectableCommand() {

        super(NAME, CLA, INS, HAS_RESPONSE_DATA);

        // The license is checked before any data is built, so an unlicensed caller gets no usable
        // instance.
        LicenseChecker.getInstance().checkLicensed(this);

        setP1(INSTALL_TYPE);
        // Builds the initial data with every field at zero length.
        updateCommandData();

    }

    /**
     * Sets bit 80 in P1
     * 
     * @return <code>this</code> instance
     */
    public InstallForInstallAndMakeSelectableCommand moreCommands() {

        // Sets the top bit, e.g. 0x0C becomes 0x8C; the call is idempotent.
        setP1(getP1() | 0x80);
        return this;

    }

    /**
     * Removes bit 80 from P1 if present
     * 
     * @return <code>this</code> instance
     */
    public InstallForInstallAndMakeSelectableCommand lastCommand() {

        // Clears only the top bit, e.g. 0x8C becomes 0x0C.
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
    public InstallForInstallAndMakeSelectableCommand executableLoadFileAID(final byte[] executableLoadFileAID) {

        Preconditions.checkForNull("Executable Load File AID", executableLoadFileAID);

        // Keeps a private copy of the caller's array, and rebuilds the data so the command bytes
        // match the fields.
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
    public InstallForInstallAndMakeSelectableCommand executableModuleAID(final byte[] executableModuleAID) {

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
    public InstallForInstallAndMakeSelectableCommand applicationAID(final byte[] applicationAID) {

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
    public InstallForInstallAndMakeSelectableCommand privileges(final byte[] privileges) {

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
    public InstallForInstallAndMakeSelectableCommand privileges(final Privileges privileges) {

        Preconditions.checkForNull("Privileges", privileges);

        // Unlike the byte-array overload, this stores the returned array with no copy of its own.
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
    public InstallForInstallAndMakeSelectableCommand parameters(final byte[] parameters) {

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
    public InstallForInstallAndMakeSelectableCommand token(final byte[] token) {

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
    public InstallForInstallAndMakeSelectableCommand tokenLengthEncoding(final boolean berLength) {

        this.tokenLengthBER = berLength;
        updateCommandData();
        return this;

    }

    /**
     * Generates the command data
     */
    private void updateCommandData() {

        byte[] tokenLength;

        // Exactly 128 bytes gives one length byte 0x80 unless BER is requested; any other length
        // uses BER encoding.
        if (token.length == 128 && !tokenLengthBER) {
            tokenLength = Bytes.bytes(token.length);
        }
        else {
            tokenLength = BERUtils.getBERLengthFromData(token);
        }

        // AID and privilege lengths take one byte each and so fit only up to 255; parameters and
        // token take BER lengths.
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

        // Same field order as the command data but without the token; the parameters length is one
        // byte here, not a BER length.
        byte[] dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(executableLoadFileAID.length), executableLoadFileAID, Bytes
                .bytes(executableModuleAID.length), executableModuleAID, Bytes.bytes(applicationAID.length), applicationAID, Bytes.bytes(privileges.length),
                privileges, Bytes.bytes(parameters.length), parameters);
        // Prepends P1, P2 and a one-byte length, e.g. P1 0x0C, P2 0x00 and 30 data bytes give 0C
        // 00 1E. Because P1 is read, the more-commands bit becomes part of the data.
        dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length), dataForTokenCalculation);
        return dataForTokenCalculation;

    }

}
