/*
 * Records a script run as a tree under a CertificateRootNode: sections, comments, tests,
 * throwables, events and operation nodes. Every change to the tree, to currentSection or to the
 * operation list is wrapped in a Runnable and handed to editExecutor. Those fields therefore
 * change only inside queued edits, in the order the executor runs them. The depth counter, by
 * contrast, changes at once on the caller's thread, so endSection and endSections can refuse a bad
 * call before anything is queued. Operation events are paired through the operations list: a start
 * event adds a node and a pair, and a later success or failure event removes that pair and adds a
 * result node.
 */
package com.cytador.simulation.engine;

import com.cytador.certificate.Certificate;
import com.cytador.certificate.Test;
import com.cytador.certificate.internal.CertificateControl;
import com.cytador.certificate.model.BasicCommentNode;
import com.cytador.certificate.model.BasicResults;
import com.cytador.certificate.model.BasicTestNode;
import com.cytador.certificate.model.BasicThrowableNode;
import com.cytador.certificate.model.CertificateResult;
import com.cytador.certificate.model.CertificateRootNode;
import com.cytador.certificate.model.ResultTypeConversion;
import com.cytador.certificate.model.SectionCompositeNode;
import com.cytador.simulation.event.EventNode;
import com.cytador.simulation.event.EventSpec;
import com.cytador.simulation.impl.OperationSpec;
import com.cytador.simulation.operation.DefaultThrowableInterpreter;
import com.cytador.simulation.operation.OperationFailedDetail;
import com.cytador.simulation.operation.OperationNode;
import com.cytador.simulation.operation.OperationResultNode;
import com.cytador.simulation.operation.ThrowableInterpreter;
import com.cytador.testresult.ResultType;
import com.cytador.testresult.TestResult;
import com.cytador.utilities.Pair;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A {@link Certificate} implementation.
 * @see BasicResults
 */
public class CertificateTree extends BasicResults implements Certificate, ExecutionDetailListener {

    /**
     * Also passed to the BasicResults superclass. Sections hang under it, while additional
     * information, throwables and the certificate result are set on it directly.
     */
    private CertificateRootNode root;
    /**
     * Section that new comments, tests, events and operation nodes go into. It is read and
     * reassigned only inside queued edits, and starts at root.
     */
    private SectionCompositeNode currentSection;
    /**
     * Read and changed only inside queued edits, so a toggle from LocalCertificateControl takes
     * effect between the edits queued before it and those queued after it.
     */
    private boolean operationLogging = true;
    /**
     * Operations started while logging was on that have not yet been matched to a result. Entries
     * are matched by identity of the spec and removed once matched.
     */
    private List<Pair<OperationSpec<?>,OperationNode<?>>> operations = Lists.newArrayList();
    /**
     * Number of open section levels as the caller sees them, kept on the calling thread, so it can
     * run ahead of currentSection until the queued edits have run. Example: section("A") then
     * childSection("B") gives depth 2, and endSections(3) is then refused by the range check.
     */
    private int depth = 0;
    private final ThrowableInterpreter throwableInterpreter = new DefaultThrowableInterpreter();
    private final CertificateControl certificateControl = new LocalCertificateControl();

    private final Executor editExecutor;
        
    /**
     * Create a new {@link CertificateTree}.
     * 
     * @param scriptName the name of the script that this Certificate is for; never null.
     * @param editExecutor the executor used to execute the log edits; never null.
     */
    public CertificateTree(String scriptName, Executor editExecutor) {
        this(new CertificateRootNode(scriptName), editExecutor);
    }

    private CertificateTree(CertificateRootNode root, Executor editExecutor) {
        super(root);
        this.root = root;
        this.editExecutor = editExecutor;
        // New content goes directly under root until a section is opened.
        this.currentSection = this.root;
    }

