/*
 * Builds the command data of a combined INSTALL for load, install and make selectable in one of
 * two layouts, and supplies the data a token is calculated over. A flag chosen by
 * beginningOfCombinedProcess or endOfCombinedProcess selects the load or the install layout. Every
 * field setter stores a copy of its input and rebuilds the whole data field through
 * updateCommandData, so setters may be called in any order. P1 carries the install type plus a
 * more-commands bit and P2 the process stage; both sit in the header, so changing them does not
 * rebuild the data. The token is appended to the command data but left out of the token
 * calculation data.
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
 * INSTALL command (CLA '80', INS 'E6', P1 '0E') for Load, Install and Make Selectable. <p/>
 * P1 bit '80' signals that more commands follow. P2 '01' marks the beginning of the combined
 * process (load data), P2 '03' the end of the combined process (install data). <p/>
 * 
 * Command Data (load):                                  <br>
 * "Load File AID length" + Load File AID                <br>
 * + "SD AID length" + SD AID                            <br>
 * + "hash length" + Load File Data Block hash           <br>
 * + "parameters length" + parameters                    <br>
 * + "token length" + token                              <br>
 * 
 * Command Data (install):                               <br>
 * "Executable Load File AID length" + Executable Load File AID <br>
 * + "Executable Module AID length" + Executable Module AID     <br>
 * + "application AID length" + application AID         <br>
 * + "privileges length" + privileges                    <br>
 * + "parameters length" + parameters                    <br>
 * + "token length" + token                              <br>
 */

public class InstallForLoadInstallAndMakeSelectableCommand extends BasicISOCommand implements TokenCalculationCommand
{
    private static final int CLA = 0x80;
    private static final int INS = 0xE6;

    private static final String NAME = "Install (for Load, Install and Make Selectable)";
    private static final int INSTALL_TYPE = 0x0E;
    private static final boolean HAS_RESPONSE_DATA = true;

    // variable fields
    private byte[] loadFileAID = new byte[0];
    private byte[] securityDomainAID = new byte[0];
    private byte[] loadFileDataBlockHash = new byte[0];
    private byte[] executableLoadFileAID = new byte[0];
    private byte[] executableModuleAID = new byte[0];
    private byte[] applicationAID = new byte[0];
    private byte[] privileges = new byte[0];
    private byte[] parameters = new byte[0];
    private byte[] token = new byte[0];
    /**
     * When false, a token of exactly 128 bytes gets a plain one-byte length; every other token
     * length goes through BER length encoding whatever this flag says.
     */
    private boolean tokenLengthBER = false;

    /**
     * True writes the load fields and false the install fields, both in updateCommandData and in
     * getTokenCalculationData; it starts true so a fresh command carries load data.
     */
    private boolean isLoad;


