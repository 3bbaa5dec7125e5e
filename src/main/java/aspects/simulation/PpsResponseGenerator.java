package aspects.simulation;

/**
 * Generates a PPS response according to the request
 * 
 * ISO 7816-3 Section 9.2
 *
 */
public class PpsResponseGenerator
{

	/**
	 * Generate PPS response to PPS request
	 * Based on the current ATR
	 * Also considers if a PPS request is a valid PPS request or not
	 * 
	 * @param atr atr data
	 * @param ppsRequest pps request
	 * @return pps response
	 */
	public static byte[] getPpsResponse(byte[] atr, byte[] ppsRequest)
	{
		PPS pps = new BasicPPS(ppsRequest);
		// parse pps request
		if (!pps.isValid())
		{
			return null; // cannot process PPS
		}
		ATR basicATR = new BasicATR(atr);
		// simple PPS? i.e. protocol only
		int protocol = pps.getProtocol();
		// A protocol the ATR does not offer gets no response.
		if (!basicATR.isOfferedProtocol(protocol))
		{
			return null; // protocol not supported
		}
		if (pps.getCharacter(PPS.PPS1) == -1)
		{
			// Without PPS1 the request is echoed unchanged as the acceptance.
			return ppsRequest; // ACK request
		}
		// PPS includes F and D (i.e. PPS1), then check if ATR allows F and D to be changed
		float ppsF = pps.getGlobalParameter(PPS.F);
		float ppsD = pps.getGlobalParameter(PPS.D);
		float atrF = basicATR.getGlobalParameter(PPS.F);
		float atrD = basicATR.getGlobalParameter(PPS.D);
		if (ppsF == -1 || ppsD == -1 || atrF == -1 || atrD == -1)
		{
			// F or D not available
			return null;
		}
		// Requested F and D must lie between the default and the ATR values, in either order.
		if (!liesBetween(ppsF, ATRParameters.DEFAULT_F, atrF) || !liesBetween(ppsD, ATRParameters.DEFAULT_D, atrD))
		{
			// requested F and D not supported, respond with the ATR protocol only
			byte[] ppsResponse = new byte[]{(byte)0xFF, (byte) basicATR.getProtocol(), (byte) 0x00};
			fillInPpsChecksum(ppsResponse);
			return ppsResponse;
		}
		else
		{
			byte[] ppsResponse = null;
			int pps2Value = pps.getCharacter(PPS.PPS2);
			if (pps2Value != -1)
			{
				// support for low-impedance recognition
				Byte pps2Response = null;
				// 0x90 requests low-impedance support; it is granted only if the TB after the
				// first T=15 TD is also 0x90.
				if (pps2Value == 0x90) // 1001 0000
				{
					int lowImpedance =getTXiAfterT15Occurance(basicATR,"TB");
					if (lowImpedance == 0x90)
						pps2Response = (byte)0x90;
					else
						pps2Response = (byte)0x00;
				}
				else if (pps2Value == 0x00)
				{
					pps2Response = (byte)0x00;
				}
			
				if (pps2Response != null)
				{
					//PPSS PPS0 PPS1 PPS2 PCK
					ppsResponse = new byte[]{pps.getBytes()[0], pps.getBytes()[1], pps.getBytes()[2], pps2Response, (byte)0x00};

				}
				else
				{
					ppsResponse = new byte[]{pps.getBytes()[0], (byte) (pps.getBytes()[1] & ~0x20), pps.getBytes()[2], (byte)0x00};
				}
			}
			else
				return ppsRequest; // ACK request
		    fillInPpsChecksum(ppsResponse);
			return ppsResponse;
		}
	}

	private static boolean liesBetween(float value, float range1, float range2)
	{
		return value >= range1 && value <= range2 || value >= range2 && value <= range1;
	}

	private static void fillInPpsChecksum(byte[] pps)
	{
		// fill in the PCK
		int checksum = 0x00;
		// XORs every byte but the last, which then becomes PCK so the whole message XORs to zero.
		for (int i = 0; i < pps.length-1; i++)
		{
			checksum ^= (pps[i] & 0xFF);
		}
		pps[pps.length-1] = (byte) checksum;
	}
	
	// Returns the named interface character that follows the first TD indicating T=15
	private static int getTXiAfterT15Occurance(ATR atr, String Tx)
	{
		int value = 0;
		int locationOfT15 =1;
		boolean itemFound =false;
		while (value != -1)
		{
			value = atr.getCharacter(atr.TD, locationOfT15);
			// An absent TD is -1, whose low nibble is also 0x0F, so the loop may stop there with
			// itemFound set.
			if ((value&0x0F)==0x0F)
			{
				itemFound= true;
				break;
			}
			else
			{
				locationOfT15++;
			}
		}
		if (locationOfT15 <2)
		{
			// T=15 in TD1 is not accepted, so the search requires TD2 or later.
			return -1;
		}
		else
		{
			// Characters following TDi belong to group i+1, e.g. T=15 in TD2 gives TB3.
			return (itemFound)?atr.getCharacter(Tx, locationOfT15+1):-1;
		}
	}
}
