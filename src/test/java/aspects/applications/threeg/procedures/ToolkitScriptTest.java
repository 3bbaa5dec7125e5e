/*
 * Runs USIM toolkit APDUs and the proactive-session procedures from ThreeGTerminalScript
 * subclasses through ScriptBatch, with each card reply answering one command in order. The later
 * tests build toolkit TLV objects directly. Scripts record text in the shared SEEN list, and the
 * tests compare it and search the CMD trace for exact encodings, so any change to these objects'
 * byte layout shows up as a missing substring.
 */
package aspects.applications.threeg.procedures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.applications.threeg.terminal.ThreeGTerminalScript;
import aspects.applications.threeg.toolkit.envelopes.MenuSelection;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TerminalResponse;
import aspects.applications.threeg.toolkit.proactivecommands.DisplayText;
import aspects.applications.threeg.toolkit.proactivecommands.SelectItem;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ExtendedRegistryApplicationData;
import aspects.structure.data.ByteFieldDI;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.utilities.HexStrings;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * USIM toolkit: TERMINAL PROFILE, FETCH, TERMINAL RESPONSE and ENVELOPE from a script, then the
 * proactive sequence and BIP data procedures.
 */
class ToolkitScriptTest {

    /**
     * Static because ScriptBatch constructs the scripts. Each script clears it first.
     */
    static final List<String> SEEN = new ArrayList<>();

    /** D0: DISPLAY TEXT "A" */
    static final String DISPLAY_TEXT = "D0 0D 81 03 01 21 80 82 02 81 02 8D 02 04 41";

    public static class Toolkit extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            // SW2 of 91 0F gives 0F = 15, the length of DISPLAY_TEXT (D0 0D plus 13 bytes), and it
            // becomes FETCH's Le.
            int pending = send(terminalProfile().profile(bytes("FF FF FF FF"))).getSw2();
            send(fetch().le(pending));
            // The fetch reply is parsed into a typed command, which getLastProactiveCommand then
            // returns.
            DisplayText displayText = (DisplayText) getLastProactiveCommand();
            // Qualifier 80 in the command details sets user-clear, and the text A comes from 8D 02
            // 04 41 with DCS 04.
            SEEN.add(displayText.getTextString().getTextString() + " " + displayText.isUserToClear());
            // The result is left at its default, general result 00, as the trace shows.
            TerminalResponse response = new TerminalResponse(displayText);
            send(terminalResponse().data(response.toByteArray()));

