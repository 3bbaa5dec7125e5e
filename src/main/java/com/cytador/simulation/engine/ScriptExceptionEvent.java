/*
 * Carries the Throwable a script threw, on top of the script name, class name, certificate root
 * and identifier held by ScriptExecutionEvent.
 */
package com.cytador.simulation.engine;

import com.cytador.certificate.internal.CertificateIdentifier;
import com.cytador.certificate.model.CertificateRootNode;

/**
 * Event that indicates that the Script has thrown an exception.
 */
public class ScriptExceptionEvent extends ScriptExecutionEvent {
    private final Throwable exception;

    public ScriptExceptionEvent(String name, String className, CertificateRootNode rootNode, CertificateIdentifier identifier, Throwable throwable) {
        super(name, className, rootNode, identifier);
        exception = throwable;
    }

    public Throwable getThrowable() {
        return exception;
    }

    @Override
    public String toString() {
        // The parent's text comes first, then this event's exception, so both parts appear in one
        // string.
        return super.toString() + "; ScriptExceptionEvent{" +
                "exception=" + exception +
                '}';
    }
}
