/*
 * Builds the command data for an INSTALL for make selectable, and the data a token is calculated
 * over. Every setter copies its input and rebuilds the whole data field, so fields can be set in
 * any order. P1 holds the install type 0x08 plus a more-commands bit and lives in the header, so
 * changing it leaves the data alone. The data starts with two fields that are always empty and
 * written only as zero length bytes, then the application AID, privileges, parameters and token.
 * The token and its length go into the command data but not into the token calculation data.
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
 * INSTALL command (CLA '80', INS 'E6', P1 '08') for Make Selectable. <p/>
 * P1 bit '80' signals that more commands follow. <p/>
 * 
 * Command Data:                                         <br>
 * "no data" + "no data" + "application AID length"     <br>
 * + application AID + "privileges length"               <br>
 * + privileges + "parameters length"                    <br>
 * + parameters + "token length" + token                 <br>
 */

public class InstallForMakeSelectableCommand extends BasicISOCommand implements TokenCalculationCommand
{

    private static final int CLA = 0x80;
    private static final int INS = 0xE6;

    private static final String NAME = "Install (for Make Selectable)";
    private static final int INSTALL_TYPE = 0x08;
    private static final boolean HAS_RESPONSE_DATA = true;

    // variable fields
    private byte[] noData1 = new byte[0];
    /**
     * Neither empty field has a setter, so together they always contribute just the two leading 00
     * length bytes.
     */
    private byte[] noData2 = new byte[0];
    private byte[] applicationAID = new byte[0];
    private byte[] privileges = new byte[0];
    private byte[] parameters = new byte[0];
    private byte[] token = new byte[0];

    /**
     * Matters only for a token of exactly 128 bytes; all other token lengths are BER encoded
     * either way.
     */
    private boolean tokenLengthBER = false;


    public InstallForMakeSelectableCommand()
    {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);
        LicenseChecker.getInstance().checkLicensed(this);
        setP1(INSTALL_TYPE);
        // With every field empty the initial data is six zero bytes: four single-byte lengths, the
        // parameter length and the token length.
        updateCommandData();
    }


    public InstallForMakeSelectableCommand moreCommands()
    {
        // Setting bit 0x80 turns P1 0x08 into 0x88; lastCommand masks it back to 0x08.
        setP1(getP1() | 0x80);
        return this;
    }


    public InstallForMakeSelectableCommand lastCommand()
    {
        setP1(getP1() & 0x7F);
        return this;
    }


    public InstallForMakeSelectableCommand applicationAID(byte[] applicationAID)
    {
        Preconditions.checkForNull("Application AID", applicationAID);
        // Arrays.copyOf keeps a private copy, so later changes to the caller's array do not reach
        // the built data.
        this.applicationAID = Arrays.copyOf(applicationAID, applicationAID.length);
        updateCommandData();
        return this;
    }


    public InstallForMakeSelectableCommand privileges(byte[] privileges)
    {
        Preconditions.checkForNull("Privileges", privileges);
        this.privileges = Arrays.copyOf(privileges, privileges.length);
        updateCommandData();
        return this;
    }


    public InstallForMakeSelectableCommand privileges(Privileges privileges)
    {
        Preconditions.checkForNull("Privileges", privileges);
        this.privileges = privileges.getPrivilegeBytes();
        updateCommandData();
        return this;
    }


    public InstallForMakeSelectableCommand parameters(byte[] parameters)
    {

        Preconditions.checkForNull("Parameters", parameters);
        this.parameters = Arrays.copyOf(parameters, parameters.length);
        updateCommandData();
        return this;
    }


    public InstallForMakeSelectableCommand token(byte[] token)
    {
        Preconditions.checkForNull("Token", token);
        this.token = Arrays.copyOf(token, token.length);
        updateCommandData();
        return this;
    }


    public InstallForMakeSelectableCommand tokenLengthEncoding(boolean berLength)
    {
        tokenLengthBER = berLength;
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

        // Only the parameter length and token length are BER encoded; every other length is a
        // single byte from Bytes.bytes.
        setCommandData(Bytes.concatenate(Bytes.bytes(noData1.length), noData1, Bytes.bytes(noData2.length), noData2, Bytes.bytes(applicationAID.length), applicationAID,
                Bytes.bytes(privileges.length), privileges, BERUtils.getBERLengthFromData(parameters), parameters, tokenLength, token));
    }

    // Implement TokenCalculationCommand

    @Override
    public byte[] getTokenCalculationData()
    {
        // Writes only the length bytes of the two empty fields, not their contents, and gives the
        // parameters a one-byte length instead of BER; the token is not included.
        byte[] dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(noData1.length), Bytes.bytes(noData2.length), Bytes.bytes(applicationAID.length), applicationAID,
                Bytes.bytes(privileges.length), privileges, Bytes.bytes(parameters.length), parameters);
        // Example: a 7-byte application AID with all else empty gives 00 00 07, the seven AID
        // bytes, then 00 00, which is 12 bytes, so the result is P1, P2, 0C and that data.
        return Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length), dataForTokenCalculation);
    }
}
