/*
 * Runs the same SCP03 session steps as for ISO commands, but each command and response is a TLV
 * handled by a SecureChannelProtocol03t object that the calls share. Opening builds INITIALIZE
 * UPDATE with a random eight-byte host challenge, registers the scripted card response, then
 * builds EXTERNAL AUTHENTICATE. Later calls secure or unwrap lists item by item.
 */
package nl.dalrenor.internal.euicc.simulation.globalplatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.scp03.SecureChannelProtocol03t;
import nl.dalrenor.api.simulation.tlv.TLV;

public class EUICCSCP03tUtils {
    private EUICCSCP03tUtils() {
    }

    public static List<TLV> scp03tOpenSession(SecureChannelProtocol03t scp03t, byte[] aid, byte[] sc) {
        List<TLV> securedCommands = new ArrayList<>();
        byte[] hostChallenge = new byte[8];
        new Random().nextBytes(hostChallenge);
        //Prepare for SCP03 script
        TLV initializeUpdate = scp03t.createInitializeUpdateCommand(hostChallenge);
        securedCommands.add(initializeUpdate);
        // The scripted response is registered between building the two commands, so the returned
        // list holds INITIALIZE UPDATE then EXTERNAL AUTHENTICATE.
        scp03t.scriptInitializeUpdateResponse(sc, aid);
        TLV externalAuthenticate = scp03t.createExternalAuthenticateCommand(SecurityLevel.CDECRYPTION_RENCRYPTION_CMAC_RMAC);
        securedCommands.add(externalAuthenticate);
        return securedCommands;
    }

    public static List<TLV> scp03tSecureCommands(SecureChannelProtocol03t scp03t, List<TLV> commands) {
        List<TLV> securedCommands = new ArrayList<>();
        for (TLV cmd : commands) {
            // Output keeps input order; an empty list gives an empty list.
            securedCommands.add(scp03t.secureCommand(cmd));
        }
        return(securedCommands);
    }

    public static List<TLV> scp03tUnsecureResponses(SecureChannelProtocol03t scp03t, List<TLV> responses) {
        List<TLV> unsecuredResponses = new ArrayList<>();
        for (TLV rsp : responses) {
            unsecuredResponses.add(scp03t.processResponse(rsp));
        }
        return(unsecuredResponses);
    }



}
