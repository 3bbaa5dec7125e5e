package com.cytador.simulation.engine;

import com.cytador.framework.licensing.api.AllLicenseCheck;
import com.cytador.simulation.batch.BatchNode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Test support: runs script classes as one batch through the start's own wiring, behind the code's
 * {@link AllLicenseCheck}, on the stand-in card reader, and gives back what the start printed (the
 * RST/ATR/CMD/RSP trace, the scripts' output, each script's verdict and certificate).
 */
public final class ScriptBatch {

    public static final String READER = "com.cytador.simulation.stub.StubCardReader";

    private ScriptBatch() {
    }

    /**
     * @param protocol "T0" or "T1".
     * @param responses the stand-in card's responses, data and status word in hex, one a line.
     * @param scripts the script classes, run in this order.
     */
    public static String run(String protocol, String responses, Class<?>... scripts) throws Exception {
        // The root node has a null parent; each script becomes a child named by its simple class
        // name and carrying its full class name, so scripts run in argument order.
        BatchNode batch = new BatchNode("batch", null);
        for (Class<?> script : scripts) {
            batch.addNode(new BatchNode(script.getSimpleName(), batch, script.getName()));
        }
        return run(batch, READER, protocol, responses);
    }

    /**
     * Runs a batch on the named reader (null for none).
     */
    public static String run(BatchNode batch, String reader, String protocol, String responses) throws Exception {
        Path file = Files.createTempFile("responses", ".txt");
        Files.writeString(file, responses);
        // System properties are shared by the whole JVM, so two runs of this method must not
        // overlap.
        System.setProperty("cardreader.protocol", protocol);
        System.setProperty("cardreader.responses", file.toString());
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Every license check passes here, so a result never depends on the licenses
            // installed.
            new Main(batch, List.of(), reader, AllLicenseCheck.INSTANCE, new PrintStream(bytes, true, StandardCharsets.UTF_8)).runBatch();
            return bytes.toString(StandardCharsets.UTF_8);
        } finally {
            System.clearProperty("cardreader.protocol");
            System.clearProperty("cardreader.responses");
            // Runs even when runBatch throws, after the properties are cleared, so no temp file is
            // left behind.
            Files.delete(file);
        }
    }
}
