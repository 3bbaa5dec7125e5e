package com.cytador.simulation.engine;

import com.cytador.certificate.internal.CertificateIdentifier;
import com.cytador.certificate.model.CertificateRootNode;
import com.cytador.framework.licensing.api.LicenseCheck;
import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.SimulationException;
import com.cytador.simulation.batch.BatchNode;
import com.cytador.simulation.impl.CompositeResourceMap;
import com.cytador.simulation.impl.DisposableResourceMap;
import com.cytador.simulation.impl.HaltScriptException;
import com.cytador.simulation.impl.ResourceMapImpl;
import com.cytador.simulation.impl.ResourceMapProvider;
import com.cytador.simulation.impl.SimulationResourceKeys;
import com.cytador.simulation.terminal.ExecutionListener;
import com.cytador.simulation.terminal.Script;
import com.cytador.simulation.terminal.UtilityScript;
import com.cytador.utilities.ClassInstantiater;
import com.cytador.utilities.EDTExecutor;
import com.cytador.utilities.FileClassLoader;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StoppedError;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Script runner. This class is instantiated to run a sequence of simulation scripts.
 */
public class BatchRunnable implements Runnable, ExecutionDetailListener {

    /**
     * Each entry is a CertificateSynchroniser wrapping a caller's listener, never the raw
     * listener, so lookups and removals go through findSynchroniser.
     */
    private final List<BatchExecutionListener> listeners = new ArrayList<>();
    private final ResourceMap additionalResources;
    private final BatchNode batchNode;
    private final LicenseCheck licenseCheck;
    private final ClassInstantiater<Object> classInstantiater;
    private final CertificateTreeCreator certificateCreator;
    private final boolean connected;
    private final ProprietaryScriptCreator proprietaryScriptCreator;
    /**
     * Replaced for every script run; the ExecutionDetailListener methods forward operation events
     * to whichever certificate belongs to the script now running.
     */
    private CertificateTree certificate;

    private final ResourceMapProvider mapProvider;
    private final FileClassLoader classLoader;

    /**
     * Set while run() is in progress and cleared afterwards, so BATCH_SETUP and BATCH_TEARDOWN are
     * tied to one pass over the batch.
     */
    private BatchNode firstScript = null;
    private BatchNode lastScript = null;

    private Executor listenerExecutor = null;

    /* ================= CONSTRUCTOR =================== */

    /**
     * Constructor.
     * @param batchNode The simulation-related batch to be executed.
     * @param mapProvider Provides the ResourceMap from which the BatchRunnable's map is derived.
     * @param licenseCheck Used to check that Simulation has currently a valid license.
     * @param classpath An optional user classpath to provide to the simulator.
     * @param certificateCreator The creator used for constructing Certificate objects.
     * @param connected Whether a card reader is selected; scripts other than utility scripts fail without one.
     * @param proprietaryScriptCreator The creator for constructing Script objects not of type {@code Script}.
     */
    public BatchRunnable(final BatchNode batchNode, final ResourceMapProvider mapProvider, final LicenseCheck licenseCheck, final List<File> classpath,
                         final CertificateTreeCreator certificateCreator, final boolean connected, final ProprietaryScriptCreator proprietaryScriptCreator) {
        Preconditions.checkForNull("batchNode", batchNode);
        Preconditions.checkForNull("mapProvider", mapProvider);
        Preconditions.checkForNull("licenseCheck", licenseCheck);
        Preconditions.checkForNull("classpath", classpath);
        Preconditions.checkForNull("certificateCreator", certificateCreator);
        Preconditions.checkForNull("proprietaryScriptCreator", proprietaryScriptCreator);
        this.batchNode = batchNode;
        this.connected = connected;
        this.proprietaryScriptCreator = proprietaryScriptCreator;

        ResourceMapImpl additionalResources = new ResourceMapImpl();
        additionalResources.addResource(SimulationResourceKeys.USER_CLASSPATH, classpath);
        // A fresh mutable map is shared by every script in this batch, so values one script stores
        // are seen by the scripts after it.
        additionalResources.addResource(SimulationResourceKeys.STATE_MAP, new HashMap<String, Object>());
        additionalResources.addResource(SimulationResourceKeys.BATCH_NODE_NAME, batchNode.getName());

        this.additionalResources = additionalResources;
        this.mapProvider = mapProvider;
        this.licenseCheck = licenseCheck;
        this.certificateCreator = certificateCreator;

        // Script classes are loaded through the user classpath as well, so a script may come from
        // outside the application's own classpath.
        this.classInstantiater = new ClassInstantiater<Object>(Object.class);
        this.classInstantiater.setUserClassPath(classpath);
        this.classLoader = FileClassLoader.createStandardFileClassLoader();
        this.classLoader.addFiles(ImmutableList.copyOf(classpath));
    }

