/*
 * Runs a scripted terminal session through ScriptBatch: the nested Registry script issues a
 * contactless registry GET STATUS, prints the returned application templates, then sends three SET
 * STATUS commands. The test feeds the card's canned answers in the order the script needs them. It
 * then checks the traced command APDUs, the printout and the values the script put in RESULTS.
 * RESULTS is the only path from the script back to the test, so the test clears it before the run.
 */
package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.assertInOrder;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cat;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytador.simulation.engine.ScriptBatch;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nl.dalrenor.api.simulation.gp.CommunicationInterface;
import nl.dalrenor.api.simulation.gp.amendmentc.CommunicationInterfaceAccessConfiguration;
import nl.dalrenor.api.simulation.gp.amendmentc.ContactlessActivationState;
import nl.dalrenor.api.simulation.gp.amendmentc.PriorityOrderForApplicationSelection;
import nl.dalrenor.api.simulation.terminal.gp.scp02.SCP02Script;

import org.junit.jupiter.api.Test;

/**
 * Amendment C (contactless registry service) GET STATUS and SET STATUS run from the start against
 * the stand-in card, and the printout of the application templates.
 */
public class AmendmentCTest {

    /**
     * These AIDs appear both in the canned responses and in the expected trace. Only WALLET gets a
     * display name in the printer, so TRANSIT and HEAD print as hex.
     */
    static final byte[] WALLET = b("A000000151574C54");
    static final byte[] TRANSIT = b("A0000001515452");
    static final byte[] HEAD = b("A000000151484544");

    /**
     * The script appends to this list in run order and the test compares the whole list, so it
     * must be empty before each run.
     */
    static final List<Object> RESULTS = new ArrayList<>();

    /** A BER-TLV with a one-byte length, built here independently of the code under test. */
    static byte[] tlv(String tag, byte[]... values) {
        byte[] value = cat(values);
        // For example, tlv("88", b("00")) gives 88 01 00. With nested calls the children are built
        // first, so the outer length counts their complete TLVs.
        return cat(b(tag), new byte[] {(byte) value.length}, value);
    }

    public static class Registry extends SCP02Script {
        @Override
        protected void run() {
            reset();
            CRSGetStatusSequence getStatus = new CRSGetStatusSequence();
            // The first canned answer ends in 63 10 and the second in 90 00. The trace therefore
            // expects GET STATUS with P2 00 and then P2 01, and the recorded status word is
            // 0x9000.
            RESULTS.add(runCommandSequence(getStatus).getStatusWord());
            ApplicationTemplatePrinter printer = new ApplicationTemplatePrinter();
            printer.addAIDMapping(WALLET, "Wallet");
            StringWriter text = new StringWriter();
            // The templates from both GET STATUS responses are printed together, which is why the
            // Wallet block comes before the TRANSIT block in the expected output.
            printer.print(getStatus.getApplicationTemplates(), new PrintWriter(text, true));
            println(text.toString());

            // The first answer ends in 63 10, so the trace shows this command twice: first with P1
            // 01, then with P1 81, each with the same data. Lc 0x13 (19) is 4F 08 plus 8 AID bytes
            // and 4F 07 plus 7 AID bytes.
            CRSSetStatusSequence activate = new CRSSetStatusSequence(new CRSSetStatusCommand()
                    .statusType(CRSSetStatusCommand.StatusType.AVAILABILITY_STATE_OVER_THE_CONTACTLESS_INTERFACE)
                    .status(ContactlessActivationState.ACTIVATED).aids(WALLET, TRANSIT));
            runCommandSequence(activate);
            // The two answer parts are joined, 80 01 01 then 80 01 02, giving the string checked
            // in RESULTS.
            RESULTS.add(h(activate.getCompleteResponseData()));
            // This is traced as P1 02 P2 01 with only the WALLET AID, Lc 0x0A.
            send(new CRSSetStatusCommand().statusType(CRSSetStatusCommand.StatusType.PRIORITY_ORDER_FOR_APPLICATION_SELECTION)
                    .status(PriorityOrderForApplicationSelection.ASSIGN_HIGHEST_PRIORITY).aids(WALLET));
            // This one carries no AID: the trace shows P1 04 P2 00 and a single 80 TLV as data.
            send(new CRSSetStatusCommand().statusType(CRSSetStatusCommand.StatusType.COMMUNICATION_INTERFACE_ACCESS_CONFIGURATION)
                    .status(CommunicationInterfaceAccessConfiguration.COMMUNICATION_INTERFACE_ACCESS_SWITCHED_OFF)
                    .communicationInterface(CommunicationInterface.PROXIMITY_BASED_COMMUNICATION));
        }
    }

