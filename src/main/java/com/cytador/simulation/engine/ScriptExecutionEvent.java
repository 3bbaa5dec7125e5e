package com.cytador.simulation.engine;

import com.cytador.certificate.internal.CertificateIdentifier;
import com.cytador.certificate.model.CertificateRootNode;

/**
 * Event that provides details about script execution.
 */
public class ScriptExecutionEvent {
    private final String name;
    private final String className;
    private final CertificateRootNode rootNode;
    private final CertificateIdentifier identifier;

    /**
     * No argument is null-checked, so any of the getters may return null.
     */
    public ScriptExecutionEvent(String name, String className, CertificateRootNode rootNode, CertificateIdentifier identifier) {
        this.name = name;
        this.className = className;
        this.rootNode = rootNode;
        this.identifier = identifier;
    }

    public CertificateRootNode getCertificateRoot() {
        return rootNode;
    }

    public CertificateIdentifier getCertificateIdentifier() {
        return identifier;
    }

    /**
     * Get the name of the script.
     *
     * @return String script name.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the name of the script class.
     *
     * @return String script class name.
     */
    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        // className is not part of this text.
        return "ScriptExecutionEvent{" +
                "name='" + name + '\'' +
                ", rootNode=" + rootNode +
                ", identifier=" + identifier +
                '}';
    }
}
