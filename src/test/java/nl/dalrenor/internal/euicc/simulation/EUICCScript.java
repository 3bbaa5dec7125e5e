package nl.dalrenor.internal.euicc.simulation;

import aspects.applications.threeg.terminal.ThreeGTerminalScript;

import com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.storage.XMLEUICCPropertiesStorageFactory;

/**
 * Test support: the base of the eUICC scripts, as a user writes one. It builds a
 * {@link DelegatingEUICCManager} on the script's own ISO 7816 layer and reads the eUICC properties
 * from the test data files (paths relative to the project, as a user names them).
 */
public abstract class EUICCScript extends ThreeGTerminalScript {

    public static final String M2M_PROPERTIES = "src/test/resources/nl/dalrenor/internal/euicc/m2m-euicc.xml";
    public static final String CONSUMER_PROPERTIES = "src/test/resources/nl/dalrenor/internal/euicc/consumer-euicc.xml";

    protected abstract void run(DelegatingEUICCManager manager) throws IOException;

    @Override
    protected void run() {
        // The layer is supplied from the script's resource map, looked up each time the supplier
        // is called.
        DelegatingEUICCManager manager = new DelegatingEUICCManager(
                () -> getResourceMap().getResource(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER));
        try {
            run(manager);
        } catch (IOException e) {
            // run() declares no checked exception, so an I/O failure ends the script unchecked.
            throw new UncheckedIOException(e);
        }
    }

    protected static EUICCProperties properties(String file) throws IOException {
        // The path resolves against the working directory, so the tests must run from the project
        // root.
        return XMLEUICCPropertiesStorageFactory.buildEUICCPropertiesStorage(new File(file)).read();
    }
}
