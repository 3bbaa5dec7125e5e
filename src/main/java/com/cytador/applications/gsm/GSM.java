/*
 * Sets up a GSM card application. The constructor installs an empty file system and application
 * data, a command set whose GetResponse command becomes the get-response handler, the GSM
 * status-word table, GSM-specific good, resend and get-response status words, and a two-byte
 * default ATR. A one-shot error flag lets the next get-response status word be swapped for an
 * error status word.
 */
package com.cytador.applications.gsm;

import aspects.configuration.Application;
import aspects.configuration.CResponseCode;

import com.cytador.applications.gsm.filesystem.ApplicationData;
import com.cytador.applications.gsm.filesystem.GSMFileSystem;
import com.cytador.applications.gsm.statuswords.GSMErrorGetResponseStatusWord;
import com.cytador.applications.gsm.statuswords.GSMGetResponseStatusWord;
import com.cytador.applications.gsm.statuswords.GSMGoodStatusWord;
import com.cytador.applications.gsm.statuswords.GSMResendStatusWord;

public class GSM extends Application {

    protected GSMFileSystem fileSystem;

    private ApplicationData gsmAppData;

    /**
     * Static, so the flag is shared by every GSM instance: calling setErrorIndication on one
     * affects the next getGetResponseStatusWord call on any of them.
     */
    private static boolean errorIndication;

    public GSM() {
        super();
        fileSystem = new GSMFileSystem("Empty");
        gsmAppData = new ApplicationData();
        setName("\"GSM\"");
        // getNewCommandSet is protected and overridable, and whichever set it returns also
        // supplies the GetResponse command registered on the next line.
        GSMCommands commandSet = getNewCommandSet();
        setCommandSet(commandSet);
        setGetResponseCommand(commandSet.GetResponse);
        setResponseTable(new GSMStatusWordTable());
        // Resend automation is disabled
        setResendAutomationEnable(false);
        // Set the default Good Response status word
        getResponseTable().setDefaultGoodResponse(new GSMGoodStatusWord());
        // Some GSM overrides for standard status words
        setResendStatusWord(new GSMResendStatusWord());
        setGetResponseStatusWord(new GSMGetResponseStatusWord());
        // Default ATR
        byte[] defaultATR =
                new byte[] {
                    (byte) 0x3B, (byte) 0x00 };
        setAtr(defaultATR);
    }

    /**
     * Create the command set for this application.
     */
    protected GSMCommands getNewCommandSet() {
        return new GSMCommands();
    }

    /**
     * Get the GSM Application Data.
     * 
     * @return The Application Data.
     */
    public ApplicationData getApplicationData() {
        return gsmAppData;
    }

    /**
     * Get the Proprietary File System.
     * 
     * @return The file system.
     */
    public GSMFileSystem getProprietaryFileSystem() {
        return fileSystem;
    }

    @Override
    public CResponseCode getGetResponseStatusWord() {
        if (errorIndication == true) {
            // The flag is cleared before returning, so only the first call after
            // setErrorIndication yields the error status word. Later calls fall back to the
            // superclass value.
            errorIndication = false;
            return new GSMErrorGetResponseStatusWord();
        } else {
            return super.getGetResponseStatusWord();
        }
    }

    public void setErrorIndication() {
        errorIndication = true;
    }

    @Override
    public boolean isGetResponseIndicatesMoreData() {
        // Always false, so a get-response is never reported as having more data pending.
        return false;
    }

}