    @Test
    void getStatusGivesApplicationTemplatesThePrinterShowsAndSetStatusSetsStateAndPriorityAndInterface() throws Exception {
        // The Wallet template carries every element the printer shows. For example, 80 00 05
        // prints as update counter 5, 81 03 as priority 3, 8A 01 F4 as a 500 ms timeout (0x01F4),
        // and 8B splits its four bytes into reference data AA BB and mask FF 00.
        byte[] wallet = tlv("61", tlv("4F", WALLET), tlv("9F70", b("07 01")),
                tlv("7F20", tlv("5F50", "http://a.b/c".getBytes(StandardCharsets.US_ASCII)), tlv("5F45", b("01"), "Pay".getBytes(StandardCharsets.US_ASCII))),
                tlv("80", b("00 05")), tlv("81", b("03")), tlv("A2", tlv("4F", HEAD)), tlv("88", b("00")), tlv("8C", b("81 84")),
                tlv("8A", b("01 F4")), tlv("8B", b("02 AA BB FF 00")));
        // The one-byte 8A value prints as "Continuous Processing enabled" instead of a timeout.
        // With no 88 or 8C element, the printout shows Display Required false and All protocols.
        byte[] transit = tlv("61", tlv("4F", TRANSIT), tlv("9F70", b("07 80")), tlv("8A", b("02")));

        RESULTS.clear();
        // The canned answers are listed in send order: two for GET STATUS, then two for the
        // activation SET STATUS.
        String out = ScriptBatch.run("T0", String.join("\n", h(wallet) + " 63 10", h(transit) + " 90 00",
                "80 01 01 63 10", "80 01 02 90 00"), Registry.class);

        // Each fragment must appear in the trace after the one before it.
        assertInOrder(out, "CMD 80 F2 40 00 02 4F 00 00", "CMD 80 F2 40 01 02 4F 00 00",
                "Application Template\n"
                + "    Application AID: Wallet\n"
                + "    Application Lifecycle State: SELECTABLE\n"
                + "    Contactless Activation State: ACTIVATED\n"
                + "    Display Control:\n"
                + "        URL: http://a.b/c\n"
                + "        Display Message: Pay\n"
                + "    Application Update Counter: 5\n"
                + "    Selection Priority: 3\n"
                + "    Application Group Head: " + h(HEAD) + "\n"
                + "    Display Required: true\n"
                + "    Assigned Protocols for Implicit Selection: Type A, Type F\n"
                + "    Continuous Processing timeout (ms): 500\n"
                + "    Recognition Algorithm: Pattern\n"
                + "        Reference Data: AA BB\n"
                + "        Mask: FF 00\n",
                "Application Template\n"
                + "    Application AID: " + h(TRANSIT) + "\n"
                + "    Application Lifecycle State: SELECTABLE\n"
                + "    Contactless Activation State: NON_ACTIVATABLE\n"
                + "    Display Required: false\n"
                + "    Assigned Protocols for Implicit Selection: All protocols\n"
                + "    Continuous Processing enabled: true\n",
                "CMD 80 F0 01 01 13 4F 08 " + h(WALLET) + " 4F 07 " + h(TRANSIT) + " 00",
                "CMD 80 F0 81 01 13 4F 08 " + h(WALLET) + " 4F 07 " + h(TRANSIT) + " 00",
                "CMD 80 F0 02 01 0A 4F 08 " + h(WALLET) + " 00",
                "CMD 80 F0 04 00 03 80 01 40 00");
        assertEquals(List.of(0x9000, "80 01 01 80 01 02"), RESULTS);
    }
}
