/*
 * Drives a scripted SCP02 session through ScriptBatch with protocol T1. The nested Management
 * script sends SELECT, DELETE, GET DATA, GET STATUS, SET STATUS, MANAGE CHANNEL and STORE DATA
 * commands, decodes the card's canned answers with the library's response classes and appends what
 * it read to RESULTS. The first test checks the coded command APDUs in the trace and the decoded
 * values. The second checks that command and secure-channel constructors throw LicensingException
 * when the licence check reports unlicensed.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.assertInOrder;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cytador.framework.licensing.api.CheckResult;
import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.framework.licensing.api.LicensedCheckResult;
import com.cytador.framework.licensing.api.LicensingException;
import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.simulation.iso7816.ISOResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.gp.ApplicationLifeCycleState;
import nl.dalrenor.api.simulation.gp.DGI;
import nl.dalrenor.api.simulation.terminal.gp.scp02.SCP02KeyVersion;
import nl.dalrenor.api.simulation.terminal.gp.scp02.SCP02Script;
import nl.dalrenor.api.simulation.terminal.gp.scp02.SecureChannelProtocol02;
import nl.dalrenor.api.simulation.terminal.gp.scp03.SCP03KeyVersion;
import nl.dalrenor.api.simulation.terminal.gp.scp03.SecureChannelProtocol03;
import nl.dalrenor.api.simulation.tlv.TLVUtils;

import org.junit.jupiter.api.Test;

/**
 * Card content management commands run from the start against the stand-in card: what reaches the
 * card, and how the scripts read the card's answers.
 */
public class CardContentCommandsTest {

    static final byte[] ISD = b("A000000151000000");
    static final byte[] APP = b("A0000001515350AA");
    static final byte[] ELF = b("A0000001515350");
    static final byte[] MODULE = b("A000000151535041");

    /**
     * This list is shared with the script. The test clears it before the run and compares it whole
     * afterwards.
     */
    static final List<Object> RESULTS = new ArrayList<>();

    public static class Management extends SCP02Script {
        @Override
        protected void run() {
            reset();
            // firstOrOnlyOccurrence and nextOccurrence appear as P2 00 and P2 02 in the trace. The
            // second answer is 6A 82, which is recorded as 0x6A82, and the script goes on to the
            // next command.
            RESULTS.add(send(new SelectCommand().aid(ISD).firstOrOnlyOccurrence()).getStatusWord());
            RESULTS.add(send(new SelectCommand().aid(APP).nextOccurrence()).getStatusWord());
            // objectAndRelated is traced as P2 80, with the AID in a 4F TLV.
            send(new DeleteCommand().aid(APP).objectAndRelated());
            // Key identifier 1 and version 0x20 are coded as D0 01 01 and D2 01 20.
            send(new DeleteCommand().keyIdentifier(1).keyVersionNumber(0x20));

            ISOResponse keyInformation = send(new GetDataCommand().tag(0x00E0));
            // The factory reads the C0 entries it is given: the value of the Key Information Template.
            byte[] template = TLVUtils.parseBytes(keyInformation.getResponseData()).get(0).getValue();
            // With the canned E0 template, entry 01 20 88 10 gives "01/20 88:16" (one component of
            // type 88, 0x10 bytes). The longer entry also yields usage 3C and access 00. The third
            // entry, C0 01 05, adds no line, as the expected list shows.
            for (KeyInformationData key : GetDataResponseFactory.processKeyInformation(template)) {
                StringBuilder text = new StringBuilder(String.format("%02X/%02X", key.getKeyIdentifier(), key.getKeyVersionNumber()));
                for (KeyComponent component : key.getComponents()) {
                    text.append(String.format(" %02X:%d", component.getKeyType().getValue(), component.getKeyComponentLength()));
                }
                text.append(key.hasKeyUsage() ? String.format(" usage %02X", key.getKeyUsage().getValue()) : "");
                text.append(key.hasKeyAccess() ? String.format(" access %02X", key.getKeyAccess().getValue()) : "");
                RESULTS.add(text.toString());
            }

            GetStatusCommand applications = new GetStatusCommand().statusType(GetStatusCommand.StatusType.APPLICATIONS_INCLUDING_SECURITY_DOMAINS);
            GetStatusSequence sequence = new GetStatusSequence(applications);
            // The first canned answer ends in 63 10, so the trace expects P2 02 and then P2 03 for
            // the next part. The recorded word is the final 9000.
            RESULTS.add(runCommandSequence(sequence).getStatusWord());
            // The joined data from both parts holds two E3 entries. Only the second carries a CC
            // element, so only that line ends with "in" and an AID.
            for (RegistryData entry : new GetStatusResponse(applications, sequence.getCompleteResponseData()).getAllRegistryData()) {
                RESULTS.add(h(entry.getAID()) + " " + h(entry.getLifeCycleState()) + " " + h(entry.getPrivileges())
                        + (entry.hasAssociatedSecurityDomainAID() ? " in " + h(entry.getAssociatedSecurityDomainAID()) : ""));
            }
            // With the deprecated format the request is traced with P2 00. The answer 07 ELF 01 00
            // 01 08 MODULE is read into life cycle state 01 and one executable module AID.
            GetStatusCommand loadFiles = new GetStatusCommand()
                    .statusType(GetStatusCommand.StatusType.EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES).deprecatedResponseFormat();
            RegistryData loadFile = new GetStatusResponse(loadFiles, send(loadFiles).getResponseData()).getRegistryData(ELF);
            RESULTS.add(h(loadFile.getLifeCycleState()) + " " + h(loadFile.getExecutableModuleAIDs().get(0)));

            // This is traced as 80 F0 40 83 with the APP AID as data.
            send(new SetStatusCommand().statusType(SetStatusCommand.StatusType.APPLICATION_AND_SECURITY_DOMAIN)
                    .state(ApplicationLifeCycleState.LOCKED).aid(APP));
            // The open is traced as 00 70 00 00 with Le 01. The card's answer 01 is the new
            // channel number recorded, and channel 1 is closed next as 00 70 80 01.
            RESULTS.add(h(send(new ManageChannelCommand().openChannel()).getResponseData()));
            send(new ManageChannelCommand().closeChannel(1));

            // Each STORE DATA command in the trace has P1 08, or 88 for the last block of a
            // sequence. P2 is a block number starting at 00 in each sequence.
            StoreDataCommand dgiTemplate = new StoreDataCommand().dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
            StoreDataSequence oneEach = new StoreDataSequence(dgiTemplate, new DGI(0x0101, b("AABBCC")), new DGI(0x8201, b("DDEE")));
            // Each of the two DGIs gets its own command: 0101 with 3 bytes, then 8201 with 2
            // bytes.
            oneEach.setDGIStrategy(StoreDataSequence.DGIStrategy.ONE_DGI_PER_COMMAND);
            runCommandSequence(oneEach);
            byte[] large = new byte[300];
            Arrays.fill(large, (byte) 0x11);
            // The 300-byte DGI encodes as 02 02 FF 01 2C plus its data, 305 bytes in all. These
            // are split into a 255-byte block (Lc FF) and a 50-byte block (Lc 0x32).
            StoreDataSequence split = new StoreDataSequence(dgiTemplate, new DGI(0x0202, large));
            split.setDGIStrategy(StoreDataSequence.DGIStrategy.LARGE_DGI);
            runCommandSequence(split);
        }
    }

