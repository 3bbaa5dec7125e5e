/*
 * Builds the Get Challenge command (CLA 0x00, INS 0x84) with P1 and P2 zero. The caller chains le
 * to state the expected response length and channel to pick the logical channel.
 */
package aspects.applications.threeg.terminal;

public class GetChallengeCommand extends ThreeGCommand {

    private static final String commandName = "Get Challenge";

    private static final int INS = 0x84;
    private static final int CLA = 0x00;

    public GetChallengeCommand() {

        super(commandName, CLA, INS, true);
        setP1(0);
        setP2(0);
    }

    public GetChallengeCommand le(final int le) {

        setLe(le);
        return this;
    }

    public GetChallengeCommand channel(final int channel) {

        setChannel(channel);
        return this;
    }
}
