/*
 * Builds the Get Response command (CLA 0x00, INS 0xC0) with P1 and P2 zero. le sets how many bytes
 * of response data to fetch, and channel picks the logical channel.
 */
package aspects.applications.threeg.terminal;

public class GetResponseCommand extends ThreeGCommand {

    private static String commandName = "Get Response";
    private static int INS = 0xC0;
    private static int CLA = 0x00;

    public GetResponseCommand() {

        super(commandName, CLA, INS, true);
        setP1(0);
        setP2(0);
    }

    public GetResponseCommand le(final int le) {

        setLe(le);
        return this;
    }

    public GetResponseCommand channel(final int channel) {

        setChannel(channel);
        return this;
    }
}