    @Test
    void managementCommandsAreCodedAsGlobalPlatformSaysAndTheirAnswersRead() throws Exception {
        RESULTS.clear();
        // The answers are in command order: two SELECTs, two DELETEs, GET DATA, two GET STATUS
        // parts for applications, one for load files, SET STATUS, then the channel open.
        String out = ScriptBatch.run("T1", String.join("\n",
                "6F 0A 84 08 " + h(ISD) + " 90 00", "6A 82", "00 90 00", "00 90 00",
                "E0 15 C0 04 01 20 88 10 C0 0A 02 20 FF 88 00 10 01 3C 01 00 C0 01 05 90 00",
                "E3 13 4F 08 " + h(APP) + " 9F 70 01 07 C5 03 00 00 00 63 10",
                "E3 1D 4F 08 " + h(ISD) + " 9F 70 01 0F C5 03 80 00 00 CC 08 " + h(ISD) + " 90 00",
                "07 " + h(ELF) + " 01 00 01 08 " + h(MODULE) + " 90 00",
                "90 00", "01 90 00"), Management.class);

        byte[] large = new byte[300];
        Arrays.fill(large, (byte) 0x11);
        // The DGI is encoded here only to take bytes 255 to 305 for the expected second block.
        byte[] largeDgi = new DGI(0x0202, large).toByteArray();
        // Fragments that end in " //" pin the whole command, so nothing may follow its data.
        assertInOrder(out, "CMD 00 A4 04 00 08 " + h(ISD) + " 00", "CMD 00 A4 04 02 08 " + h(APP) + " 00",
                "CMD 80 E4 00 80 0A 4F 08 " + h(APP) + " 00", "CMD 80 E4 00 00 06 D0 01 01 D2 01 20 00", "CMD 80 CA 00 E0 00",
                "CMD 80 F2 40 02 02 4F 00 00", "CMD 80 F2 40 03 02 4F 00 00", "CMD 80 F2 10 00 02 4F 00 00",
                "CMD 80 F0 40 83 08 " + h(APP) + " //", "CMD 00 70 00 00 01", "CMD 00 70 80 01 //",
                "CMD 80 E2 08 00 06 01 01 03 AA BB CC //", "CMD 80 E2 88 01 05 82 01 02 DD EE //",
                "CMD 80 E2 08 00 FF 02 02 FF 01 2C " + h(Arrays.copyOf(large, 250)) + " //",
                "CMD 80 E2 88 01 32 " + h(Arrays.copyOfRange(largeDgi, 255, 305)) + " //");
        assertEquals(List.of(0x9000, 0x6A82, "01/20 88:16", "02/20 88:16 usage 3C access 00", 0x9000,
                h(APP) + " 07 00 00 00", h(ISD) + " 0F 80 00 00 in " + h(ISD), "01 " + h(MODULE), "01"), RESULTS);
    }

    @Test
    void theLicenceChecksInTheConstructorsStayInForce() {
        byte[] key = new byte[16];
        LicenseChecker.getInstance().checkAndRun(() -> {
            // checkAndRun runs the block with a client check that answers UNLICENSED for
            // "GlobalPlatform". Each of these constructors must therefore throw rather than build
            // an object.
            assertThrows(LicensingException.class, SelectCommand::new);
            assertThrows(LicensingException.class, InstallForLoadCommand::new);
            assertThrows(LicensingException.class, () -> new SecureChannelProtocol02(new SCP02KeyVersion(key, key, key)));
            assertThrows(LicensingException.class, () -> new SecureChannelProtocol03(new SCP03KeyVersion(key, key, key)));
        }, client -> new LicensedCheckResult(CheckResult.UNLICENSED, "GlobalPlatform"));
    }
}
