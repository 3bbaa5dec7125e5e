package com.cytador.elementscript;

import aspects.configuration.CCommandResponse;

import com.cytador.certificate.Certificate;

import java.util.List;

/**
 * Runs {@link ScriptElement}s against a card through a {@link ScriptElementRunnerPlugin}. Each
 * element's command is sent with the plugin's class byte and passes when the card answers with the
 * element's expected status word. Whenever the card answers 91XX, the pending proactive command is
 * fetched and answered with the plugin's terminal response until the card has no more.
 */
public class ScriptElementRunner {

    /**
     * Instruction bytes of FETCH and TERMINAL RESPONSE, sent with the plugin's class byte like
     * every other command.
     */
    private static final int INS_FETCH = 0x12;
    private static final int INS_TERMINAL_RESPONSE = 0x14;

    /**
     * SW1 telling that a proactive command of SW2 bytes is pending.
     */
    private static final int SW1_PROACTIVE_COMMAND_PENDING = 0x91;

    private final ScriptElementRunnerPlugin plugin;

    public ScriptElementRunner(ScriptElementRunnerPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Resets the card, then runs the elements in order, recording a test in the certificate for
     * each.
     */
    public void runScript(List<ScriptElement> scriptElements) {
        // The context is fetched once per script, so every element and its proactive exchanges use
        // the same one.
        ContextWrapper context = plugin.getContextWrapper();
        context.reset();
        for (ScriptElement element : scriptElements) {
            runElement(context, element);
        }
    }

    private void runElement(ContextWrapper context, ScriptElement element) {
        send(context, element.getName(), element.getInstruction(), element.getP1(), element.getP2(),
                element.getCommandData(), element.getLe());

        // The result is taken before the proactive loop. An element passes or fails on the answer
        // to its own command, never on a later FETCH or TERMINAL RESPONSE, whose status words are
        // not recorded.
        int statusWord = context.getStatusWord();
        Certificate certificate = context.getCertificate();
        if (statusWord == element.getExpectedStatusWord()) {
            certificate.addTestPass(element.getName(), null);
        } else {
            certificate.addTestFail(element.getName(), String.format("Expected status word %04X, received %04X",
                    element.getExpectedStatusWord(), statusWord));
        }

        // The loop reads the status word of the last command, so it goes on while a TERMINAL
        // RESPONSE is itself answered with 91XX.
        while ((context.getStatusWord() >> 8) == SW1_PROACTIVE_COMMAND_PENDING) {
            // SW2 gives the length of the pending command and is sent as Le: 9123 fetches 0x23
            // bytes.
            send(context, "FETCH", INS_FETCH, 0x00, 0x00, null, context.getStatusWord() & 0xFF);
            byte[] terminalResponse = plugin.getTerminalResponse(context.getResponseData());
            // Le -1 sends the terminal response data without Le. A null or empty response sends
            // neither.
            send(context, "TERMINAL RESPONSE", INS_TERMINAL_RESPONSE, 0x00, 0x00, terminalResponse, -1);
        }
    }

    private void send(ContextWrapper context, String name, int instruction, int p1, int p2, byte[] commandData, int le) {
        // Null and empty both mean no command data.
        boolean hasCommandData = commandData != null && commandData.length > 0;
        // The byte is signed, so it is masked to 0..255: 0xA0 would otherwise be passed as -96.
        CCommandResponse command = new CCommandResponse(name, plugin.getCLAByte() & 0xFF, instruction,
                hasCommandData, !hasCommandData && le >= 0);
        command.setP1(p1);
        command.setP2(p2);
        if (hasCommandData) {
            command.setLc(commandData.length);
            command.setCommandData(commandData);
        } else if (le >= 0) {
            command.setLe(le);
        }
        context.sendCCommandResponse(command);
    }
}
