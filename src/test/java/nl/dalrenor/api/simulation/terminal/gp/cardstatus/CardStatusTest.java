/*
 * Runs CardStatusScanner inside an ISO7816 script started by ScriptBatch against a fixed list of
 * card responses, over an SCP02 channel opened with known challenges. It checks the GET STATUS
 * commands in the transcript, the CardStatusPrinter text and the parsed CardStatus. ScriptBatch is
 * handed only the script class, so Scan passes its result back through the static status field,
 * and the test reads the static withAssociatedSecurityDomain before the run. KnownChallenges is
 * installed once for the class and armed with SCP02Test.HOST before each run so the SCP02
 * handshake matches the scripted INITIALIZE UPDATE response.
 */
package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.assertInOrder;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys;
import com.cytador.simulation.terminal.iso7816.ISO7816Script;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Set;

import nl.dalrenor.api.simulation.gp.ApplicationLifeCycleState;
import nl.dalrenor.api.simulation.gp.CardLifeCycleState;
import nl.dalrenor.api.simulation.gp.ExecutableLoadFileLifeCycleState;
import nl.dalrenor.api.simulation.gp.SecurityDomainLifeCycleState;
import nl.dalrenor.api.simulation.gp.amendmentc.ContactlessActivationState;
import nl.dalrenor.api.simulation.gp.scp02.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.KnownChallenges;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusCommand.StatusType;
import nl.dalrenor.api.simulation.terminal.gp.scp02.SCP02SecureChannel;
import nl.dalrenor.api.simulation.terminal.gp.scp02.SCP02Test;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The card scan run from the start against the stand-in card over an SCP02 secure channel, and its
 * printout.
 */
public class CardStatusTest {

    /**
     * AIDs used both to build the scripted responses via h and to look entries up in the resulting
     * CardStatus.
     */
    static final byte[] ISD = b("A000000151000000");
    static final byte[] SSD = b("A000000151535344");
    static final byte[] APP = b("A0000001515350AA");
    static final byte[] ELF = b("A0000001515350");
    static final byte[] MODULE = b("A000000151535041");

    /**
     * Set by Scan.run inside ScriptBatch and read by the test methods after run returns; each run
     * overwrites it.
     */
    static CardStatus status;
    static boolean withAssociatedSecurityDomain;

    public static class Scan extends ISO7816Script {
        @Override
        protected void run() {
            reset();
            // The channel must be initialized before scanning so that GET STATUS goes out wrapped,
            // which is why every expected command starts with CLA 84.
            SCP02SecureChannel channel = new SCP02SecureChannel(getResource(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER),
                    SCP02Test.keys(0x20), SecurityLevel.CMAC);
            channel.initializeChannel();
            status = scanner(channel).scan();

            CardStatusPrinter printer = new CardStatusPrinter();
            // Mapped AIDs print under their names, such as "ISD - ISD"; SSD has no mapping, so the
            // assertions expect it in hex.
            printer.addAIDMapping(ISD, "ISD");
            printer.addAIDMapping(APP, "Test applet");
            // The assertions expect both this load file and the module listed under it to print as
            // "Test package".
            printer.addAIDMapping(ELF, "Test package", true);
            StringWriter text = new StringWriter();
            printer.print(status, new PrintWriter(text, true));
            println(text.toString());
        }

        /**
         * Hook that subclasses override to change how the scanner is built while keeping the
         * channel setup and printing in run.
         */
        protected CardStatusScanner scanner(SCP02SecureChannel channel) {
            CardStatusScanner scanner = new CardStatusScanner(channel);
            scanner.setIncludeAssociatedSecurityDomain(withAssociatedSecurityDomain);
            return scanner;
        }
    }

    /**
     * Asks only for executable load files and expects the older response format without TLVs,
     * matching the responses the deprecated-format test scripts.
     */
    public static class LoadFileScan extends Scan {
        @Override
        protected CardStatusScanner scanner(SCP02SecureChannel channel) {
            CardStatusScanner scanner = new CardStatusScanner(channel, StatusType.EXECUTABLE_LOAD_FILES);
            scanner.setDeprecatedResponseFormat(true);
            return scanner;
        }
    }

    static String scan(boolean associated) throws Exception {
        withAssociatedSecurityDomain = associated;
        KnownChallenges.arm(SCP02Test.HOST);
        // Responses in order: INITIALIZE UPDATE, the 90 00 that completes channel opening, the ISD
        // entry, a first page of applications ending in 63 10, which makes the scanner ask for the
        // next page (P2 03), the second page, then the load file with its module.
        return ScriptBatch.run("T0", String.join("\n", SCP02Test.initializeUpdateResponse(true), "90 00",
                "E3 13 4F 08 " + h(ISD) + " 9F 70 01 0F C5 03 9E FE 80 90 00",
                "E3 1D 4F 08 " + h(SSD) + " 9F 70 01 0F C5 03 80 00 00 CC 08 " + h(ISD) + " 63 10",
                "E3 1E 4F 08 " + h(APP) + " 9F 70 02 07 01 C5 03 00 00 00 CC 08 " + h(SSD) + " 90 00",
                "E3 25 4F 07 " + h(ELF) + " 9F 70 01 01 CC 08 " + h(SSD) + " CE 02 01 00 84 08 " + h(MODULE) + " 90 00"), Scan.class);
    }

