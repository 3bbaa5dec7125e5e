/*
 * Single specification document for the CSIM commands; getFullSpecInfo joins name and version with
 * a space, giving "3GPP2 C.S0065-B 1.0".
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.specifications.SpecificationDocument;

public enum CSIMSpecVersion implements SpecificationDocument
{

	C_S0065_B("3GPP2 C.S0065-B", "1.0");
	
	private final String name;
	private final String version;

	private CSIMSpecVersion(String name, String version)
	{
		this.name = name;
		this.version = version;
	}

	@Override
	public String getNumber()
	{
		return name;
	}

	@Override
	public String getVersion()
	{
		return version;
	}

	public String getFullSpecInfo()
	{
		return name + " " + version;
	}

}