    public InstallForLoadInstallAndMakeSelectableCommand()
    {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);
        LicenseChecker.getInstance().checkLicensed(this);
        // P1 starts as 0x0E with the more-commands bit clear; P2 is set only by
        // beginningOfCombinedProcess or endOfCombinedProcess.
        setP1(INSTALL_TYPE);
        isLoad = true;
        // With every field still empty each length prefix is zero, so the initial load data is
        // five zero bytes: three AID or hash lengths, the parameter length and the token length.
        updateCommandData();
    }


    public InstallForLoadInstallAndMakeSelectableCommand moreCommands()
    {
        // Setting bit 0x80 keeps the install type in the low bits, so 0x0E becomes 0x8E. Command
        // data is left alone because P1 lives in the header.
        setP1(getP1() | 0x80);
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand lastCommand()
    {
        // Clearing bit 0x80 turns 0x8E back into 0x0E and changes nothing if the bit was never
        // set.
        setP1(getP1() & 0x7F);
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand beginningOfCombinedProcess()
    {
        // Only the flag and P2 change here; the data field keeps its current layout until the next
        // setter rebuilds it, while getTokenCalculationData reads the flag directly.
        isLoad = true;
        setP2(0x01);
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand endOfCombinedProcess()
    {
        // Command data is rebuilt here in the install layout, and again by each later setter.
        isLoad = false;
        setP2(0x03);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand loadFileAID(byte[] loadFileAID)
    {
        Preconditions.checkForNull("Load File AID", loadFileAID);
        // Arrays.copyOf keeps a private copy, so later changes to the caller's array do not alter
        // the stored field or the built data; the other array setters work the same way.
        this.loadFileAID = Arrays.copyOf(loadFileAID, loadFileAID.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand securityDomainAID(byte[] securityDomainAID)
    {
        Preconditions.checkForNull("Security Domain AID", securityDomainAID);
        this.securityDomainAID = Arrays.copyOf(securityDomainAID, securityDomainAID.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand loadFileDataBlockHash(byte[] loadFileDataBlockHash)
    {
        Preconditions.checkForNull("Load file data block hash", loadFileDataBlockHash);
        // The hash sits between the Security Domain AID and the parameters and is written only in
        // the load layout.
        this.loadFileDataBlockHash = Arrays.copyOf(loadFileDataBlockHash, loadFileDataBlockHash.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand executableLoadFileAID(byte[] executableLoadFileAID)
    {
        Preconditions.checkForNull("Executable Load File AID", executableLoadFileAID);
        // Stored even while the load layout is active; it only appears in the data once
        // endOfCombinedProcess switches to the install layout.
        this.executableLoadFileAID = Arrays.copyOf(executableLoadFileAID, executableLoadFileAID.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand executableModuleAID(byte[] executableModuleAID)
    {
        Preconditions.checkForNull("Executable Module AID", executableModuleAID);
        this.executableModuleAID = Arrays.copyOf(executableModuleAID, executableModuleAID.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand applicationAID(byte[] applicationAID)
    {
        Preconditions.checkForNull("Application AID", applicationAID);
        this.applicationAID = Arrays.copyOf(applicationAID, applicationAID.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand privileges(byte[] privileges)
    {
        Preconditions.checkForNull("Privileges", privileges);
        this.privileges = Arrays.copyOf(privileges, privileges.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand privileges(Privileges privileges)
    {
        Preconditions.checkForNull("Privileges", privileges);
        // The privilege bytes come from the Privileges object and, in the install layout, get a
        // single length byte in front.
        this.privileges = privileges.getPrivilegeBytes();
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand parameters(byte[] parameters)
    {

        Preconditions.checkForNull("Parameters", parameters);
        this.parameters = Arrays.copyOf(parameters, parameters.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand token(byte[] token)
    {
        Preconditions.checkForNull("Token", token);
        this.token = Arrays.copyOf(token, token.length);
        updateCommandData();
        return this;
    }


    public InstallForLoadInstallAndMakeSelectableCommand tokenLengthEncoding(boolean berLength)
    {
        // The data is rebuilt at once because this flag changes the output only when the token is
        // 128 bytes long.
        tokenLengthBER = berLength;
        updateCommandData();
        return this;
    }


    private void updateCommandData()
    {
        // a 128 byte token gets a single length byte unless BER length encoding is requested
        byte[] tokenLength;
        // Example: a 128-byte token with the flag false gets the single length byte 0x80, with the
        // flag true the BER form '81 80'; a 10-byte token always gets 0x0A.
        if (token.length == 0x80 && tokenLengthBER == false)
        {
            tokenLength = Bytes.bytes(token.length);
        }
        else
        {
            tokenLength = BERUtils.getBERLengthFromData(token);
        }

        // In the load layout the AID and hash lengths are single bytes from Bytes.bytes, while the
        // parameter length is BER encoded, so 200 bytes of parameters get the prefix '81 C8'.
        if (isLoad)
        {
            setCommandData(Bytes.concatenate(Bytes.bytes(loadFileAID.length), loadFileAID, Bytes.bytes(securityDomainAID.length), securityDomainAID, Bytes.bytes(loadFileDataBlockHash.length),
                    loadFileDataBlockHash, BERUtils.getBERLengthFromData(parameters), parameters, tokenLength, token));
        }
        else
        {
            // The install layout writes six length-prefixed fields: four with single-byte lengths,
            // then BER-length parameters and the token.
            setCommandData(Bytes.concatenate(Bytes.bytes(executableLoadFileAID.length), executableLoadFileAID, Bytes.bytes(executableModuleAID.length), executableModuleAID,
                    Bytes.bytes(applicationAID.length), applicationAID, Bytes.bytes(privileges.length), privileges, BERUtils.getBERLengthFromData(parameters), parameters, tokenLength, token));
        }
    }

    // Implement TokenCalculationCommand

    @Override
    public byte[] getTokenCalculationData()
    {
        // Mirrors the active layout but omits the token and its length, writes the parameter
        // length as one byte instead of BER, and puts P1, P2 and a one-byte total length in front.
        // P1 and P2 are read at call time, so the more-commands bit and the stage must be set
        // before this is called.
        if (isLoad)
        {
            byte[] dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(loadFileAID.length), loadFileAID, Bytes.bytes(securityDomainAID.length), securityDomainAID,
                    Bytes.bytes(loadFileDataBlockHash.length), loadFileDataBlockHash, Bytes.bytes(parameters.length), parameters);
            // Example: a 5-byte Load File AID with all else empty gives data 05, the five AID
            // bytes, then 00 00 00, which is 9 bytes; with P1 0x0E and P2 0x01 the result starts
            // 0E 01 09.
            return Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length), dataForTokenCalculation);
        }
        else
        {
            byte[] dataForTokenCalculation = Bytes.concatenate(Bytes.bytes(executableLoadFileAID.length), executableLoadFileAID, Bytes.bytes(executableModuleAID.length), executableModuleAID,
                    Bytes.bytes(applicationAID.length), applicationAID, Bytes.bytes(privileges.length), privileges, Bytes.bytes(parameters.length), parameters);
            // Example: a fresh install layout gives five zero length bytes, so with P1 0x0E and P2
            // 0x03 the result is 0E 03 05 00 00 00 00 00.
            return Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length), dataForTokenCalculation);
        }

    }
}
