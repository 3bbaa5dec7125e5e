/*
 * A named composite node that groups children under a section title.
 */
package com.cytador.certificate.model;

import com.cytador.testresult.ResultType;

public class SectionCompositeNode extends BasicCompositeNode {
		
	private final String name;
	
	public SectionCompositeNode(String name) {
		
		super();
		this.name = name;
		// Sets the initial type to NO_RESULT, with null passed as the previous type.
		updateResultType(null, ResultType.NO_RESULT);
	}
	
	public String getName() {
		
		return name;
	}
}
