/*
 * Turns a PIN key reference into an immutable description plus a flag saying whether it is an
 * application PIN. The factory checks PIN_NAMES first, and only those hits are application PINs.
 * It then checks the universal PIN reference, then ADM_NAMES, and falls back to "RFU". Instances
 * come only from the factory, because the constructor is private.
 */
package com.cytador.applications.threeg.pins;

import com.cytador.utilities.HexStrings;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class PINType
{

	/**
	 * Checked only after PIN_NAMES misses, so this reference is never flagged as an application
	 * PIN.
	 */
	public static final int UNIVERSAL_PIN = 0x11;
	/**
	 * References 0x01-0x08 map to "PIN" and 0x81-0x88 to "PIN2"; being in this map is what makes
	 * isApplicationPIN true.
	 */
	public static final Map<Integer, String> PIN_NAMES = ImmutableMap.<Integer, String>builder()
																																		.put( 0x01, "PIN" )
																																		.put( 0x02, "PIN" )
																																		.put( 0x03, "PIN" )
																																		.put( 0x04, "PIN" )
																																		.put( 0x05, "PIN" )
																																		.put( 0x06, "PIN" )
																																		.put( 0x07, "PIN" )
																																		.put( 0x08, "PIN" )
																																		
																																		.put( 0x81, "PIN2" )
																																		.put( 0x82, "PIN2" )
																																		.put( 0x83, "PIN2" )
																																		.put( 0x84, "PIN2" )
																																		.put( 0x85, "PIN2" )
																																		.put( 0x86, "PIN2" )
																																		.put( 0x87, "PIN2" )
																																		.put( 0x88, "PIN2" )
																																		.build();
	/**
	 * A reference that misses PIN_NAMES, is not the universal PIN and misses this map is described
	 * as "RFU".
	 */
	public static final Map<Integer, String> ADM_NAMES = ImmutableMap.<Integer, String>builder()
																																	.put( 0x0A, "ADM1" )
																																	.put( 0x0B, "ADM2" )
																																	.put( 0x0C, "ADM3" )
																																	.put( 0x0D, "ADM4" )
																																	.put( 0x0E, "ADM5" )
																																	
																																	.put( 0x8A, "ADM6" )
																																	.put( 0x8B, "ADM7" )
																																	.put( 0x8C, "ADM8" )
																																	.put( 0x8D, "ADM9" )
																																	.put( 0x8E, "ADM10" )
																																	.build();
	private final String description;
	private final int keyReference;
	private final boolean applicationPIN;
	
	/**
	 * Examples: 0x83 gives "PIN2 (…)" with applicationPIN true; 0x11 gives "UNIVERSAL PIN (…)"
	 * with false; 0x0A gives "ADM1 (…)" with false; 0x20 gives "RFU (…)" with false. The
	 * parentheses hold the HexStrings.toHexWord form of the reference.
	 */
	public static PINType getPINTypeFromKeyReference(int keyReference)
	{
		String name;
		
		name = PIN_NAMES.get(keyReference);
		if (name != null)
		{
			return new PINType(getDescription(name, keyReference), keyReference, true);
		}
		
		if (keyReference == UNIVERSAL_PIN)
		{
			name = "UNIVERSAL PIN";
		}
		else
		{
			name = ADM_NAMES.get(keyReference);
		}
		
		if (name == null)
		{
			name = "RFU";
		}
		
		return new PINType(getDescription(name, keyReference), keyReference, false);
	}

	private static String getDescription(String name, int keyReference)
	{
		// The bracketed part is whatever HexStrings.toHexWord produces for the reference.
		return name + " (" + HexStrings.toHexWord(keyReference) + ")";
	}
	
	private PINType(String description, int keyReference, boolean applicationPIN)
	{
		this.description = description;
		this.keyReference = keyReference;
		this.applicationPIN = applicationPIN;
	}

	public String getDescription()
	{
		return description;
	}

	public int getKeyReference()
	{
		return keyReference;
	}

	public boolean isApplicationPIN()
	{
		return applicationPIN;
	}
	
}
