/*
 * Maps a throwable to an OperationFailedDetail by choosing a fixed readable name from its
 * exception type, keeping the throwable's own message as the description.
 */
package com.cytador.simulation.operation;

import com.cytador.simulation.ConfigurationException;
import com.cytador.simulation.HardwareCommsException;
import com.cytador.simulation.InterfaceException;
import com.cytador.simulation.InterfaceTimeoutException;
import com.cytador.simulation.ResourceUnavailableException;
import com.cytador.utilities.StoppedError;

public class DefaultThrowableInterpreter implements ThrowableInterpreter {

    @Override
    public OperationFailedDetail getOperationFailedDetail(Throwable throwable) {
        // The message may be null if the throwable has none; it is passed through unchanged.
        String description = throwable.getMessage();
        String name;
        OperationFailedCategory category = OperationFailedCategory.DEFAULT;
        
        // Branches are tested top to bottom and stop at the first instanceof hit, so a throwable
        // matching several gets the earliest name.
        if (throwable instanceof InterfaceTimeoutException) {
            name = "The device timed out";
        } else if (throwable instanceof InterfaceException) {
            name = "Error communicating with the device over the interface";
        }  else if (throwable instanceof HardwareCommsException) {
            name = "Error communicating with the hardware";
        }  else if (throwable instanceof ConfigurationException) {
            name = "A configuration error occurred";
        }  else if (throwable instanceof ResourceUnavailableException) {
            name = "Resource requested by the script is not available";
        }  else if (throwable instanceof StoppedError) {
            name = "The user stopped the script";
            // Only a user stop changes the category from DEFAULT.
            category = OperationFailedCategory.USER_STOPPED;
        } else {
            // Unrecognised throwables fall back to their fully qualified class name.
            name = throwable.getClass().getName();
        }
        return new OperationFailedDetail(name, description, category);
    }

}