    /* ============= LISTENER MAINTENANCE =============== */

    /**
     * Sets the Executor used to execute all listeners on non-UI threads.
     * This may only be called before the execution thread has started.
     * If never initialised then events will be delivered to the GUI thread.
     * @param listenerExecutor The executor.
     */
    public void initListenerExecutor(final Executor listenerExecutor) {
        // Guard against replacing the executor once set, because listeners already wrapped keep
        // the executor they were given.
        Preconditions.checkState(this.listenerExecutor == null, "listenerExecutor has already been set.");
        this.listenerExecutor = listenerExecutor;
    }

    /**
     * Adds a new listener to be informed of simulations state.
     * If the listenerExecutor has not been initialised, then execution events will happen on the UI (EDT) thread.
     * If a Certificate has been constructed, then it has also been notified of the Execution Event and is in
     * consistent state before the invocation of the BatchExecutionListener.
     * @param listener The listener to be added.
     */
    public void addBatchExecutionListener(BatchExecutionListener listener) {
        Preconditions.checkForNull("listener", listener);
        if (listenerExecutor == null) {
            // The first listener added without a prior initListenerExecutor call fixes delivery to
            // the EDT; a later initListenerExecutor call then fails its state check.
            listenerExecutor = new EDTExecutor();
        }
        // Adding the same listener twice is ignored, so each listener receives every event exactly
        // once.
        if (findSynchroniser(listener) == null) {
            listeners.add(new CertificateSynchroniser(listenerExecutor, listener));
        }
    }

    /**
     * Removes the specified listener.
     * @param listener The listener.
     */
    public void removeBatchExecutionListener(BatchExecutionListener listener) {
        Preconditions.checkForNull("listener", listener);
        // When the listener is not registered this removes null, which leaves the list unchanged.
        listeners.remove(findSynchroniser(listener));
    }

    /**
     * Finds the registered wrapper of the given listener.
     * @param listener The listener.
     * @return The wrapper, or null if the listener is not registered.
     */
    private BatchExecutionListener findSynchroniser(BatchExecutionListener listener) {
        for (BatchExecutionListener registered : listeners) {
            if (registered instanceof CertificateSynchroniser && ((CertificateSynchroniser) registered).wraps(listener)) {
                return registered;
            }
        }
        return null;
    }

    /* ============ LICENSE CHECKED RUN METHOD ============= */

    /**
     * Execute the batch via the LicenseChecker.
     */
    @Override
    public void run() {
        // The whole batch runs only if the license check lets the inner runnable execute.
        LicenseChecker.getInstance().checkAndRun(new Runnable() {

            /**
             * {@inheritDoc}.
             */
            @Override
            public void run() {
                // Both markers must be known before any script runs, because setup and teardown
                // are decided by identity against them.
                lastScript = identifyStartAndEndScripts(batchNode);
                try {
                    runImpl(batchNode);
                } finally {
                    // Cleared even when a script throws, so a later run does not see markers from
                    // this batch.
                    firstScript = null;
                    lastScript = null;
                }
            }
        }, licenseCheck);
    }

