package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * This class represents a GP Install Command (INS = E6) for extradition,<br>
 * see the GP Specification for more information and a detailed description of the data fields.<br>
 * <br>
 * This command requires a license.
 */
public class InstallForExtraditionCommand extends BasicISOCommand implements TokenCalculationCommand {
    /**
     * Class byte 0x80 and INS 0xE6 are fixed for every variant; only P1 (the install type) tells
     * the four Install commands apart.
     */
    private static final int CLA = 0x80;
    private static final int INS = 0xE6;
    private static final String NAME = "Install (for Extradition)";
    /**
     * P1 value for extradition; moreCommands and lastCommand only touch bit 0x80, so these low
     * bits survive both calls.
     */
    private static final int INSTALL_TYPE = 0x10;
    private static final boolean HAS_RESPONSE_DATA = true;

    private byte[] securityDomainAID = new byte[0];
    /**
     * Always empty, so the command data always carries a zero length byte in this slot.
     */
    private byte[] noData1 = new byte[0];
    private byte[] applicationOrLoadFileAID = new byte[0];
    /**
     * Always empty, like noData1; it fills the second zero-length slot of the data layout.
     */
    private byte[] noData2 = new byte[0];

    private byte[] parameters = new byte[0];

    private byte[] token = new byte[0];
    private boolean tokenLengthBER = false;

    @SuppressWarnings("nls")
    public InstallForExtraditionCommand() {

        super(NAME, CLA, INS, HAS_RESPONSE_DATA);

        // Runs before any data is built, so an unlicensed caller fails at construction and no
        // command instance is produced.
        LicenseChecker.getInstance().checkLicensed(this);

        setP1(INSTALL_TYPE);
        // Builds the command data once at construction, so an unconfigured command already holds a
        // valid layout of zero-length fields.
        updateCommandData();

    }

    /**
     * Sets bit 80 in P1
     * 
     * @return <code>this</code> instance
     */
    public InstallForExtraditionCommand moreCommands() {

        // Sets the top bit and keeps the install type, e.g. 0x10 becomes 0x90; calling it twice
        // changes nothing.
        setP1(getP1() | 0x80);
        return this;

    }

    /**
     * Removes bit 80 from P1 if present
     * 
     * @return <code>this</code> instance
     */
    public InstallForExtraditionCommand lastCommand() {

        // Clears only the top bit, e.g. 0x90 becomes 0x10, so the install type stays.
        setP1(getP1() & 0x7F);
        return this;

    }

    /**
     * Sets the Security Domain AID
     * 
     * @param securityDomainAID
     *            Byte array containing the Security Domain AID
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForExtraditionCommand securityDomainAID(final byte[] securityDomainAID) {

        Preconditions.checkForNull("Security Domain AID", securityDomainAID);

        // Stores a copy, so later changes to the caller's array do not reach the command data.
        this.securityDomainAID = Arrays.copyOf(securityDomainAID, securityDomainAID.length);
        // Each setter rebuilds the data at once, so the command data never lags behind the fields.
        updateCommandData();
        return this;

    }

    /**
     * Sets the Application or Load File AID
     * 
     * @param applicationOrLoadFileAID
     *            Byte array containing the Application or Load File AID
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForExtraditionCommand applicationOrLoadFileAID(final byte[] applicationOrLoadFileAID) {

        Preconditions.checkForNull("Application or Load File AID", applicationOrLoadFileAID);

        this.applicationOrLoadFileAID = Arrays.copyOf(applicationOrLoadFileAID, applicationOrLoadFileAID.length);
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
    public InstallForExtraditionCommand parameters(final byte[] parameters) {

        Preconditions.checkForNull("Parameters", parameters);

        this.parameters = Arrays.copyOf(parameters, parameters.length);
        updateCommandData();
        return this;

    }

    /**
     * Sets the Install Token
     * 
     * @param token
     *            Byte array containing the token
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForExtraditionCommand token(final byte[] token) {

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
    public InstallForExtraditionCommand tokenLengthEncoding(final boolean berLength) {

        // The flag only changes the output when the token is exactly 128 bytes long.
        this.tokenLengthBER = berLength;
        updateCommandData();
        return this;

    }

    /**
     * Generates the command data
     */
    private void updateCommandData() {

        byte[] tokenLength;

        // A 128-byte token gets a single length byte 0x80 unless BER is asked for; every other
        // length, including zero, goes through the BER helper.
        if (token.length == 128 && !tokenLengthBER) {
            tokenLength = Bytes.bytes(token.length);
        }
        else {
            tokenLength = BERUtils.getBERLengthFromData(token);
        }

        // Layout: each AID or empty field has a one-byte length prefix, which holds only up to
        // 255; parameters and token have BER lengths.
        setCommandData(Bytes.concatenate(Bytes.bytes(securityDomainAID.length), securityDomainAID, Bytes.bytes(noData1.length), noData1, Bytes
                .bytes(applicationOrLoadFileAID.length), applicationOrLoadFileAID, Bytes.bytes(noData2.length), noData2, BERUtils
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

        // The token is left out, and the empty fields add only their length bytes. Parameters get
        // a one-byte length here instead of a BER length.
        byte[] dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(securityDomainAID.length), securityDomainAID, Bytes.bytes(noData1.length), Bytes
                .bytes(applicationOrLoadFileAID.length), applicationOrLoadFileAID, Bytes.bytes(noData2.length), Bytes.bytes(parameters.length), parameters);
        // Prefixes P1, P2 and a one-byte total length, e.g. P1 0x10, P2 0x00 and 20 data bytes
        // give 10 00 14 followed by the data. Since P1 is read here, moreCommands and lastCommand
        // change this result.
        dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length), dataForTokenCalculation);
        return dataForTokenCalculation;

    }

}
