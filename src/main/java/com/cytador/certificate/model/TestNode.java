/*
 * A node for a single test, with description, reason and its ResultType.
 */
package com.cytador.certificate.model;

import com.cytador.testresult.ResultTypeSource;

public interface TestNode extends Node, ResultTypeSource {

	public String getDescription();
	
	public String getReason();
}
