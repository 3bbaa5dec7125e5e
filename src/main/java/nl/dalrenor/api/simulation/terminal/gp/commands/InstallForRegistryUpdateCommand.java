/*
 * Builds the command data for an INSTALL for registry update, and the data a token is calculated
 * over. Each setter copies its input and rebuilds the whole data field, so the setters can be
 * called in any order. P1 holds the install type 0x40 plus a more-commands bit and, together with
 * P2, is read only when the token calculation data is requested. The data lays out the Security
 * Domain AID, a field that is always empty, the application AID, privileges, parameters and token,
 * each behind a length prefix. The token is left out of the token calculation data.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

import nl.dalrenor.api.simulation.gp.Privileges;

/** 
 * INSTALL command (CLA '80', INS 'E6', P1 '40') for Registry Update. <p/>
 * P1 bit '80' signals that more commands follow. <p/>
 * 
 * Command Data:                                         <br>
 * "SD AID length"                                       <br>
 * + SD AID + 'no data'                                  <br>
 * + "application AID length"                            <br>
 * + application AID + "privileges length"               <br>
 * + privileges + "parameters length"                    <br>
 * + parameters + "token length" + token                 <br>
 */

public class InstallForRegistryUpdateCommand extends BasicISOCommand implements TokenCalculationCommand
{

    private static final int CLA = 0x80;
    private static final int INS = 0xE6;

    private static final String NAME = "Install (for Registry Update)";
    private static final int INSTALL_TYPE = 0x40;
    private static final boolean HAS_RESPONSE_DATA = true;

    // variable fields
    private byte[] securityDomainAID = new byte[0];
    /**
     * Has no setter, so it always writes a single 00 length byte after the Security Domain AID.
     */
    private byte[] noData1 = new byte[0];
    private byte[] applicationAID = new byte[0];
    private byte[] privileges = new byte[0];
    private byte[] parameters = new byte[0];
    private byte[] token = new byte[0];

    /**
     * Matters only for a token of exactly 128 bytes; all other token lengths are BER encoded
     * either way.
     */
    private boolean tokenLengthBER = false;


    public InstallForRegistryUpdateCommand()
    {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);
        LicenseChecker.getInstance().checkLicensed(this);
        setP1(INSTALL_TYPE);
        // With every field empty the initial data is six zero bytes.
        updateCommandData();
    }


    public InstallForRegistryUpdateCommand moreCommands()
    {
        // Setting bit 0x80 turns P1 0x40 into 0xC0; lastCommand masks it back to 0x40.
        setP1(getP1() | 0x80);
        return this;
    }


    public InstallForRegistryUpdateCommand lastCommand()
    {
        setP1(getP1() & 0x7F);
        return this;
    }


    public InstallForRegistryUpdateCommand securityDomainAID(byte[] securityDomainAID)
    {
        Preconditions.checkForNull("Security Domain AID", securityDomainAID);
        // Arrays.copyOf keeps a private copy, so later changes to the caller's array do not reach
        // the built data.
        this.securityDomainAID = Arrays.copyOf(securityDomainAID, securityDomainAID.length);
        updateCommandData();
        return this;
    }


    public InstallForRegistryUpdateCommand applicationAID(byte[] applicationAID)
    {
        Preconditions.checkForNull("Application AID", applicationAID);
        this.applicationAID = Arrays.copyOf(applicationAID, applicationAID.length);
        updateCommandData();
        return this;
    }


    public InstallForRegistryUpdateCommand privileges(byte[] privileges)
    {
        Preconditions.checkForNull("Privileges", privileges);
        this.privileges = Arrays.copyOf(privileges, privileges.length);
        updateCommandData();
        return this;
    }


    public InstallForRegistryUpdateCommand privileges(Privileges privileges)
    {
        Preconditions.checkForNull("Privileges", privileges);
        // The privilege bytes come from the Privileges object and get a single length byte in the
        // data.
        this.privileges = privileges.getPrivilegeBytes();
        updateCommandData();
        return this;
    }


    public InstallForRegistryUpdateCommand parameters(byte[] parameters)
    {

        Preconditions.checkForNull("Parameters", parameters);
        this.parameters = Arrays.copyOf(parameters, parameters.length);
        updateCommandData();
        return this;
    }


    public InstallForRegistryUpdateCommand token(byte[] token)
    {
        Preconditions.checkForNull("Token", token);
        this.token = Arrays.copyOf(token, token.length);
        updateCommandData();
        return this;
    }


    public InstallForRegistryUpdateCommand tokenLengthEncoding(boolean berLength)
    {
        tokenLengthBER = berLength;
        // The data is rebuilt at once because the flag changes the output only for a 128-byte
        // token.
        updateCommandData();
        return this;
    }


    private void updateCommandData()
    {

        // a 128 byte token gets a single length byte unless BER length encoding is requested
        byte[] tokenLength;
        // Example: a 128-byte token with the flag false gets length byte 0x80, with the flag true
        // the BER form '81 80'.
        if (token.length == 0x80 && tokenLengthBER == false)
        {
            tokenLength = Bytes.bytes(token.length);
        }
        else
        {
            tokenLength = BERUtils.getBERLengthFromData(token);
        }
        // The parameter and token lengths are BER encoded; the others are single bytes from
        // Bytes.bytes.
        setCommandData(Bytes.concatenate(Bytes.bytes(securityDomainAID.length), securityDomainAID, Bytes.bytes(noData1.length), noData1, Bytes.bytes(applicationAID.length), applicationAID,
                Bytes.bytes(privileges.length), privileges, BERUtils.getBERLengthFromData(parameters), parameters, tokenLength, token));
    }


    // Implement TokenCalculationCommand

    @Override
    public byte[] getTokenCalculationData()
    {
        // The empty field contributes only its length byte, the parameters get a one-byte length
        // instead of BER, and the token is left out.
        byte[] dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(securityDomainAID.length), securityDomainAID, Bytes.bytes(noData1.length), Bytes.bytes(applicationAID.length), applicationAID,
                Bytes.bytes(privileges.length), privileges, Bytes.bytes(parameters.length), parameters);
        // Example: an 8-byte Security Domain AID and a 9-byte application AID with all else empty
        // give 1+8+1+1+9+1+1 = 22 bytes, so the result is P1, P2, 0x16 and that data.
        return Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length), dataForTokenCalculation);
    }
}
