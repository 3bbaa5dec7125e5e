package aspects.applications.threeg.scp80;

import aspects.structure.tlv.TLV;

import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.ByteArrayBuilder;

/**
 * Creates a push command packet.
 */
public class PushCommand extends BasicISOCommand {

    /**
     * The class value for this command.
     */
    private static final int CLA = 0x80;

    /**
     * The instruction value for this command.
     */
    private static final int INS = 0xEC;

    /**
     * P2 value: BIP channel opening.
     */
    public static final int BIP_CHANNEL_OPENING = 1;

    /**
     * P2 value: CAT TP link establishment.
     */
    public static final int CAT_TP_LINK_ESTABLISHMENT = 2;

    /**
     * P2 value: TCP connection.
     */
    public static final int TCP_CONNECTION = 3;

    /**
     * P2 value: identification packet.
     */
    public static final int IDENTIFICATION_PACKET = 4;

    /**
     * Creates a new instance of this class.
     *
     * @param p2                the value for P2 to use.
     * @param comprehensionTLVs one or more Comprehension TLVs for the push command data.
     */
    public PushCommand(final int p2,
                       final TLV... comprehensionTLVs) {
        super("PUSH", CLA, INS, false);

        setP2(p2);

        final ByteArrayBuilder builder = new ByteArrayBuilder();

        // The TLVs are concatenated in argument order. No TLVs gives empty command data, and a
        // null element throws NullPointerException.
        for (final TLV comprehensionTLV : comprehensionTLVs) {
            builder.add(comprehensionTLV.toByteArray());
        }

        setCommandData(builder.build());

        // P1 is always 0x01. P2 is taken as given and is not checked against the constants above.
        setP1(0x01);
    }
}
