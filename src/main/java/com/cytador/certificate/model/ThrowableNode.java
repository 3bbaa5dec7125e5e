/*
 * A node for a thrown error, offering description, stack trace, ResultType and visibility.
 */
package com.cytador.certificate.model;

import com.cytador.testresult.ResultTypeSource;
import com.cytador.utilities.StackTrace;

public interface ThrowableNode extends Node, ResultTypeSource, NodeVisibility {

	public String getDescription();
	
	public StackTrace getStackTrace();
}
