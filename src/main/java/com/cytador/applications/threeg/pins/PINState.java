/*
 * States a PIN can be in; each display name is returned by getStateName exactly as stored, with
 * two leading spaces.
 */
package com.cytador.applications.threeg.pins;

public enum PINState
{

	ENABLED("  Enabled"),
	DISABLED("  Disabled"),
	BLOCKED("  Blocked"),
	REPLACED("  Replaced");
	
	private final String stateName;
	
	PINState(String stateName)
	{
		this.stateName = stateName;
	}

	public String getStateName()
	{
		return stateName;
	}
	
}
