/*
 * A named socket that exposes a hardware controller and can end its session.
 */
package com.cytador.socket;

public interface Socket {

	public abstract String name();

	public abstract String toString();

	public abstract HardwareController getHardwareController();

	public abstract void endSession();

}
