/*
 * Drives an SCP03 secure channel in a simulation through a SecureChannelProtocol03 object that
 * every session call shares. Opening a session yields the INITIALIZE UPDATE and EXTERNAL
 * AUTHENTICATE commands. The other two session calls then wrap outgoing commands and unwrap
 * incoming responses through that same object. A separate helper advances a three-byte sequence
 * counter.
 */
package nl.dalrenor.internal.euicc.simulation.globalplatform;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.scp03.SecureChannelProtocol03;

public class EUICCSCP03Utils {
    private EUICCSCP03Utils() {
    }

    public static List<ISOCommand> scp03OpenSession(SecureChannelProtocol03 scp03, byte[] aid, byte[] sc) {
        List<ISOCommand> securedCommands = new ArrayList<>();
        byte[] hostChallenge = new byte[8];
        // Each call draws a new eight-byte host challenge, so repeated sessions do not share one.
        new Random().nextBytes(hostChallenge);
        //Prepare for SCP03 script
        ISOCommand initializeUpdate = scp03.createInitializeUpdateCommand(hostChallenge);
        securedCommands.add(initializeUpdate);
        // The scripted card response is registered after INITIALIZE UPDATE is built and before
        // EXTERNAL AUTHENTICATE, so the returned list holds exactly those two commands in that
        // order.
        scp03.scriptInitializeUpdateResponse(sc, aid);
        ISOCommand externalAuthenticate = scp03.createExternalAuthenticateCommand(SecurityLevel.CDECRYPTION_RENCRYPTION_CMAC_RMAC);
        securedCommands.add(externalAuthenticate);
        return securedCommands;
    }

    public static List<ISOCommand> scp03SecureCommands(SecureChannelProtocol03 scp03, List<ISOCommand> commands) {
        List<ISOCommand> securedCommands = new ArrayList<>();
        for (ISOCommand cmd : commands) {
            // Commands are secured one by one in list order on the shared object, so each output
            // index matches its input index; an empty list gives an empty list.
            securedCommands.add(scp03.secureCommand(cmd));
        }
        return(securedCommands);
    }

    public static List<ISOResponse> scp03UnsecureResponses(SecureChannelProtocol03 scp03, List<ISOResponse> responses) {
        List<ISOResponse> unsecuredResponses = new ArrayList<>();
        for (ISOResponse rsp : responses) {
            unsecuredResponses.add(scp03.processResponse(rsp));
        }
        return(unsecuredResponses);
    }

    public static byte[] scp03IncrementSequenceCounter(byte[] sequenceCounter) {

        //confirm input is non-null, and 3 bytes in length
        Preconditions.checkForNull("sequenceCounter", sequenceCounter);
        Preconditions.check(sequenceCounter.length == 3, "sequenceCounter length is not 3");

        //stop incrementing when we reach 'FF FF FF'
        byte[] sequenceCounterMaxValue = Bytes.bytes("FF FF FF");
        // At FF FF FF the counter stays put and the same array is returned, rather than wrapping
        // to zero.
        if (Bytes.isEqual(sequenceCounter, sequenceCounterMaxValue)) {
            return sequenceCounter;
        }

        //increment sequence counter
        BigInteger incrementValue = new BigInteger("1");
        // For example, 7F FF FF read as unsigned is 8388607; adding one gives 8388608, which
        // toByteArray writes as 00 80 00 00 because otherwise the top bit would read as a sign.
        byte[] newSequenceCounter = new BigInteger(1,sequenceCounter).add(incrementValue).toByteArray();

        //remove any leading "00" byte, introduced by BigInteger (due to requirement for leading sign bit)
        byte[] zero = Bytes.bytes("00");
        // Stripping leading zeros turns 00 80 00 00 into 80 00 00; the loop always stops because
        // the sum is at least one.
        while (Bytes.isEqual(Bytes.head(newSequenceCounter, 1), zero)) {
            newSequenceCounter = Bytes.allButFirst(newSequenceCounter,1);
        }

        //pad data to be 3 bytes in length
        int sequenceCounterLength = 3;
        // Short results, such as 00 00 01 plus one, which BigInteger writes as the single byte 02,
        // are brought back to three bytes here.
        newSequenceCounter = ByteUtils.padLength(newSequenceCounter, sequenceCounterLength);
        return newSequenceCounter;
    }

}
