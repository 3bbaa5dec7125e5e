/*
 * Builds an in-memory DedicatedFile tree for one application. It selects the application, verifies
 * its PIN when needed, then runs an EfScanner and a PhonebookScanner through the same message
 * sender. The ScanApplication supplies the AID, PIN state and stored PIN, and this script is
 * itself the terminal behaviour passed to it. The result is read with getAdf after run.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.Response;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.File;

import com.cytador.applications.threeg.fcpimpl.ThreeGADFFCP;
import com.cytador.applications.threeg.fcpimpl.ThreeGDFFCP;

import java.util.List;

import javax.swing.JOptionPane;

public class UsimScanner extends MessageSenderScript
{
    private ScanApplication app;
    /**
     * File ID assigned to the DedicatedFile built for the application.
     */
    private int dummyFileID;
    private DedicatedFile adf;

    public UsimScanner(ScanApplication app, int dummyFileID)
    {
        this.app = app;
        this.dummyFileID = dummyFileID;
    }

    /**
     * Initialises the application at once, so a failed select or PIN query throws from the
     * constructor.
     */
    public UsimScanner(byte aid[], int dummyFileID)
        throws AssertionException
    {
        app = new ScanApplication(aid);
        app.initialise(this);
        this.dummyFileID = dummyFileID;
    }

    protected void run()
    {
        // Cleared first so that getAdf returns null when this run stops early.
        adf = null;
        Response response = send(select().dfName(app.getAID()));
        // Only an exact 9000 counts as selected here, which is stricter than ScanApplication,
        // where 91xx is also accepted.
        boolean selected = response.getStatusWord() == 0x9000;
        if(!selected)
            return;
        // Key reference 17 (0x11) skips this step. For any other enabled PIN, the stored verified
        // PIN is resent, and a failure or assertion is shown in an error dialog and ends the run.
        if(app.isEnabled() && app.getKeyReference() != 17)
            try
            {
                boolean verified = app.verify(app.getVerifiedPin(), this);
                if(!verified)
                {
                    JOptionPane.showMessageDialog(null, "Verification failed on application " + app.toString(), "Error", 0);
                    return;
                }
            }
            catch(AssertionException e)
            {
                JOptionPane.showMessageDialog(null, "Verification problem with application " + app.toString() + '\n' + e.getMessage(), "Error", 0);
                return;
            }
        adf = new DedicatedFile(dummyFileID, app.getAID());
        // The DF FCP from the select is re-parsed as an ADF FCP by round-tripping its bytes.
        ThreeGDFFCP fcp = getSelectDfResponseData();
        ThreeGADFFCP threeGADFFCP = new ThreeGADFFCP();
        threeGADFFCP.parseByteArray(fcp.toByteArray());
        adf.setFCI(threeGADFFCP);
        // Each child scanner is given this script's messageSender and runs to completion before
        // its results are read.
        EfScanner scanner = new EfScanner(USIM_FILES);
        scanner.setMessageSender(messageSender);
        run(scanner);
        List efs = scanner.getEfs();
        for(int i = 0; i < efs.size(); i++)
            adf.addFile((File)efs.get(i));

        PhonebookScanner phonebookScanner = new PhonebookScanner();
        phonebookScanner.setMessageSender(messageSender);
        run(phonebookScanner);
        DedicatedFile dfPhonebook = phonebookScanner.getPhonebook();
        // The phonebook DF is added only when the scanner found one.
        if(dfPhonebook != null)
            adf.addFile(dfPhonebook);
    }

    public DedicatedFile getAdf()
    {
        return adf;
    }
}
