package aspects.applications.threeg.terminal;

import com.cytador.simulation.iso7816.ISOCommand;

/**
 * An Iso7816 Command.
 
 */
public interface Command extends ISOCommand {
    // just a marker interface
}
