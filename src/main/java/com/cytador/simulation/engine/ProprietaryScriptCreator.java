package com.cytador.simulation.engine;

import com.cytador.simulation.terminal.Script;

/**
 * Interface for creating proprietary scripts that Simulator can run.
 */
public interface ProprietaryScriptCreator {
    /**
     * Create a {@link Script} instance for the execution package.
     *
     * @param analysisPackage Contents of the execution package.
     * @return {@link Script} the script instance.
     */
    Script createScript(Object analysisPackage);
}
