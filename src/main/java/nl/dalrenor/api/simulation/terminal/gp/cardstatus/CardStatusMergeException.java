package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

/**
 * <p>
 * This is thrown when information about the same object (e.g. AID xxx is loaded more than once, Application AID xxx exists more than once)
 * is different.
 * </p>
 */
public class CardStatusMergeException extends Exception {
    /**
     * The message is expected to name the field that differs. CardStatus adds the AID in front.
     */
    public CardStatusMergeException(final String message) {
        super(message);
    }
}
