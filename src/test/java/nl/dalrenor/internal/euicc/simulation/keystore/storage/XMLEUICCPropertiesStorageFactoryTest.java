/*
 * Reads eUICC properties files both through a script and through the XML storage factory directly.
 * One test runs ReadProperties via ScriptBatch, which loads the files named by
 * EUICCScript.M2M_PROPERTIES and CONSUMER_PROPERTIES into static fields. The test then checks the
 * parsed values and the PEM certificate and key the consumer file points to. The other copies the
 * M2M file without its equipmentManufacturer element into a temporary directory, and checks that
 * the missing section reads as empty both before and after a write and re-read.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.storage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.utilities.Pair;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.List;

import nl.dalrenor.internal.euicc.EUICCTransportProtocol;
import nl.dalrenor.internal.euicc.EUICCType;
import nl.dalrenor.internal.euicc.simulation.DelegatingEUICCManager;
import nl.dalrenor.internal.euicc.simulation.EUICCScript;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.consumer.ConsumerEUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDRProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.M2MEUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The M2M and the consumer properties files, with the consumer's PEM files, read by a script.
 */
public class XMLEUICCPropertiesStorageFactoryTest {

    @Test
    void m2mAndConsumerPropertiesAreReadFromTheirFiles() throws Exception {
        // No card responses are scripted because the script only reads files; the Pass line comes
        // from pass("properties read").
        String out = ScriptBatch.run("T0", "", ReadProperties.class);
        assertTrue(out.contains("Test properties read: Pass"), out);

        M2MEUICCProperties m2m = (M2MEUICCProperties) ReadProperties.m2m;
        assertEquals(EUICCType.M2M, m2m.getType());
        assertEquals(EUICCTransportProtocol.SCP80_SMS, m2m.getTransportProtocolProperties().getPrimary());
        ISDRProperties isdr = m2m.getISDRProperties();
        assertArrayEquals(hex("000001"), isdr.getTAR());
        assertEquals(1, isdr.getSCP80Keys().getKeyVersionNumber());
        assertArrayEquals(hex("000102030405060708090A0B0C0D0E0F"), isdr.getSCP80Keys().getKIc());
        assertEquals(SCP80Keys.CounterMode.VALUE, isdr.getSCP80Keys().getCounterMode());
        assertArrayEquals(hex("0000000001"), isdr.getSCP80Keys().getCounter());
        assertFalse(isdr.hasSCP81Keys());
        assertTrue(m2m.getISDPProperties().isEmpty());
        assertTrue(m2m.getEquipmentManufacturerProperties().isPresent());
        assertArrayEquals(hex("00"), m2m.getCertificateIssuerProperties().getSignatureKeyCurveReference());

        ConsumerEUICCProperties consumer = (ConsumerEUICCProperties) ReadProperties.consumer;
        assertEquals(EUICCType.CONSUMER, consumer.getType());
        // Each pair holds two paths; here the second path of the only certificate issuer pair is
        // empty.
        List<Pair<Path, Path>> ci = consumer.getCertificateIssuerProperties().getAuthenticationPairs();
        assertEquals(1, ci.size());
        assertEquals("", ci.get(0).second().toString());
        assertEquals(1, consumer.getSMDPPlusProperties().getAuthenticationPairs().size());
        assertEquals(1, consumer.getSMDPPlusProperties().getProfileBindingPairs().size());
        // the PEM files named by the consumer file
        Pair<Path, Path> binding = consumer.getSMDPPlusProperties().getProfileBindingPairs().get(0);
        // Opens the PEM files the binding pair points to, proving the paths resolve to a real
        // certificate and key.
        assertEquals("CN=dppb.smdpplus.test.com,O=Test SMDP",
                EUICCPropertiesStorageUtils.readCertificate(binding.first().toString()).getSubjectX500Principal().getName());
        assertNotNull(EUICCPropertiesStorageUtils.readKey(binding.second().toString()));
    }

    @Test
    void m2mPropertiesWithoutEquipmentManufacturerAreReadAndWrittenBack(@TempDir Path dir) throws Exception {
        String xml = Files.readString(Path.of(EUICCScript.M2M_PROPERTIES));
        File file = dir.resolve("no-eum.xml").toFile();
        // With (?s) the dot also matches line breaks, so the element is removed even when it spans
        // lines; the greedy .* runs to the last closing tag.
        Files.writeString(file.toPath(), xml.replaceAll("(?s)<equipmentManufacturer>.*</equipmentManufacturer>", ""));
        EUICCPropertiesStorage storage = XMLEUICCPropertiesStorageFactory.buildEUICCPropertiesStorage(file);

        M2MEUICCProperties m2m = (M2MEUICCProperties) storage.read();
        assertTrue(m2m.getEquipmentManufacturerProperties().isEmpty());
        // Writing and re-reading checks that an absent section is not created when the properties
        // are stored again.
        storage.write(m2m);
        assertTrue(((M2MEUICCProperties) storage.read()).getEquipmentManufacturerProperties().isEmpty());
    }

    private static byte[] hex(String hex) {
        return HexFormat.of().parseHex(hex);
    }

    public static class ReadProperties extends EUICCScript {
        /**
         * Static because ScriptBatch builds the script from its class; they hold the last run's
         * result.
         */
        static EUICCProperties m2m;
        static EUICCProperties consumer;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            m2m = properties(M2M_PROPERTIES);
            consumer = properties(CONSUMER_PROPERTIES);
            pass("properties read");
        }
    }
}
