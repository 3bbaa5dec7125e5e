/*
 * A composite node that collects name and information pairs as BasicInformationNode children.
 */
package com.cytador.certificate.model;

public class InformationContainerNode extends BasicCompositeNode {
	
	public void addInformation(String name, String information) {
		
		addNode(new BasicInformationNode(name, information));
	}
	
}
