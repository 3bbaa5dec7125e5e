/*
 * Describes a Node that holds ordered child Nodes, reachable by index or as a list, and reports
 * its own ResultType.
 */
package com.cytador.certificate.model;

import com.cytador.testresult.ResultType;
import com.cytador.testresult.ResultTypeSource;

import java.util.List;

public interface CompositeNode extends Node, ResultTypeSource  {

	public Node getNode(int i);
	
	public int getNodeCount();

	public int indexOf(Node child);

	public List<Node> getChildNodes();

	@Override
	public ResultType getResultType();
}
