package com.cytador.elementscript;

import java.io.Serializable;

/**
 * One step of an element script: a command without its class byte, which the
 * {@link ScriptElementRunnerPlugin} supplies, and the status word the card must answer with.
 */
public class ScriptElement implements Serializable {

    /**
     * Test suites are read back from serialized resources, so changing this value makes existing
     * suites unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int instruction;
    private final int p1;
    private final int p2;
    /**
     * The array is stored and returned as given, not copied.
     */
    private final byte[] commandData;
    /**
     * The runner treats empty command data like null, so le is then sent when it is 0 or more.
     * Command data and le are never sent together.
     */
    private final int le;
    private final int expectedStatusWord;

    /**
     * @param name the test name recorded in the certificate.
     * @param commandData the command data, or null when the command has none.
     * @param le the expected response length, sent only when there is no command data; -1 for none.
     * @param expectedStatusWord the status word that makes the step pass, for example 0x9000.
     */
    public ScriptElement(String name, int instruction, int p1, int p2, byte[] commandData, int le, int expectedStatusWord) {
        this.name = name;
        this.instruction = instruction;
        this.p1 = p1;
        this.p2 = p2;
        this.commandData = commandData;
        this.le = le;
        this.expectedStatusWord = expectedStatusWord;
    }

    public String getName() {
        return name;
    }

    public int getInstruction() {
        return instruction;
    }

    public int getP1() {
        return p1;
    }

    public int getP2() {
        return p2;
    }

    public byte[] getCommandData() {
        return commandData;
    }

    public int getLe() {
        return le;
    }

    public int getExpectedStatusWord() {
        return expectedStatusWord;
    }
}
