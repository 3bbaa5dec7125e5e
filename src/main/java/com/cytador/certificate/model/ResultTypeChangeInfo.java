/*
 * Describes a change of a node's ResultType, holding the previous and the new value for
 * NodeListeners notified through fireNodeChanged.
 */
package com.cytador.certificate.model;

import com.cytador.testresult.ResultType;

public class ResultTypeChangeInfo extends NodeChangeInfo {

	private ResultType oldType;
	private ResultType newType;

	public ResultTypeChangeInfo(Node node, ResultType oldType, ResultType newType) {
		
		// The base class keeps the node, which toString reads back through getNode.
		super(node);
		this.oldType = oldType;
		this.newType = newType;
	}
	
	public ResultType getOldResultType() {
		
		return oldType;
	}

	public ResultType getNewResultType() {
		
		return newType;
	}
	
	public String toString() {
		
		return "ResultType changed for " + getNode() + ": " + oldType + " --> " + newType; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
