/*
 * Terminal-side simulator base whose device is a TerminalSocket stored in the inherited socket
 * field. The addressing, length and chaining getters return fixed values (zero, or true for
 * chaining), and subclasses can override them.
 */
package com.cytador.protocol.t1.legacy;

import com.cytador.devices.CardReader;
import com.cytador.devices.CardReaderControl;
import com.cytador.socket.HardwareController;

public abstract class GenericTerminalSimulator extends GenericSimulator {

    public void setDevice(TerminalSocket terminalSocket) {
        setSocket(terminalSocket);
    }

    public TerminalSocket getDevice() {
        // This cast fails with ClassCastException if setSocket was given a socket that is not a
        // TerminalSocket.
        return (TerminalSocket) socket;
    }

    public int getNAD() {
        return 0;
    }
    public int getSAD() {
        return 0;
    }
    public int getDAD() {
        return 0;
    }
    public int getBytesToRead() {
    	return 0;
    }
    public boolean getChaining() {
    	return true;
    }
    
    public void deactivateContacts() {
		// Contacts are deactivated only when there is a socket whose hardware controller is a
		// CardReader with a control object; in every other case nothing happens.
		if (socket != null) {
			HardwareController hardwareController = socket.getHardwareController();
			if (hardwareController != null && hardwareController instanceof CardReader) {
				CardReaderControl cardReaderControl = ((CardReader) hardwareController).getCardReaderControl();
				if (cardReaderControl != null) {
					cardReaderControl.deactivateContacts();
				}
			}
		}
    }
}
