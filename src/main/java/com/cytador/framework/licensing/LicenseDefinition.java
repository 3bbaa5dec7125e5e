package com.cytador.framework.licensing;

import java.util.List;

/**
 * Represents a definition of the modules and the license structure of a given product.
 * <p>
 * The data structure is something like this...
 * <pre>
 *  Example Suite
 * 	+-Conversion----------
 * 	+-Input Plugins
 *  	+-<em>IN_TCP</em>----------
 *  		+-<em>IN_TCP_SCADA</em>---------
 *  		+-<em>IN_TCP_MODPOLL</em>---------
 * 		+-<em>IN_COM</em>----------
 * 	+-Output Plugins
 *  	+-<em>OUT_TCP</em>---------
 *  	+-<em>OUT_FILE</em>---------
 *  	+-<em>OUT_DATABASE</em>---------
 * </pre>
 * Where <code>Example Suite</code> is the suite
 * <code>Conversion</code>, <code>Input Plugins</code>, <code>Output Plugins</code> are nodes in the structure.
 * Italized namely <code>IN_TCP</code>, <code>IN_TCP_SCADA</code> are <b>module names</b>
 */
public interface LicenseDefinition {
	/**
	 * Name of the suite or root of the tree.
	 *
	 * @return Name of the suite or root of the tree.
	 */
	String getSuiteName();

	/**
	 * No null or format rules are set here.
	 */
	String getSuiteVersion();

	/**
	 * A flat list of modules supported by the client.
	 *
	 * @return List of module descriptors.
	 */
	List<ModuleDescriptor> getModuleDescriptors();

	/**
	 * A list of structures depending on the client's desire, can have multiple levels.
	 *
	 * @return List of structure nodes.
	 */
	List<LicenseStructureNode> getLicenseStructure();
}
