package aspects.applications.threeg.terminal;

/**
 * Selects the transmission protocol by its number.
 */
public interface ProtocolControl {

    public void switchProtocol(final int protocol);
}
