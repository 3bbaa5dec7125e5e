/*
 * Builds the Manage Channel command (CLA 0x00, INS 0x70). It starts in open mode: P1 0x00, P2 0x00
 * so the card assigns the channel, no data, and Le 1 for the one-byte reply. closeChannel switches
 * to P1 0x80 with the channel in P2 and no Le, and openChannel restores the open settings.
 */
package aspects.applications.threeg.terminal;

public class ManageChannelCommand extends ThreeGCommand {

    private static final String commandName = "Manage Channel";

    private static final int INS = 0x70;
    private static final int CLA = 0x00;

    private static final int OPEN_CHANNEL = 0x00;
    private static final int CLOSE_CHANNEL = 0x80;

    private static final int LOG_CHAN_0 = 0x00;
    private static final int LOG_CHAN_1 = 0x01;
    private static final int LOG_CHAN_2 = 0x02;
    private static final int LOG_CHAN_3 = 0x03;

    private static final int INTERNALLY_ASSIGN = 0x00;

    public ManageChannelCommand() {

        super(commandName, CLA, INS, true);
        setP1(OPEN_CHANNEL);
        setP2(INTERNALLY_ASSIGN);
        removeCommandData();
        setLe(1);
    }

    public ManageChannelCommand closeChannel(final int channel) {

        // Only channels 0 to 19 are accepted. For example, closeChannel(3) gives P1 0x80 and P2
        // 0x03.
        if (channel >= 0 && channel <= 19) {
            setP1(CLOSE_CHANNEL);
            setP2(channel);
            removeLe();
            removeCommandData();
        } else {
            throw new IllegalArgumentException("Channel value must be within the range of 0 to 19");
        }

        return this;
    }

    public ManageChannelCommand openChannel() {
        setP1(OPEN_CHANNEL);
        setP2(INTERNALLY_ASSIGN);
        removeCommandData();
        setLe(1);
        return this;
    }

    /**
     * Sets the logical channel the command is sent on, which is separate from the channel number
     * placed in P2 by closeChannel.
     */
    public ManageChannelCommand channel(final int channel) {

        setChannel(channel);
        return this;
    }
}
