/*
 * Runs one batch of scripts from the command line and prints what happened. main passes the batch
 * file, classpath entries, reader class name and licence check to run, which builds a Main and
 * calls runBatch. The constructor loads the reader class when one is named and wraps it in a
 * TnTerminal. It then wires a BatchRunnable, a trace logger and a stop listener onto the
 * ExecutionEngine. While the engine runs, createResourceMap supplies the resources scripts use,
 * and scriptCompleted and scriptFailed fill the scripts list. runBatch waits on the stopped latch
 * and only then prints that list.
 */
package com.cytador.simulation.engine;

import com.cytador.applications.gsm.terminal.t0.GSMT0TALPlugin;
import com.cytador.applications.threeg.terminal.t0.ThreeGT0TALPlugin;
import com.cytador.certificate.Certificate;
import com.cytador.certificate.internal.CertificateInformationProvider;
import com.cytador.certificate.model.CertificateResult;
import com.cytador.certificate.model.CertificateResultNode;
import com.cytador.certificate.model.CertificateRootNode;
import com.cytador.certificate.model.CommentNode;
import com.cytador.certificate.model.CompositeNode;
import com.cytador.certificate.model.InformationContainerNode;
import com.cytador.certificate.model.InformationNode;
import com.cytador.certificate.model.Node;
import com.cytador.certificate.model.ResultTypeConversion;
import com.cytador.certificate.model.SectionCompositeNode;
import com.cytador.certificate.model.TestNode;
import com.cytador.certificate.model.ThrowableNode;
import com.cytador.devices.CardReader;
import com.cytador.framework.licensing.LicenseQuery;
import com.cytador.framework.licensing.api.LicenseCheck;
import com.cytador.framework.licensing.api.ModuleLicenseCheck;
import com.cytador.simulation.batch.BatchIO;
import com.cytador.simulation.batch.BatchNode;
import com.cytador.simulation.impl.AbstractRawAccessResourceMap;
import com.cytador.simulation.impl.DisposableResourceMap;
import com.cytador.simulation.impl.HaltScriptException;
import com.cytador.simulation.impl.OperationExecutor;
import com.cytador.simulation.impl.ResourceMapProvider;
import com.cytador.simulation.impl.SimulationResourceKeys;
import com.cytador.simulation.impl.terminal.iso.ISO7816ApplicationTerminalLayerDelegator;
import com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys;
import com.cytador.simulation.impl.terminal.iso.ISOApplicationOperationLogger;
import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayer;
import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayerDelegator;
import com.cytador.simulation.impl.terminal.iso.ProtocolConfiguration;
import com.cytador.simulation.impl.terminal.iso.TnTerminal;
import com.cytador.simulation.operation.OperationFailedDetail;
import com.cytador.simulation.operation.OperationNode;
import com.cytador.simulation.operation.OperationResultNode;
import com.cytador.simulation.terminal.Script;
import com.cytador.utilities.ClassInstantiater;
import com.cytador.utilities.ClassInstantiater.ClassInstantiationException;
import com.cytador.utilities.Predicates;
import com.cytador.utilities.StoppedError;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import javax.swing.JFrame;

/**
 * The program's start: runs a batch of scripts on the card reader named by the system property
 * {@value #READER_PROPERTY} (the class of an {@link ISOByteLevelTerminalLayer} with a public
 * no-argument constructor), writes the RST/ATR/CMD/RSP trace and the scripts' output to standard
 * output, then each script's verdict and certificate.
 * <pre>
 * java -Dcardreader=&lt;reader class&gt; com.cytador.simulation.engine.Main &lt;batch file&gt; [classpath entry ...]
 * </pre>
 * The classpath entries are directories or jars holding the compiled scripts. Without a reader every
 * script other than a utility script fails, as no card reader is selected.
 */
