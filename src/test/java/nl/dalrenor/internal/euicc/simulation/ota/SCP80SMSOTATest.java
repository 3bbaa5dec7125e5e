/*
 * Each test feeds canned card answers to ScriptBatch.run under T=0 and runs one nested EUICCScript
 * subclass, which sends SCP80-secured OTA traffic through DelegatingEUICCManager. The script
 * writes what the manager returns into a static field, and the test reads that field once the run
 * ends. The batch output text is the failure message for every assertion and is also searched for
 * the SPI, KIc, KID and TAR bytes the manager sent. The card answers are one string, one answer
 * per line, in the order the card is to use them.
 */
package nl.dalrenor.internal.euicc.simulation.ota;

import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.ISDR_TAR;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.OK;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.hex;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.m2mStart;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.proofOfReceipt;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.responseScript;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.smsExchange;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.dalrenor.internal.euicc.simulation.DelegatingEUICCManager;
import nl.dalrenor.internal.euicc.simulation.EUICCScript;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.M2MEUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;

import org.junit.jupiter.api.Test;

/**
 * OTA scripts and data sent by a script as SCP80 secured SMS-PP envelopes through
 * {@link DelegatingEUICCManager}, the eUICC answering with its PoR in an SMS-SUBMIT.
 */
public class SCP80SMSOTATest {

    /** KIc and KID: AES (CBC, CMAC) with the key set's version. */
    private static final int AES = 2;

    @Test
    void scriptToTheISDRGivesTheResponseOfEachCommand() throws Exception {
        List<String> card = new ArrayList<>(m2mStart());
        card.addAll(smsExchange(1, proofOfReceipt(ISDR_TAR, true, responseScript("90 00", "9F 70 01 07 90 00"))));
        // The returned text is the log of the whole run, so the header bytes of the SMS the
        // manager sent can be found in it.
        String out = ScriptBatch.run("T0", String.join("\n", card), ISDRScript.class);

        // There are two commands, so two responses are expected in command order: the bare status
        // 9000 for the first and 9F 70 01 07 plus 9000 for the second.
        assertEquals(List.of("9000", "9F7001079000"), ISDRScript.responses, out);
        // SPI 16 39, KIc and KID 12, TAR of the ISD-R
        assertTrue(out.contains("16 39 12 12 00 00 01"), out);
    }

    @Test
    void compactScriptToAFileManagerGivesTheLastResponse() throws Exception {
        List<String> card = new ArrayList<>(m2mStart());
        card.addAll(smsExchange(1, proofOfReceipt("B00010", false, hex("02 90 00 08 49 06 10 32 54 76 98 10"))));
        String out = ScriptBatch.run("T0", String.join("\n", card), FileManagerScript.class);

        // The PoR carries one data block, yet two responses are expected: 9000, and the nine bytes
        // 08 to 10 of the PoR data followed by 9000.
        assertEquals(List.of("9000", "0849061032547698109000"), FileManagerScript.responses, out);
        // SPI 16 21, TAR B0 00 10, then the SELECT and READ BINARY C-TPDUs after counter and checksum
        assertTrue(out.contains("16 21 12 12 B0 00 10"), out);
    }

    @Test
    void dataGoesAsItIsAndThePoRDataComesBack() throws Exception {
        // TERMINAL CAPABILITY, TERMINAL PROFILE, STATUS
        List<String> card = new ArrayList<>(List.of(OK, OK, OK));
        // The same ISD-R TAR as the first test, but the PoR data is just CA FE, with no response
        // script around it.
        card.addAll(smsExchange(1, proofOfReceipt(ISDR_TAR, true, hex("CA FE"))));
        String out = ScriptBatch.run("T0", String.join("\n", card), ISDRData.class);

        assertEquals("CAFE", ISDRData.response, out);
    }

    /**
     * Turns each response into one hex string of its data and status word, so plain string lists
     * can be compared.
     */
    private static List<String> hexStrings(List<ISOResponse> responses) {
        return responses.stream().map(response -> hex(response.toByteArray())).toList();
    }

    public static class ISDRScript extends EUICCScript {
        /**
         * Static so the test method can read what the script instance wrote; each run overwrites
         * it.
         */
        static List<String> responses;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            // The cast needs M2M_PROPERTIES to load M2M properties; only that type gives access to
            // the ISD-R's SCP80 keys.
            M2MEUICCProperties properties = (M2MEUICCProperties) properties(M2M_PROPERTIES);
            List<ISOCommand> commands = List.of(
                    new GenericISOCommand(hex("80 E2 88 00 05 3A 03 02 4F 00")),
                    new GenericISOCommand(hex("80 CA 9F 70 00")));
            responses = hexStrings(manager.sendSCP80SMSOTAScript(properties, commands, hex(ISDR_TAR), hex("16 39"), AES, AES,
                    properties.getISDRProperties().getSCP80Keys()));
        }
    }

    public static class FileManagerScript extends EUICCScript {
        static List<String> responses;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            EUICCProperties properties = properties(M2M_PROPERTIES);
            // These keys are built here, not loaded from the properties; the counter is kept as a
            // value starting at 00 00 00 00 05.
            SCP80Keys keys = new SCP80Keys(0x88, 1, hex("000102030405060708090A0B0C0D0E0F"), hex("101112131415161718191A1B1C1D1E1F"),
                    hex("202122232425262728292A2B2C2D2E2F"), SCP80Keys.CounterMode.VALUE, hex("00 00 00 00 05"));
            List<ISOCommand> commands = List.of(
                    new GenericISOCommand(hex("00 A4 00 04 02 6F 07")),
                    new GenericISOCommand(hex("00 B0 00 00 09")));
            // The TAR B0 00 10 must match the one in the canned PoR and the bytes the test looks
            // for in the output.
            responses = hexStrings(manager.sendSCP80SMSOTAScript(properties, commands, hex("B0 00 10"), hex("16 21"), AES, AES, keys));
        }
    }

    public static class ISDRData extends EUICCScript {
        static String response;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            // Consumer properties, not M2M ones; this test's card answers three OKs in place of
            // the M2M start.
            EUICCProperties properties = properties(CONSUMER_PROPERTIES);
            SCP80Keys keys = new SCP80Keys(0x88, 1, hex("000102030405060708090A0B0C0D0E0F"), hex("101112131415161718191A1B1C1D1E1F"),
                    hex("202122232425262728292A2B2C2D2E2F"), SCP80Keys.CounterMode.VALUE, hex("00 00 00 00 05"));
            // The data bytes go as given rather than as a command list, and the result is the
            // PoR's raw data, which the test expects as CAFE.
            response = hex(manager.sendSCP80SMSOTAData(properties, hex("AA 06 22 04 80 CA 00 E0"), hex(ISDR_TAR), hex("16 39"), AES, AES, keys));
        }
    }
}
