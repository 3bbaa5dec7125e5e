/*
 * Builds the command data for an INSTALL for personalization, which carries only an application
 * AID between fields that are always empty. Setting the AID copies it and rebuilds the data; P1
 * holds the install type 0x20 plus a more-commands bit in the header. Unlike the other install
 * commands in this package it has no token, privileges or parameters and offers no token
 * calculation data.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/** 
 * INSTALL command (CLA '80', INS 'E6', P1 '20') for Personalization. <p/>
 * P1 bit '80' signals that more commands follow. <p/>
 *  
 * Command Data:                                          <br>
 * "no data" +"no data" +"Application AID length"         <br>
 * + "Application AID" +"no data" +"no data" +"no data"   <br>
 */

public class InstallForPersonalizationCommand extends BasicISOCommand
{

    private static final int CLA = 0x80;
    private static final int INS = 0xE6;

    private static final String NAME = "Install (for Personalization)";
    private static final int INSTALL_TYPE = 0x20;
    private static final boolean HAS_RESPONSE_DATA = true;

    // variable fields
    byte[] noData1 = new byte[0];
    /**
     * The five empty fields have no setters, so each always writes just a single 00 length byte.
     */
    byte[] noData2 = new byte[0];
    byte[] applicationAID = new byte[0];
    byte[] noData3 = new byte[0];
    byte[] noData4 = new byte[0];
    byte[] noData5 = new byte[0];


    public InstallForPersonalizationCommand()
    {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);
        LicenseChecker.getInstance().checkLicensed(this);
        setP1(INSTALL_TYPE);
        // With the AID still empty the initial data is six zero bytes.
        updateCommandData();
    }


    public InstallForPersonalizationCommand moreCommands()
    {
        // Setting bit 0x80 turns P1 0x20 into 0xA0; lastCommand masks it back to 0x20.
        setP1(getP1() | 0x80);
        return this;
    }


    public InstallForPersonalizationCommand lastCommand()
    {
        setP1(getP1() & 0x7F);
        return this;
    }


    public InstallForPersonalizationCommand applicationAID(byte[] applicationAID)
    {
        Preconditions.checkForNull("ApplicationAID", applicationAID);
        this.applicationAID = Arrays.copyOf(applicationAID, applicationAID.length);
        updateCommandData();
        return this;
    }


    private void updateCommandData()
    {
        // Example: an 8-byte AID gives 00 00 08, the eight AID bytes, then 00 00 00, which is 14
        // bytes in all.
        setCommandData(Bytes.concatenate(Bytes.bytes(noData1.length), noData1, Bytes.bytes(noData2.length), noData2, Bytes.bytes(applicationAID.length), applicationAID,
                Bytes.bytes(noData3.length), noData3, Bytes.bytes(noData4.length), noData4, Bytes.bytes(noData5.length), noData5));
    }
}