            MenuSelection menuSelection = new MenuSelection();
            menuSelection.item().setItemID(2);
            send(envelope().data(menuSelection.toByteArray()));
        }
    }

    public static class Sequence extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            // The handler accepts only DISPLAY TEXT and answers it with general result 12. The
            // POLLING OFF that follows gets the default response instead.
            ProactiveSequenceHandler sequence = new ProactiveSequenceHandler(new ProactiveCommandHandler() {
                public boolean canHandle(ProactiveCommand command) {
                    return command instanceof DisplayText;
                }

                public TerminalResponse handleProactiveCommand(ProactiveCommand command) {
                    SEEN.add("handled " + ((DisplayText) command).getTextString().getTextString());
                    TerminalResponse response = new TerminalResponse(command);
                    response.result().setGeneralResult(0x12);
                    return response;
                }
            });
            // The sequence starts with STATUS (80 F2 00 0C), fetches after each 91xx, sends a
            // terminal response for each command, and ends on 90 00.
            run(sequence);
            SEEN.add(Integer.toHexString(sequence.getLastStatusWord()));
        }
    }

    public static class Bip extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            // The receive buffer is loaded before the run, so the data-available envelope reports
            // 05 bytes in B7 01 05.
            BIPDataSequence bip = new BIPDataSequence(1, 20, 20);
            bip.getRxBuffer().append(bytes("A1 A2 A3 A4 A5"));
            run(bip);
            SEEN.add(HexStrings.toHexString(bip.getTxBuffer().getContent()) + " rx left " + bip.getRxBuffer().getLength());
        }
    }

    @Test
    void scriptToolkitCommands() throws Exception {
        String out = ScriptBatch.run("T0", String.join("\n",
                "91 0F", DISPLAY_TEXT + " 90 00", "90 00", "90 00"), Toolkit.class);

        assertEquals(List.of("A true"), SEEN);
        assertTrue(out.contains("CMD 80 10 00 00 04 FF FF FF FF"), out);
        assertTrue(out.contains("CMD 80 12 00 00 0F"), out);
        assertTrue(out.contains("CMD 80 14 00 00 0C 81 03 01 21 80 82 02 82 81 83 01 00"), out);
        assertTrue(out.contains("CMD 80 C2 00 00 09 D3 07 82 02 01 81 90 01 02"), out);
    }

    @Test
    void proactiveSequenceAnswersEachCommandUntilNoneIsPending() throws Exception {
        String out = ScriptBatch.run("T0", String.join("\n",
                "91 0F", DISPLAY_TEXT + " 90 00",
                "91 0B", "D0 09 81 03 01 04 00 82 02 81 82 90 00",
                "90 00", "90 00"), Sequence.class);

        assertEquals(List.of("handled A", "9000"), SEEN);
        assertTrue(out.contains("CMD 80 F2 00 0C //"), out);
        assertTrue(out.contains("CMD 80 14 00 00 0C 81 03 01 21 80 82 02 82 81 83 01 12"), out);
        // POLLING OFF has no handler: the default terminal response
        assertTrue(out.contains("CMD 80 14 00 00 0C 81 03 01 04 00 82 02 82 81 83 01 00"), out);
    }

    @Test
    void bipDataSequenceReceivesAndSendsChannelData() throws Exception {
        String out = ScriptBatch.run("T0", String.join("\n",
                "90 00",
                "91 0E", "D0 0C 81 03 01 42 00 82 02 81 21 B7 01 05 90 00", "90 00",
                "91 10", "D0 0E 81 03 01 43 01 82 02 81 21 B6 03 01 02 03 90 00", "90 00"), Bip.class);

        // SEND DATA's 01 02 03 ends up in the transmit buffer, and RECEIVE DATA takes all 5
        // buffered bytes, leaving 0.
        assertEquals(List.of("01 02 03 rx left 0"), SEEN);
        // data available event for the 5 bytes received
        assertTrue(out.contains("CMD 80 C2 00 00"), out);
        assertTrue(out.contains("B8 02 81 00 B7 01 05"), out);
        // The RECEIVE DATA response carries the 5 bytes in B6, with B7 01 00 showing that nothing
        // is left.
        assertTrue(out.contains("B6 05 A1 A2 A3 A4 A5 B7 01 00"), out);
        // After SEND DATA the response reports the free space: 20 − 3 = 17 = 0x11.
        assertTrue(out.contains("B7 01 11"), out);
    }

    @Test
    void menuSelectionWithoutHelpCarriesNoHelpRequest() {
        MenuSelection menuSelection = new MenuSelection();
        menuSelection.item().setItemID(2);
        menuSelection.requestHelp(false);

        assertFalse(menuSelection.isHelpRequest());
        // Length 07 covers device identities 82 02 01 81 (keypad to UICC) and item identifier 90
        // 01 02, with no help-request TLV.
        assertEquals("D3 07 82 02 01 81 90 01 02", HexStrings.toHexString(menuSelection.toByteArray()));
    }

    @Test
    void selectItemWithNoPresentationTypeDropsAnEarlierNavigationChoice() {
        SelectItem selectItem = new SelectItem();
        selectItem.navigation();
        // noPresentationType clears what navigation() set, which leaves qualifier 00 and no
        // data-values flag.
        selectItem.noPresentationType();

        assertFalse(selectItem.isDataValues());
        assertEquals(0x00, selectItem.getCommandDetails().getCommandQualifier());
    }

    @Test
    void selectItemOfDataValuesHasAPresentationType() {
        SelectItem selectItem = new SelectItem();
        selectItem.dataValues();

        assertFalse(selectItem.isNoPresentationType());
    }

    @Test
    void extendedRegistryApplicationDataWithoutANameReadsAnEmptyName() {
        ExtendedRegistryApplicationData data = new ExtendedRegistryApplicationData();
        // UDP, port 8080, DCS 04, email application, and a name of no bytes
        data.parseByteArray(HexStrings.fromHexString("7A 05 04 1F 90 04 00"));

        // 1F 90 is read as port 0x1F90 = 8080. The name is whatever follows, here nothing, so it
        // is an empty array and not null.
        assertEquals(8080, data.getPortNumber());
        assertEquals(0, data.getApplicationName().length);
    }

    @Test
    void newAlphaIdentifierTakesTheTextTypedIntoIt() throws Exception {
        AlphaIdentifier alpha = new AlphaIdentifier();
        ((ByteFieldDI) alpha.getValue().getDataItem(0)).getSecondaryField().fromString("Hi");

        // H is 48 and i is 69, so the identifier is tag 85 with length 02 and the typed text as
        // its value.
        assertEquals("85 02 48 69", HexStrings.toHexString(alpha.toByteArray()));
    }
}
