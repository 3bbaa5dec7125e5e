package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.simulation.iso7816.ISOCommandSequence;

/**
 * This interface generates an iterator type object for generating a command sequence for GlobalPlatform commands.
 *
 * @see com.cytador.simulation.iso7816.ISOCommandSequence
 */
public interface CommandSequence extends ISOCommandSequence {

    /**
     * Sets the max command data length of each chained commands
     *
     * @param dataLength Length of the data content
     */
    void setMaxCommandData(int dataLength);
}