    @Override
    public void section(final String sectionName) {
        // Only the first section opened at the top level adds a level. A later section replaces
        // the current one as a sibling, so depth stays the same.
        if (depth == 0) {
            depth++;
        }
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                SectionCompositeNode newSection = new SectionCompositeNode(sectionName);
                // The new section is added beside the current one. When the current section has no
                // parent, the new section goes under root instead.
                SectionCompositeNode currentSectionParent =
                        (SectionCompositeNode) currentSection.getParent();
                
                if (currentSectionParent != null) {
                    currentSectionParent.addNode(newSection);
                }
                else {
                    root.addNode(newSection);
                }
                
                currentSection = newSection;
            }
        });
    }

    @Override
    public void childSection(final String sectionName) {
        // Always one level deeper, since the new section is nested inside the current one.
        depth++;
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                SectionCompositeNode sectionNode = new SectionCompositeNode(sectionName);
                currentSection.addNode(sectionNode);
                currentSection = sectionNode;
            }
        });
    }

    @Override
    public void endSection() {
        // A depth of 0 means currentSection is root, so there is no parent to step back to.
        Preconditions.checkState(depth > 0, "Cannot end Section as Certificate is the current location");
        depth--;
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                currentSection = (SectionCompositeNode) currentSection.getParent();
            }
        });
    }

    @Override
    public void endSections(final int numberOfSections) {
        // Accepts 0 to depth inclusive, and 0 queues an edit that changes nothing. Example: with
        // depth 2, endSections(2) sets depth to 0 and the queued edit climbs two parents.
        Preconditions.checkRange("numberOfSections", numberOfSections, 0, depth);
        depth -= numberOfSections;
        
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                for (int i = 0; i < numberOfSections; i++) {
                    currentSection = (SectionCompositeNode) currentSection.getParent();
                }
            }
        });
    }

    @Override
    public void endAllSections() {
        // Resets the counter at once. The queued edit jumps straight to root rather than climbing
        // one parent at a time.
        depth = 0;
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                currentSection = root;
            }
        });
    }

    @Override
    public void storeAdditionalInformation(final String key, final String value) {
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                // Information is kept on root whatever the current section is.
                root.addInformation(key, value);
            }
        });
    }

    @Override
    public void addComment(final String comment) {
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                currentSection.addNode(new BasicCommentNode(comment));
            }
        });
    }

    @Override
    public Test addTest() {
        // An unnamed test starts PENDING with an empty name. The node is built here rather than in
        // the edit, so the returned adaptor refers to the same node the queued edit adds.
        TestResult result = new TestResult(ResultType.PENDING, "");
        final BasicTestNode testNode = new BasicTestNode(result);
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                currentSection.addNode(testNode);
            }
        });

        // Pending tests pass false for both flags, whereas addTestPass and addTestFail pass true
        // for both.
        return new TestAdaptor(testNode, this, false, false);
    }

    @Override
    public Test addTest(String testName) {
        // A null name is stored as an empty string.
        TestResult result =
                new TestResult(ResultType.PENDING, (testName != null) ? testName : "");
        
        final BasicTestNode testNode = new BasicTestNode(result);
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                currentSection.addNode(testNode);
            }
        });

        return new TestAdaptor(testNode, this, false, false);
    }

    @Override
    public Test addTestPass(String testName, String detail) {
        TestResult result = new TestResult(ResultType.PASS, (testName != null) ? testName : "");
        // The detail is stored as the result's reason.
        result.setReason(detail);
        final BasicTestNode testNode = new BasicTestNode(result);
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                currentSection.addNode(testNode);
            }
        });

        return new TestAdaptor(testNode, this, true, true);
    }

    @Override
    public Test addTestFail(String testName, String detail) {
        TestResult result = new TestResult(ResultType.FAIL, (testName != null) ? testName : "");
        result.setReason(detail);
        final BasicTestNode testNode = new BasicTestNode(result);
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                currentSection.addNode(testNode);
            }
        });

        return new TestAdaptor(testNode, this, true, true);
    }

    @Override
    public void operationSuccessful(final SuccessfulExecutionEvent event) {
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                OperationSpec<?> spec = event.getOperationSpec();
                // Removes the matching start entry so it cannot match again. No entry means the
                // operation began while logging was off, and no result is recorded.
                OperationNode<?> operationNode = findOperationNode(spec);
                if (operationNode == null) {
                    return;
                }
                // A start that was logged still gets no result node if logging has been turned off
                // since then.
                if (operationLogging) {
                    currentSection.addNode(new OperationResultNode(OperationResultNode.OperationStatus.SUCCESSFUL, event.getResult(), operationNode));
                }
            }
        });
    }

    @Override
    public void operationFailed(final FailedExecutionEvent event) {
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                OperationSpec<?> spec = event.getOperationSpec();
                OperationNode<?> operationNode = findOperationNode(spec);
                if (operationNode == null) {
                    return;
                }
                if (operationLogging) {
                    // The interpreter turns the throwable into failure detail, and that detail is
                    // stored rather than the throwable itself.
                    OperationFailedDetail detail = throwableInterpreter.getOperationFailedDetail(event.getThrowable());
                    currentSection.addNode(new OperationResultNode(OperationResultNode.OperationStatus.FAILED, detail, operationNode));
                }
            }
        });
    }

    @Override
    public void operationAboutToStart(final AboutToStartExecutionEvent event) {
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                // With logging off nothing is recorded here, so the later success or failure event
                // finds no entry and is dropped.
                if (operationLogging) {
                    OperationSpec<?> spec = event.getOperationSpec();
                    OperationNode<?> node = new OperationNode<>(spec);
                    operations.add(Pair.pair(spec, node));
                    currentSection.addNode(node);
                }
            }
        });
    }

    /**
     * Add throwable to the root node.
     * @param throwable the throwable to add; never null.
     * @param visible passed on to the throwable node.
     */
    public void addThrowableNode(final Throwable throwable, final boolean visible) {
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                // Throwables always go under root, not under the current section.
                root.addNode(new BasicThrowableNode(throwable, visible));
            }
        });
    }

    /**
     * Add an event notification to the tree.
     * @param event the event notification; never null.
     */
    public void addEvent(final EventSpec event) {
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                currentSection.addNode(new EventNode(event));
            }
        });
    }

    /**
     * Set the final certificate result.
     * @param result the result; never null.
     */
    public void setCertificateResult(final CertificateResult result) {
        queueTreeEdit(new Runnable() {
            @Override public void run() {
                root.setCertificateResult(result);
            }
        });
    }

    public CertificateRootNode getRoot() {
        return root;
    }
    
    public com.cytador.certificate.ResultType getOverallResult() {
        // Converts the root node's result type into the certificate API's ResultType.
        return ResultTypeConversion.convertResult(getRoot().getResultType());
    }
    
    /**
     * Queue the edit to the log tree.
     * @param treeEdit the logic to perform; never null.
     */
    void queueTreeEdit(Runnable treeEdit) {
        // All tree edits pass through here, so the thread and order they run in depend wholly on
        // the executor supplied at construction.
        editExecutor.execute(treeEdit);
    }

    public CertificateControl getCertificateControl() {
        return certificateControl;
    }
    
    private OperationNode<?> findOperationNode(OperationSpec<?> spec) {
        Iterator<Pair<OperationSpec<?>,OperationNode<?>>> iter = operations.iterator();
        while (iter.hasNext()) {
            Pair<OperationSpec<?>,OperationNode<?>> pair = iter.next();
            // Identity comparison, so only the same spec instance that was seen at start matches.
            if (pair.first() == spec) {
                iter.remove();
                return pair.second();
            }
        }
        
        // operation may have been originated when logging was disabled so we will ignore this now
        return null;
    }
    
    /**
     * {@link CertificateControl} implementation.
     */
    private class LocalCertificateControl implements CertificateControl {
        @Override
        public void enableCertificateLogging(final boolean enable) {
            // Queued on the same executor as the tree edits, so the switch applies in order with
            // them rather than at once.
            editExecutor.execute(new Runnable() {
                @Override public void run() {
                    operationLogging = enable;
                }
            });
        }
    }
}
