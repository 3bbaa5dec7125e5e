package com.cytador.simulation.iso7816;

/**
 * A sequence of ISO commands, where each following command may depend on the response to the previous one.
 *
 */
public interface ISOCommandSequence {
    
    /**
     * Gets the first ISOCommand that is to be sent to the device.
     * @return  The first ISOCommand to send
     */
    ISOCommand getFirstCommand();
    
    /**
     * Gets the next command that is to be sent to the device, given the response to the previous command.
     * @param rspAPDU   The response returned by the last command
     * @return  The next ISOCommand to send
     */
    ISOCommand getNextCommand(ISOResponse rspAPDU);

}
