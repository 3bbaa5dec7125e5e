/*
 * Lists specification documents with their version strings for the SpecificationDocument
 * interface. getNumber returns the document name, getVersion the version, and getFullSpecInfo
 * joins them with a space, for example "3GPP TS 31.102 12.6.0".
 */
package com.cytador.applications.threeg.specifications;

import com.cytador.specifications.SpecificationDocument;

public enum ThreeGSpecVersion implements SpecificationDocument
{

	TS_31_101("3GPP TS 31.101", "11.0.0"),
	TS_31_102("3GPP TS 31.102", "12.6.0"),
	TS_31_103("3GPP TS 31.103", "12.2.0"),
	TS_31_111("3GPP TS 31.111", "11.4.0"),
	TS_31_122("3GPP TS 31.122",  "9.2.0"),
	
	TS_101_220("ETSI TS 101 220", "9.0.0"),
	TS_102_221("ETSI TS 102 221", "12.0.0"),
	TS_102_222("ETSI TS 102 222", "7.1.0"),
	TS_102_223("ETSI TS 102 223", "10.5.0"),
	TS_102_310("ETSI TS 102 310", "9.1.0"),
	
	TS_51_011("3GPP TS 51.011", "4.15.0"),
	
	PKCS_15( "PKCS #15", "1.1"),
	
	GP_AC("GlobalPlatform Secure Element Access Control", "1.0");
	
	/**
	 * Both fields are assigned only in the constructor.
	 */
	private String name;
	private String version;

	ThreeGSpecVersion(String name, String version)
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