    @BeforeAll
    static void knownChallenges() {
        KnownChallenges.install();
    }

    @AfterAll
    static void realChallenges() {
        KnownChallenges.uninstall();
    }

    @Test
    void theScanFindsTheIsdApplicationsAndLoadFilesAndThePrinterListsThem() throws Exception {
        String out = scan(false);

        // P1 selects what is listed: 80 the ISD, 40 applications and security domains, 10 load
        // files with their modules; P2 02 asks for TLV format and 03 for the next page of it.
        assertInOrder(out, "CMD 84 F2 80 02 0A 4F 00", "CMD 84 F2 40 02 0A 4F 00", "CMD 84 F2 40 03 0A 4F 00", "CMD 84 F2 10 02 0A 4F 00",
                "ISD - ISD : SECURED", "List of privileges (9E FE 80):", "    Security Domain", "    Card Reset",
                "Found 2 applications",
                "Found 1 Executable Load File", "Executable load file - Test package : LOADED",
                "Associated Security Domain - " + h(SSD), "List of executable modules:", "    Test package");
        assertTrue(out.contains("SSD - " + h(SSD) + " : PERSONALIZED\nAssociated Security Domain - ISD\nList of privileges (80 00 00):\n"
                + "    Security Domain\n"), out);
        assertTrue(out.contains("Application - Test applet : SELECTABLE\nContactless Activation State: ACTIVATED\n"
                + "Associated Security Domain - " + h(SSD) + "\nList of privileges (00 00 00):\n"), out);

        assertEquals(CardLifeCycleState.SECURED, status.getISD().getLifeCycleState());
        assertEquals(SecurityDomainLifeCycleState.PERSONALIZED, status.getApplication(SSD).getLifeCycleState());
        assertEquals(ApplicationLifeCycleState.SELECTABLE, status.getApplication(APP).getLifeCycleState());
        assertEquals(ContactlessActivationState.ACTIVATED, status.getApplication(APP).getContactlessActivationState());
        // Only APP names SSD as its security domain in the responses, so one application and one
        // load file belong to it.
        assertEquals(1, status.getApplicationsForSecurityDomain(SSD).size());
        assertEquals(ExecutableLoadFileLifeCycleState.LOADED, status.getExecutableLoadFile(ELF).getLifeCycleState());
        assertEquals("01 00", h(status.getExecutableLoadFile(ELF).getVersionNumber()));
        assertEquals(1, status.getLoadFilesForSecurityDomain(SSD).size());
    }

    @Test
    void plainLoadFilesInTheDeprecatedFormatAreReadWithoutModuleLists() throws Exception {
        KnownChallenges.arm(SCP02Test.HOST);
        // Deprecated format entries are length, AID, life cycle byte and privileges byte, here two
        // load files in one response.
        byte[] other = b("A0000001515351");
        String out = ScriptBatch.run("T0", String.join("\n", SCP02Test.initializeUpdateResponse(true), "90 00",
                "07 " + h(ELF) + " 01 00 07 " + h(other) + " 01 00 90 00"), LoadFileScan.class);

        // P1 20 lists load files without modules, and P2 00 asks for the deprecated format.
        assertInOrder(out, "CMD 84 F2 20 00 0A 4F 00");
        assertEquals(ExecutableLoadFileLifeCycleState.LOADED, status.getExecutableLoadFile(ELF).getLifeCycleState());
        assertEquals(ExecutableLoadFileLifeCycleState.LOADED, status.getExecutableLoadFile(other).getLifeCycleState());
    }

    @Test
    void mergingTwoScansOfTheSameLoadFileKeepsEachModuleOnce() throws Exception {
        // Two scans listing the same load file and module; merge must not count the module twice.
        CardStatus first = new CardStatus(null, null, List.of(new ExecutableLoadFile(ELF, SSD, null, null, Set.of(new ExecutableModule(MODULE)))));
        CardStatus second = new CardStatus(null, null, List.of(new ExecutableLoadFile(ELF, SSD, null, null, Set.of(new ExecutableModule(MODULE)))));

        assertEquals(1, first.merge(second).getExecutableLoadFile(ELF).getExecutableModules().size());
    }

    @Test
    void askingForAssociatedSecurityDomainsSendsATagList() throws Exception {
        String out = scan(true);

        // With associated security domains asked for, the command adds a 5C tag list naming the
        // wanted tags, which lengthens Lc from 0A to 11, or 12 when tag 84 is added for the
        // modules.
        assertInOrder(out, "CMD 84 F2 80 02 11 4F 00 5C 05 4F 9F 70 C5 CC ",
                "CMD 84 F2 40 02 11 4F 00 5C 05 4F 9F 70 C5 CC ",
                "CMD 84 F2 10 02 12 4F 00 5C 06 4F 9F 70 C5 CC 84 ");
    }
}
