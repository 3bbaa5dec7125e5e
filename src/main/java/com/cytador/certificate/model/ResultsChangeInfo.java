package com.cytador.certificate.model;

/**
 * A {@link ResultsChangeInfo} marks a class as carrying information representing changes to the {@link Results}.
 * It is used as part of the arguments to the {@link NodeListener} methods notifying the listener of a change to 
 * the Certificate.
 */
public interface ResultsChangeInfo {

}
