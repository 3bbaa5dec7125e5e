package com.cytador.sessioncontrol;

/**
 * This interface has methods designed for saving and resetting a users session.
 */
public interface SessionControl {

	/**
	 * Saves the session to the provided file.
	 * @param fileName the full filepath of the file.
	 * @return true on success, false on failure.
	 */
	public boolean saveSession(String fileName);

	
	/**
	 * Clears the current session.
	 */
	public void clearSession();
}