    /* =============== BATCH NODE TRAVERSAL ================ */

    /**
     * Identifies the first and last scripts to be executed in the given batchNode hierarchy.
     * @param batchNode The root batchNode which we wish to identify the first and last scripts.
     * @return The last batchNode in the set of batchNode's under batchNode, that represent scripts.
     */
    private BatchNode identifyStartAndEndScripts(final BatchNode batchNode) {
        // Depth-first, so firstScript is the first script met in child order. For a section
        // holding scripts A and B and a nested section holding C, first is A and last is C.
        if (batchNode.isScript()) {
            if (firstScript == null) {
                firstScript = batchNode;
            }
            return batchNode;
        }
        // A section with no scripts below it returns null, and a null child result must not
        // overwrite an earlier last script.
        BatchNode last = null;
        for (BatchNode child : batchNode.getChildren()) {
            BatchNode next = identifyStartAndEndScripts(child);
            if (next != null) {
                last = next;
            }
        }
        return last;
    }

    /* ================= RUN METHOD ======================== */

    /**
     * Invokes the batchNode by traversing the hierarchy of batchNodes underneath.
     * @param batchNode The batchNode to be run.  This is done by invoking each
     *        batchNode under this batchNode.
     * @throws NullPointerException if batchNode is null.
     */
    private void runImpl(final BatchNode batchNode) {
        if (batchNode.isScript()) {

            // Created before the start event so listeners receive this script's certificate root.
            certificate = certificateCreator.createCertificate(batchNode.getName());

            CertificateIdentifier identifiers = new CertificateIdentifier();

            /* Raise event for immediate consumption */
            fireScriptStarted(batchNode.getName(), batchNode.getScriptClassName(), certificate.getRoot(), identifiers);
            boolean scriptSuccessful = runScript(batchNode, certificate, identifiers);
            // A failed script has already raised scriptFailed inside runScript, so only a success
            // gets the completed event.
            if (scriptSuccessful) {
                /*
                 * Raise event for immediate consumption.
                 */
                fireScriptCompleted(batchNode.getName(), batchNode.getScriptClassName(), certificate.getRoot(), identifiers);
            }
        } else {
            /* Raise event for immediate consumption */
            fireSectionStarting(batchNode);

            // Children run in order; a StoppedError thrown by a child skips the rest and the
            // section's completed event.
            for (BatchNode child : batchNode.getChildren()) {
                runImpl(child);
            }

            /* Raise event for immediate consumption */
            fireSectionCompleted(batchNode);
        }
    }

