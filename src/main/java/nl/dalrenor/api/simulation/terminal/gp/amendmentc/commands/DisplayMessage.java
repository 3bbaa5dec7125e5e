package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

/** The Display Message information object contains values of Text String and Message Encoding. */
public interface DisplayMessage {
    boolean isASCII();
    boolean isBCD();
    boolean isHex();
    boolean isUTF8();

    String getMessage();
}
