/*
 * A node that can be given the notifier for its change events.
 */
package com.cytador.certificate.model;

public interface MutableNode extends Node {

	public void setNodeListenerNotifier(NodeListenerNotifier nodeListenerNotifier);
}
