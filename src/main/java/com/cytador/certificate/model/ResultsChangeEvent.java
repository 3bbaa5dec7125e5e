/*
 * Event handed to NodeListeners, pairing the Results that changed, held as the EventObject source,
 * with the info describing the change.
 */
package com.cytador.certificate.model;

import com.cytador.utilities.ClassNameUtil;

import java.util.EventObject;

public class ResultsChangeEvent extends EventObject {

	private ResultsChangeInfo info;

	public ResultsChangeEvent(Results results, ResultsChangeInfo info) {
		
		super(results);
		this.info = info;
	}

	public Results getResults() {
		
		// The cast holds because the constructor accepts only a Results as source.
		return (Results) getSource();
	}
	
	public ResultsChangeInfo getInfo() {
		
		return info;
	}
	
	public String toString() {
		
		return ClassNameUtil.getUnqualifiedClassName(ResultsChangeEvent.class) + "[source=" + source + ", info = " + info + "]";
	}
}
