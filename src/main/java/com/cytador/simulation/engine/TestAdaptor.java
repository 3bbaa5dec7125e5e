/*
 * Records one test's outcome on a BasicTestNode through the Test interface. Each call checks and
 * sets its once-only flags at once, on the caller's thread. The node itself is changed only by a
 * Runnable handed to tree.queueTreeEdit, which reads the node's description, reason or result type
 * when it runs. updateTestResult then builds a new TestResult and replaces the node's result.
 */
package com.cytador.simulation.engine;

import com.cytador.certificate.ResultType;
import com.cytador.certificate.Test;
import com.cytador.certificate.model.BasicTestNode;
import com.cytador.certificate.model.ResultTypeConversion;
import com.cytador.testresult.TestResult;
import com.cytador.utilities.Preconditions;

/**
 * Adaptor class that handles the {@link Test} interface for
 * tests in the {@link CertificateTree}.
 */
class TestAdaptor implements Test {
    private CertificateTree tree;

    private final BasicTestNode node;

    // Tests allow one call to detail and one to result, but both may be rolled into a pass(String) or fail(String).
    private boolean detailDefined;
    private boolean resultTypeDefined;

    /**
     * The flags come from the caller, so an adaptor can start already locked against further
     * result or detail calls.
     */
    TestAdaptor(BasicTestNode node, CertificateTree tree, boolean resultTypeDefined, boolean detailDefined) {
        Preconditions.checkForNull("node", node);

        this.node = node;
        this.tree = tree;
        this.resultTypeDefined = resultTypeDefined;
        this.detailDefined = detailDefined;
    }

    @Override
    public Test result(final ResultType resultType) {
        // The flag is checked and set now rather than inside the queued edit, so a second call
        // fails at once even if the first edit has not run yet.
        Preconditions.checkState(resultTypeDefined == false, "Result Type has already been set for this Test.");
        resultTypeDefined = true;

        tree.queueTreeEdit(new Runnable() {
            @Override
            public void run() {
                // A null resultType still uses up the one result call, but its queued edit changes
                // nothing.
                if (resultType != null) {
                    updateTestResult(resultType, node.getDescription(), node.getReason());
                }
            }
        });
        return this;
    }

    @Override
    public Test result(boolean passOrFail) {
        // true maps to PASS and false to FAIL; the once-only check is done in result(ResultType).
        return result(passOrFail ? ResultType.PASS : ResultType.FAIL);
    }

    @Override
    public Test detail(final String detail) {
        Preconditions.checkState(detailDefined == false, "Detail has already been set for this Test.");
        detailDefined = true;

        tree.queueTreeEdit(new Runnable() {
            @Override
            public void run() {
                // The result type is read from the node when the edit runs, so only the reason
                // changes.
                updateTestResult(node.getResultType(), node.getDescription(), detail);
            }
        });
        return this;
    }

    @Override
    public Test pass() {
        Preconditions.checkState(resultTypeDefined == false, "Result Type has already been set for this Test.");
        resultTypeDefined = true;

        tree.queueTreeEdit(new Runnable() {
            @Override
            public void run() {
                // The node's current reason is kept as the detail.
                updateTestResult(ResultType.PASS, node.getDescription(), node.getReason());
            }
        });
        return this;
    }

    @Override
    public Test fail() {
        Preconditions.checkState(resultTypeDefined == false, "Result Type has already been set for this Test.");
        resultTypeDefined = true;

        tree.queueTreeEdit(new Runnable() {
            @Override
            public void run() {
                updateTestResult(ResultType.FAIL, node.getDescription(), node.getReason());
            }
        });
        return this;
    }

    @Override
    public Test pass(final String detail) {
        // Both flags must be clear because this call sets result and detail together; for example,
        // detail("x") followed by pass("y") fails this check.
        Preconditions.checkState(resultTypeDefined == false && detailDefined == false, "Detail/Result Type has already been set for this Test.");
        resultTypeDefined = true;
        detailDefined = true;

        tree.queueTreeEdit(new Runnable() {
            @Override
            public void run() {
                updateTestResult(ResultType.PASS, node.getDescription(), detail);
            }
        });
        return this;
    }

    @Override
    public Test fail(final String detail) {
        Preconditions.checkState(resultTypeDefined == false && detailDefined == false, "Detail/Result Type has already been set for this Test.");
        resultTypeDefined = true;
        detailDefined = true;

        tree.queueTreeEdit(new Runnable() {
            @Override
            public void run() {
                updateTestResult(ResultType.FAIL, node.getDescription(), detail);
            }
        });
        return this;
    }

    private void updateTestResult(ResultType resultType, String name, String detail) {
        // Converts the certificate ResultType to the testresult ResultType before the result is
        // built.
        updateTestResult(ResultTypeConversion.convertResult(resultType), name, detail);
    }

    private void updateTestResult(com.cytador.testresult.ResultType resultType, String name, String detail) {
        // A null description becomes an empty name.
        TestResult newResult = new TestResult(resultType, name != null ? name : "");
        newResult.setReason(detail);
        node.updateResult(newResult);
    }
}
