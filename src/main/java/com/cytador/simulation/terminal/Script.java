/*
 * Entry point for a script, run with the resources it may use.
 */
package com.cytador.simulation.terminal;

import com.cytador.simulation.ResourceMap;

public interface Script {

	void run(ResourceMap resourceMap);
}
