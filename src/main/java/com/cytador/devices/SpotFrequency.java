package com.cytador.devices;

/**
 *	Spot frequencies with their setup bytes.
 *  
 */
public enum SpotFrequency
{
	/**
	 * CLK = 1.0Mhz, setup byte = 1
	 */
	CLK_1_0(1.0f, 1),
	
	/**
	 * CLK = 2.0Mhz, setup byte = 2
	 */
	CLK_2_0(2.0f, 2),
	
	/**
	 * CLK = 2.5Mhz, setup byte = 3
	 */
	CLK_2_5(2.5f, 3),
	
	/**
	 * CLK = 3.57Mhz, setup byte = 4
	 */
	CLK_3_57(3.57f, 4),
	
	/**
	 * CLK = 4.0Mhz, setup byte = 6
	 */
	CLK_4_0(4.0f, 6),

	/**
	 * CLK = 4.92Mhz, setup byte = 7
	 */
	CLK_4_92(4.92f, 7);
	
	
	/**
	 * Converts a setup byte to the corresponding SpotFrequency object. 
	 * 
	 * @param setUpByte
	 * 		The value of the setup byte to be converted to the corresponding SpotFrequency object.
	 * @see SpotFrequency
	 * @return the corresponding Spot Frequency object, or null if there is none.
	 */
	public static final SpotFrequency getSpotFrequency(int setUpByte)
	{
		// Setup byte 5 is unused, so it and any other unlisted value give null.
		switch (setUpByte) {
			case 1:	return CLK_1_0;
			case 2:	return CLK_2_0;
			case 3: return CLK_2_5;
			case 4: return CLK_3_57;
			case 6: return CLK_4_0;
			case 7: return CLK_4_92;
			default: return null;
		}
	}
	
	/**
	 * Constructor for <code>SpotFrequency</code> enumeration items.
	 * @param frequency the frequency associated to the <code>SpotFrequency</code> instance.
	 */
	SpotFrequency(float frequency, int setUpByte)
	{
		this.frequency = frequency;
		this.setUpByte = setUpByte;
	}
	
	/**
	 * @return the setup byte used by the {@link CardReaderControl CardReaderControl}.
	 */
	public int getSetUpByte(){
		return setUpByte;
	}
	
	/**
	 * @return the internal frequency of the instance.
	 */
	public float getFrequency(){
		return frequency;
	}
	
	/* ******************** */
	/* ******************** */
	/* INTERNAL DEFINITIONS */
	/* ******************** */
	/* ******************** */
	
	/**
	 * The value in Mhz of the given clock frequency
	 */
	private final float frequency;
	
	/**
	 * The setup byte of the given clock frequency. 
	 */
	private final int setUpByte;
	
}