    /**
     * Runs a specified simulation script.
     * @param scriptNode The script to be run
     * @return True if the script completes successfully (and without any
     *         exceptions occurring along the way), false otherwise.
     * @throws NullPointerException If scriptNode is null
     */
    private boolean runScript(final BatchNode scriptNode, final CertificateTree certificate, final CertificateIdentifier identifier) {
        // Precondition: only script nodes reach this method; a section node fails here.
        Preconditions.check(scriptNode.isScript(), "The supplied BatchNode is not a script!");

        DisposableResourceMap compositeResourceMap = null;
        Script script = null;
        try {
            ResourceMapImpl certificateResourceMap = new ResourceMapImpl();
            certificateResourceMap.addResource(SimulationResourceKeys.CERTIFICATE, certificate);
            certificateResourceMap.addResource(SimulationResourceKeys.CERTIFICATE_CONTROL, certificate.getCertificateControl());

            // The certificate entries sit between the provider's map and the batch-wide resources
            // in the composite.
            compositeResourceMap = new CompositeResourceMap(mapProvider.createResourceMap(), certificateResourceMap, additionalResources);

            String scriptClassName = scriptNode.getScriptClassName();
            // A class that cannot be instantiated lands in the ClassInstantiationException handler
            // below.
            Object scriptAsObject = classInstantiater.createInstanceFromClassName(scriptClassName, classLoader);

            /*
             * We are permitted a "proprietary" script class if and only if it
             * can generate a "Script" proxy to execute the class.
             */
            if (scriptAsObject instanceof Script) {
                /*
                 * A standard script, execute normally.
                 */
                script = (Script)scriptAsObject;
            } else {
                /*
                 * An as-yet-unknown type, perhaps a proprietary script with a filter.
                 */
                script = proprietaryScriptCreator.createScript(scriptAsObject);

                /*
                 * If there is no proxy to handle execution then we will barf
                 * here.  Messy but users should put filters in place
                 */
                if (script == null) {
                    // Reported as the class not extending the expected superclass, so it is
                    // handled like any other instantiation failure.
                    throw new ClassInstantiater.ClassInstantiationException(ClassInstantiater.ClassInstantiationError.CLASS_DOESNT_EXTEND_SUPERCLASS, scriptClassName);
                }
            }

            // Utility scripts may run without a card reader; any other script fails here as a
            // SimulationException.
            if (!(script instanceof UtilityScript) && !connected) {
                throw new SimulationException("No card reader is currently selected.\n" +
                    "This can be set from the Tools | Select Card Reader menu item.");
            }
            // Setup runs once per batch, before the first script only, and only when that script
            // listens for execution events.
            if (scriptNode == firstScript) {
                if (script instanceof ExecutionListener) {
                    // Perform set-up specified by script designer.
                    ((ExecutionListener) script).handleEvent(new com.cytador.simulation.terminal.ExecutionEvent(com.cytador.simulation.terminal.ExecutionEvent.Type.BATCH_SETUP, compositeResourceMap));
                }
            }
            script.run(compositeResourceMap);

            // Teardown after a normal finish happens only on the last script; the failure handlers
            // below cover earlier exits.
            if (scriptNode == lastScript) {
                if (script instanceof ExecutionListener) {
                    fireBatchEnding(compositeResourceMap, script);
                }
            }
        } catch (ClassInstantiater.ClassInstantiationException e) {
            /*
             * Raise event for immediate consumption.
             */
            fireScriptFailed(scriptNode.getName(), scriptNode.getScriptClassName(), certificate.getRoot(), identifier, e);
            /*
             * Add a node to the Certificate.
             */
            if (e.getCause() != null) {
                // The cause is recorded when present, since the wrapper usually says less than the
                // error it wraps.
                certificate.addThrowableNode(e.getCause(), true);
            } else {
                certificate.addThrowableNode(e, true);
            }
            return false;
        } catch (StoppedError se) {
            // A stop ends the whole batch, so teardown runs here whatever script was running, and
            // script may still be null.
            fireBatchEnding(compositeResourceMap, script);

            /*
             * Raise event for immediate consumption.
             */
            fireScriptFailed(scriptNode.getName(), scriptNode.getScriptClassName(), certificate.getRoot(), identifier, se);

            /*
             * Add a node to the Certificate.
             */
            certificate.addThrowableNode(se, false);
            /*
             * Rethrow.
             */
            throw se;
        } catch (SimulationException se) {
            // A failure before the last script still leaves later scripts to run, so teardown
            // waits for the last one.
            if (scriptNode == lastScript) {
                fireBatchEnding(compositeResourceMap, script);
            }
            /*
             * Raise event for immediate consumption.
             */
            fireScriptFailed(scriptNode.getName(), scriptNode.getScriptClassName(), certificate.getRoot(), identifier, se);
            /*
             * Add a node to the Certificate.
             */
            certificate.addThrowableNode(se, false);
            return false;
        } catch (RuntimeException e) {
            if (scriptNode == lastScript) {
                fireBatchEnding(compositeResourceMap, script);
            }
            /*
             * Add a node to the Certificate.
             */
            if (e instanceof HaltScriptException
                || (e.getCause() != null && e.getCause() instanceof HaltScriptException)) {
                certificate.addThrowableNode(e, false);
            } else {
                certificate.addThrowableNode(e, true);
            }

            /*
             * Notify listeners of the failure.
             */
            fireScriptFailed(scriptNode.getName(), scriptNode.getScriptClassName(), certificate.getRoot(), identifier, e);
            return false;
        } finally {
            /*
             * Tidy up resources.
             */
            if (compositeResourceMap != null) {
                // Runs on success and on every failure path, including the rethrown StoppedError;
                // null when building the map failed.
                compositeResourceMap.dispose();
            }
        }
        return true;
    }

