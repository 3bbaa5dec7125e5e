/*
 * Lists GSM-related 3GPP and ETSI specification documents, each paired with the version string
 * that references elsewhere in this code point to.
 */
package com.cytador.applications.gsm.specifications;

import com.cytador.specifications.SpecificationDocument;

public enum GSMSpecVersion implements SpecificationDocument
{
	TS_51_010_4( "3GPP TS 51.010-4",  "4.10.0" ),
	TS_23_038(   "3GPP TS 23.038",    "4.5.0" ),
	TS_23_040(   "3GPP TS 23.040",    "4.9.0" ),
	TS_23_041(   "3GPP TS 23.041",    "4.4.0" ),
	TS_31_048(   "3GPP TS 31.048",    "5.1.0" ),
	TS_51_011(   "3GPP TS 51.011",    "4.15.0" ),
	TS_51_013(   "3GPP TS 51.013",    "5.6.1" ),
	TS_51_014(   "3GPP TS 51.014",    "4.5.0" ),
	TS_51_017(   "3GPP TS 51.017",    "4.2.0" ),
	TS_101_220(  "ETSI TS 101 220",   "4.1.0" ),
	TS_102_221(  "ETSI TS 102 221",   "4.16.0" ),
	TS_102_223(  "ETSI TS 102 223",   "4.13.0" ),
	;
	
	private String name;
	private String version;
	
	private GSMSpecVersion( String name, String version )
	{
		this.name = name;
		this.version = version;
	}
	
	/**
	 * Returns the document number held in the name field, e.g. "ETSI TS 102 221".
	 */
	public String getNumber()
	{
		return this.name;
	}
	
	public String getVersion()
	{
		return this.version;
	}
	
	/**
	 * Joins number and version with one space, so TS_51_011 gives "3GPP TS 51.011 4.15.0".
	 */
	public String getFullSpecInfo()
	{
		return this.name.concat( " " + this.version );
	}
}
