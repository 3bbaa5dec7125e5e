package nl.dalrenor.internal.simulation.gp;

import com.cytador.iso7816.BasicCommandApdu;
import com.cytador.iso7816.ClassByte;
import com.cytador.iso7816.CommandApdu;
import com.cytador.util.Bytes;

/**
 * Convenience methods for dealing with Secure Channel handling but relevant for all different Secure Channel
 * versions.
 */
public final class SecureChannelUtils
{
    private static final int MAC_LENGTH = 8;

    private SecureChannelUtils()
    {}

    /**
     * Removes the MAC from command data if present.
     */
    public static byte[] removeMAC(byte[] data)
    {
        // Data shorter than 8 bytes is returned unchanged. Data of exactly 8 bytes comes back
        // empty.
        if (data.length >= MAC_LENGTH)
        {
            return Bytes.head(data, data.length - MAC_LENGTH);
        }
        else
        {
            return data;
        }
    }

    /**
     * @param commandApdu The modified Command APDU.
     * @return True if the Command data contains a MAC field, i.e. LC >= 8.
     */
    public static boolean isMacPresent(CommandApdu commandApdu)
    {
        // An Lc of exactly 8 counts as a MAC without command data, matching what removeMAC strips.
        return commandApdu.getLc() >= MAC_LENGTH;
    }

    /**
     * Builds a plain command from the header of the prototype, clears the secure messaging bits in
     * CLA, and uses the given data and its length as Lc.
     */
    public static BasicCommandApdu createUnsecuredApdu(CommandApdu prototypeCommand, byte[] unsecuredCommandData)
    {
        BasicCommandApdu securityStrippedCommand = new BasicCommandApdu();
        ClassByte classByte = new ClassByte(prototypeCommand.getCla());
        classByte.removeSecureMessageIndication();
        securityStrippedCommand.setCla(classByte.getClassByte());
        securityStrippedCommand.setIns(prototypeCommand.getIns());
        securityStrippedCommand.setP1(prototypeCommand.getP1());
        securityStrippedCommand.setP2(prototypeCommand.getP2());
        securityStrippedCommand.setCommandData(unsecuredCommandData);
        securityStrippedCommand.setLc(unsecuredCommandData.length);
        // -1 means the prototype command has no Le
        if (prototypeCommand.getLe() != -1)
        {
            // Le is taken over from the prototype command.
            securityStrippedCommand.setLe(prototypeCommand.getLe());
        }

        return securityStrippedCommand;
    }
}