    /**
     * Convenience method to dispose of any Batch Scoped variables.
     * @param compositeResourceMap The DisposableResourceMap.
     * @param script The Script.
     */
    private static void fireBatchEnding(DisposableResourceMap compositeResourceMap, Script script) {
        // Does nothing when the script is null or does not listen, such as when instantiation
        // failed.
        if (script instanceof ExecutionListener) {
            try {
                // Always invoke the teardown, the script designer needs to know that this
                // opportunity is due, in order to dispose of low-volatility-data objects.
                // Never propagate any failures.
                ((ExecutionListener) script).handleEvent(new com.cytador.simulation.terminal.ExecutionEvent(com.cytador.simulation.terminal.ExecutionEvent.Type.BATCH_TEARDOWN, compositeResourceMap));
            } catch (Throwable e) {}
        }
    }


    /* ==================== EVENT DISPATCH ======================= */

    private void fireScriptStarted(final String name, final String className, CertificateRootNode rootNode, CertificateIdentifier identifiers) {
        // Each listener gets its own event object for the same data.
        for (BatchExecutionListener listener : listeners) {
            listener.scriptStarted(new ScriptExecutionEvent(name, className, rootNode, identifiers));
        }
    }

    private void fireScriptCompleted(final String name, final String className, CertificateRootNode rootNode, CertificateIdentifier identifiers) {
        for (BatchExecutionListener listener : listeners) {
            listener.scriptCompleted(new ScriptExecutionEvent(name, className, rootNode, identifiers));
        }
    }

    /**
     * Notifies listeners of an exception that has occurred during execution
     * @param name The name of the script.
     * @param className Name of the class that represents the script that was running when the exception occurred
     * @param rootNode The root node of the script's certificate.
     * @param identifiers The unique identifiers which can be used to identify individual failed runs of a script.
     * @param exception The exception that has occurred
     */
    private void fireScriptFailed(final String name, final String className, CertificateRootNode rootNode, CertificateIdentifier identifiers, final Throwable exception) {
        // Listeners run in the order they were added; through the wrapper each call is only queued
        // on the executor.
        for (BatchExecutionListener listener : listeners) {
            listener.scriptFailed(new ScriptExceptionEvent(name, className, rootNode, identifiers, exception));
        }
    }

    private void fireSectionStarting(final BatchNode sectionNode) {
        for (BatchExecutionListener listener : listeners) {
            listener.sectionStarted(sectionNode);
        }
    }

    private void fireSectionCompleted(final BatchNode sectionNode) {
        for (BatchExecutionListener listener : listeners) {
            listener.sectionCompleted(sectionNode);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        return batchNode.getName();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void operationAboutToStart(AboutToStartExecutionEvent event) {
        // Operation events are valid only after runImpl has created a certificate for a script.
        Preconditions.checkState(certificate != null, "Certificate has not been initialised!");
        certificate.operationAboutToStart(event);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void operationFailed(FailedExecutionEvent event) {
        Preconditions.checkState(certificate != null, "Certificate has not been initialised!");
        certificate.operationFailed(event);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void operationSuccessful(SuccessfulExecutionEvent event) {
        Preconditions.checkState(certificate != null, "Certificate has not been initialised!");
        certificate.operationSuccessful(event);
    }

}