public final class Main extends BatchExecutionAdapter
        implements ResourceMapProvider, CertificateInformationProvider, ProprietaryScriptCreator {

    /**
     * System.getProperty returns null when the property is unset, and the constructor then creates
     * neither reader nor terminal.
     */
    public static final String READER_PROPERTY = "cardreader";

    /**
     * The module whose licence the batch runs under.
     */
    private static final String MODULE_NAME = "Simulation";

    /**
     * The source of licences. The real one can't be had; the stand-in in stubs/ refuses every module.
     */
    private static final String LICENSE_QUERY_CLASS = "com.cytador.simulation.stub.RefusingLicenseQuery";

    /**
     * Certificate edits and batch events run on the engine's thread, in the order they happen.
     */
    private static final Executor IN_ORDER = Runnable::run;

    final ExecutionEngine engine = new ExecutionEngine();
    private final BatchRunnable batchRunnable;
    /**
     * Counts down once, from the control listener when the engine reaches STOPPED; runBatch blocks
     * on it.
     */
    private final CountDownLatch stopped = new CountDownLatch(1);
    /**
     * Filled by scriptCompleted and scriptFailed in the order outcomes arrive, and read by
     * printResults only after the latch is released.
     */
    private final List<ScriptExecutionEvent> scripts = new ArrayList<>();
    private final PrintStream out;
    /**
     * Autoflush is on, so each println a script makes reaches out straight away, interleaved with
     * the trace.
     */
    private final PrintWriter scriptOutput;
    /**
     * Null on a headless system; createResourceMap then offers no FRAME resource.
     */
    private final JFrame frame = GraphicsEnvironment.isHeadless() ? null : new JFrame("Simulation");
    /** The reader and the terminal over it; null when no reader is named. */
    private final ISOByteLevelTerminalLayer reader;
    private final TnTerminal terminal;

    public static void main(String[] args) throws Exception {
        // args[0] is the batch file and every later argument becomes a classpath entry; with one
        // argument the classpath list is empty.
        run(new File(args[0]), Arrays.stream(args, 1, args.length).map(File::new).collect(Collectors.toList()),
                System.getProperty(READER_PROPERTY), licenseCheck(), System.out);
        // The engine's threads are not daemons.
        System.exit(0);
    }

    /**
     * The licence check main runs the batch under: the Simulation module's licence.
     */
    static LicenseCheck licenseCheck() throws ClassInstantiationException {
        // Loads the licence source by class name and throws ClassInstantiationException if it
        // cannot be created.
        LicenseQuery licenseQuery = new ClassInstantiater<>(LicenseQuery.class).createInstanceFromClassName(LICENSE_QUERY_CLASS);
        return new ModuleLicenseCheck(MODULE_NAME, licenseQuery, Predicates.always());
    }

    /**
     * Runs the batch in the file to its end under the given licence check and prints the results.
     */
    static void run(File batchFile, List<File> classpath, String readerClass, LicenseCheck licenseCheck, PrintStream out)
            throws IOException, ClassInstantiationException, InterruptedException {
        // The batch file is read before anything else is built, so an IOException leaves no engine
        // running.
        new Main(BatchIO.readBatch(batchFile), classpath, readerClass, licenseCheck, out).runBatch();
    }

    void runBatch() throws InterruptedException {
        // The engine runs the batch on its own threads, so this call returns at once.
        engine.start(batchRunnable);
        stopped.await();
        // Printing waits for the latch, so the scripts list is complete. Results are printed even
        // when the batch ended with an exception.
        printResults();
    }

    Main(BatchNode batch, List<File> classpath, String readerClass, LicenseCheck licenseCheck, PrintStream out)
            throws ClassInstantiationException {
        this.out = out;
        this.scriptOutput = new PrintWriter(out, true);
        // Without a reader class no instantiation is tried, and reader and terminal stay null.
        if (readerClass != null) {
            ClassInstantiater<ISOByteLevelTerminalLayer> instantiater = new ClassInstantiater<>(ISOByteLevelTerminalLayer.class);
            // The reader class is looked up in the same directories and jars given for the
            // scripts.
            instantiater.setUserClassPath(classpath);
            reader = instantiater.createInstanceFromClassName(readerClass);
            // The terminal talks to the reader itself: the delegators share the operation executor's
            // one thread, and nesting them hangs.
            terminal = new TnTerminal(reader, new ProtocolConfiguration(new GSMT0TALPlugin(), new ThreeGT0TALPlugin()).getT0TALPlugins());
        } else {
            reader = null;
            terminal = null;
        }
        // reader != null tells the runnable whether a reader is present. Main itself fills two
        // argument positions.
        batchRunnable = new BatchRunnable(batch, this, licenseCheck, classpath,
                new CertificateTreeCreator(IN_ORDER, this), reader != null, this);
        // With IN_ORDER, listener calls run on the thread that raises them.
        batchRunnable.initListenerExecutor(IN_ORDER);
        // Registers Main so scriptCompleted and scriptFailed receive each script's outcome.
        batchRunnable.addBatchExecutionListener(this);
        engine.addExecutionDetailListener(batchRunnable);
        // The trace goes to the same stream as the script output and results. Text without a line
        // end goes through print, and whole lines through println.
        ISOApplicationOperationLogger trace = new ISOApplicationOperationLogger();
        trace.setOutput(new LogOutput() {
            @Override public void write(String text) {
                out.print(text);
            }
            @Override public void writeln(String text) {
                out.println(text);
            }
        });
        engine.addExecutionDetailListener(trace);
        engine.addExecutionControlListener(event -> {
            // Only the move to STOPPED matters here; every other state change is ignored.
            if (event.getNewState() == ExecutionEngine.State.STOPPED) {
                // Set when the batch itself, not a script, ended with an exception.
                if (event.getThrowable() != null) {
                    event.getThrowable().printStackTrace(out);
                }
                // Released after any stack trace is printed, so the trace appears before the
                // results.
                stopped.countDown();
            }
        });
    }

    @Override
    public DisposableResourceMap createResourceMap() {
        // dispose does nothing: reader, terminal and frame are created once by Main, so disposing
        // a map leaves them in place.
        AbstractRawAccessResourceMap map = new AbstractRawAccessResourceMap() {
            @Override public void dispose() {
            }
        };
        map.addNonLoggingResource(SimulationResourceKeys.SCRIPT_OUTPUT, scriptOutput);
        if (frame != null) {
            map.addNonLoggingResource(SimulationResourceKeys.FRAME, frame);
        }
        if (terminal != null) {
            OperationExecutor executor = engine.getOperationExecutor();
            // The key gets both the terminal and a delegator that routes calls through the
            // engine's operation executor.
            map.addResources(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER, terminal,
                    new ISO7816ApplicationTerminalLayerDelegator(terminal, executor));
            map.addResources(ISO7816TerminalResourceKeys.ISO7816_BYTE_LAYER, reader,
                    new ISOByteLevelTerminalLayerDelegator(reader, executor));
            map.addNonLoggingResource(ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL, terminal.getTerminalControl());
            // A method reference, so the T0 terminal is looked up each time a script asks rather
            // than when the map is built.
            map.addNonLoggingResource(ISO7816TerminalResourceKeys.T0_TERMINAL_PROVIDER, terminal.getTerminalControl()::getT0Terminal);
            // Scripts set clock and voltage through a reader that has them, and do without otherwise.
            if (reader instanceof CardReader) {
                map.addNonLoggingResource(ISO7816TerminalResourceKeys.CARD_READER, (CardReader) reader);
            }
        }
        return map;
    }

    @Override
    public void appendInformationToCertificate(Certificate certificate) {
        // String.valueOf gives "null" when no reader was named, and the reader's toString
        // otherwise.
        certificate.storeAdditionalInformation("Card reader", String.valueOf(reader));
    }

    /**
     * No proprietary script types: a class that is not a {@link Script} fails to run.
     */
    @Override
    public Script createScript(Object analysisPackage) {
        // null means no script could be made from the object.
        return null;
    }

    @Override
    public void scriptCompleted(ScriptExecutionEvent e) {
        CertificateRootNode root = e.getCertificateRoot();
        // The completed result carries the tests' result type, converted from the root node's
        // result type.
        root.setCertificateResult(CertificateResult.createExecutionCompleted(ResultTypeConversion.convertResult(root.getResultType())));
        scripts.add(e);
    }

    @Override
    public void scriptFailed(ScriptExceptionEvent e) {
        Throwable throwable = e.getThrowable();
        // Only the throwable and its direct cause are checked; a HaltScriptException nested deeper
        // is recorded as an execution error.
        if (throwable instanceof HaltScriptException || throwable.getCause() instanceof HaltScriptException) {
            // A script ended by pass, fail or halt has completed with its tests' result.
            scriptCompleted(e);
            // Returning here keeps the event from being added twice, since scriptCompleted already
            // added it.
            return;
        }
        // A StoppedError counts as aborted; any other throwable becomes an execution error
        // carrying it.
        e.getCertificateRoot().setCertificateResult(throwable instanceof StoppedError
                ? CertificateResult.createAborted() : CertificateResult.createExecutionError(throwable));
        scripts.add(e);
    }

    private void printResults() {
        for (ScriptExecutionEvent script : scripts) {
            CertificateRootNode root = script.getCertificateRoot();
            // One line per script: class name, result type, then the certificate's short result,
            // for example "Script X: Passed, ...".
            out.println("Script " + script.getClassName() + ": "
                    + root.getResultType().getDescription() + ", " + root.getCertificateResult().getShortDescription());
            // The tree starts two spaces in, and each level of nesting adds two more.
            printNodes(root, "  ");
        }
    }

    private void printNodes(CompositeNode parent, String indent) {
        for (Node node : parent.getChildNodes()) {
            out.println(indent + describe(node));
            if (node instanceof CompositeNode) {
                // Recurses into every composite child, so the whole certificate tree is printed
                // depth-first.
                printNodes((CompositeNode) node, indent + "  ");
            }
        }
    }

    /**
     * The casts below use node types that are generic, so raw-type and unchecked warnings are
     * suppressed.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String describe(Node node) {
        // The first matching type wins, so a node matching several types is described by the
        // earliest branch.
        if (node instanceof SectionCompositeNode) {
            return "Section " + ((SectionCompositeNode) node).getName();
        } else if (node instanceof TestNode) {
            TestNode test = (TestNode) node;
            // The reason is added in parentheses only when it is not null.
            return "Test " + test.getDescription() + ": " + test.getResultType().getDescription()
                    + (test.getReason() != null ? " (" + test.getReason() + ")" : "");
        } else if (node instanceof CommentNode) {
            return "Comment " + ((CommentNode) node).getComment();
        } else if (node instanceof InformationContainerNode) {
            return "Information";
        } else if (node instanceof InformationNode) {
            return ((InformationNode) node).getName() + ": " + ((InformationNode) node).getInformation();
        } else if (node instanceof OperationNode) {
            OperationNode operation = (OperationNode) node;
            // The operation's parameter texts are joined with single spaces after its display
            // name.
            return "Operation " + operation.getOperation().getDisplayName() + " " + String.join(" ", operation.getOperation().getParameterDisplayInfo());
        } else if (node instanceof OperationResultNode) {
            OperationResultNode result = (OperationResultNode) node;
            if (result.getStatus() == OperationResultNode.OperationStatus.FAILED) {
                // For a FAILED status the detail is cast to OperationFailedDetail; any other
                // detail type throws ClassCastException.
                OperationFailedDetail detail = (OperationFailedDetail) result.getDetail();
                return "Failed " + detail.getName() + ": " + detail.getDescription();
            }
            // A non-failed result is shown with the operation's success name and the results it
            // draws from this detail.
            return result.getOperationNode().getOperation().getOperationSuccessDisplayName() + " "
                    + String.join(" ", result.getOperationNode().getOperation().getResultsDisplayInfo(result.getDetail()));
        } else if (node instanceof ThrowableNode) {
            return "Throwable " + ((ThrowableNode) node).getDescription();
        } else if (node instanceof CertificateResultNode) {
            return "Result " + ((CertificateResultNode) node).getCertificateResult().getShortDescription();
        }
        // Any other node type falls back to its toString.
        return node.toString();
    }
}
