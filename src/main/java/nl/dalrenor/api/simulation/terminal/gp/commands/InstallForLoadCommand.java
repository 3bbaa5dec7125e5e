package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * This class represents a GP Install Command (INS = E6) for load,<br>
 * see the GP Specification for more information and a detailed description of the data fields.<br>
 * <br>
 * This command requires a license.
 */
public class InstallForLoadCommand extends BasicISOCommand implements TokenCalculationCommand {
    /**
     * Class 0x80 and INS 0xE6 are fixed; P1 carries the install type.
     */
    private static final int CLA = 0x80;
    private static final int INS = 0xE6;
    private static final String NAME = "Install (for Load)";
    /**
     * Install type 0x02; the top-bit helpers preserve it.
     */
    private static final int INSTALL_TYPE = 0x02;
    private static final boolean HAS_RESPONSE_DATA = true;

    private byte[] loadFileAID = new byte[0];
    private byte[] securityDomainAID = new byte[0];
    private byte[] loadFileDataBlockHash = new byte[0];

    private byte[] parameters = new byte[0];

    private byte[] token = new byte[0];
    private boolean tokenLengthBER = false;

    @SuppressWarnings("nls")
    public InstallForLoadCommand() {

        super(NAME, CLA, INS, HAS_RESPONSE_DATA);

        // The license check precedes data building, so an unlicensed caller gets no instance.
        LicenseChecker.getInstance().checkLicensed(this);

        setP1(INSTALL_TYPE);
        // Builds the initial data with all fields empty, so the layout is valid before any setter
        // runs.
        updateCommandData();

    }

    /**
     * Sets bit 80 in P1
     * 
     * @return <code>this</code> instance
     */
    public InstallForLoadCommand moreCommands() {

        // Sets the top bit, e.g. 0x02 becomes 0x82.
        setP1(getP1() | 0x80);
        return this;

    }

    /**
     * Removes bit 80 from P1 if present
     * 
     * @return <code>this</code> instance
     */
    public InstallForLoadCommand lastCommand() {

        // Clears only the top bit, e.g. 0x82 becomes 0x02.
        setP1(getP1() & 0x7F);
        return this;

    }

    /**
     * Sets the Load File AID
     * 
     * @param loadFileAID
     *            Byte array containing the Load File AID
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForLoadCommand loadFileAID(final byte[] loadFileAID) {

        Preconditions.checkForNull("Load File AID", loadFileAID);

        // Copies the caller's array and rebuilds, so the command data tracks each change.
        this.loadFileAID = Arrays.copyOf(loadFileAID, loadFileAID.length);
        updateCommandData();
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
    public InstallForLoadCommand securityDomainAID(final byte[] securityDomainAID) {

        Preconditions.checkForNull("Security Domain AID", securityDomainAID);

        this.securityDomainAID = Arrays.copyOf(securityDomainAID, securityDomainAID.length);
        updateCommandData();
        return this;

    }

    /**
     * Sets the Load File Data Block Hash
     * 
     * @param loadFileDataBlockHash
     *            Byte array containing the Load File DataBlock Hash
     * @return <code>this</code> instance
     */
    @SuppressWarnings("nls")
    public InstallForLoadCommand loadFileDataBlockHash(final byte[] loadFileDataBlockHash) {

        Preconditions.checkForNull("Load file data block hash", loadFileDataBlockHash);

        // Stored without any check of its length; the one-byte prefix below holds only up to 255.
        this.loadFileDataBlockHash = Arrays.copyOf(loadFileDataBlockHash, loadFileDataBlockHash.length);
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
    public InstallForLoadCommand parameters(final byte[] parameters) {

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
    public InstallForLoadCommand token(final byte[] token) {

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
    public InstallForLoadCommand tokenLengthEncoding(final boolean berLength) {

        this.tokenLengthBER = berLength;
        updateCommandData();
        return this;

    }

    /**
     * Generates the command data
     */
    private void updateCommandData() {

        byte[] tokenLength;

        // A 128-byte token gets one length byte 0x80 unless BER is on; other lengths are BER
        // encoded.
        if (token.length == 128 && !tokenLengthBER) {
            tokenLength = Bytes.bytes(token.length);
        }
        else {
            tokenLength = BERUtils.getBERLengthFromData(token);
        }

        // Layout: load file AID, security domain AID and hash with one-byte lengths, then
        // parameters and token with BER lengths.
        setCommandData(Bytes.concatenate(Bytes.bytes(loadFileAID.length), loadFileAID, Bytes.bytes(securityDomainAID.length), securityDomainAID, Bytes
                .bytes(loadFileDataBlockHash.length), loadFileDataBlockHash, BERUtils.getBERLengthFromData(parameters), parameters, tokenLength, token));

    }

    /*
     * (non-Javadoc)
     * 
     * @see nl.dalrenor.api.simulation.terminal.gp.commands.TokenCalculationCommand#getTokenCalculationData()
     */
    @SuppressWarnings("nls")
    @Override
    public byte[] getTokenCalculationData() {

        // Same order as the command data but without the token; the parameters length is a single
        // byte here.
        byte[] dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(loadFileAID.length), loadFileAID, Bytes.bytes(securityDomainAID.length),
                securityDomainAID, Bytes.bytes(loadFileDataBlockHash.length), loadFileDataBlockHash, Bytes.bytes(parameters.length), parameters);
        // Prepends P1, P2 and a one-byte total length, e.g. P1 0x02, P2 0x00 and 40 bytes give 02
        // 00 28.
        dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length), dataForTokenCalculation);
        return dataForTokenCalculation;

    }

}
