package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.Arrays;

/**
 * This represents a response transmission protocol data unit (R-TPDU).
 * Note that this is an immutable class.
 */
public final class RTPDU
{
    private final byte[] responseData;
	private final int statusWord;

	/**
	 * Creates a new response TPDU (R_TPDU) with no response data.
	 * 
	 * @param statusWord The status word.
	 */
	public RTPDU(final int statusWord)
	{
		// A fresh empty array is passed; the main constructor copies it anyway.
		this(new byte[0], statusWord);
	}
	
	/**
	 * Creates a new response TPDU (R_TPDU).
	 * 
	 * @param responseData The response data.
	 * @param statusWord The status word.
	 */
	public RTPDU(final byte[] responseData, final int statusWord)
	{
		// The status word is two bytes, so 0x0000 to 0xFFFF.
		Preconditions.checkRange("statusWord", statusWord, 0, 0xFFFF);
		Preconditions.checkForNull("responseData", responseData);
		// Up to 256 data bytes are allowed here, one more than the 255 accepted for C-TPDU command
		// data.
		Preconditions.checkRange("responseData.length", responseData.length, 0, 256);
		
        this.statusWord = statusWord;
		// The caller's array is copied so later changes to it cannot reach this immutable
		// instance.
		this.responseData = responseData.clone();
	}
	
	/**
	 * @return the status word.
	 */
	public final int getStatusWord() 
	{
	    return statusWord;
	}
	
	/**
	 * @return the response data.
	 */
	public final byte[] getResponseData()
	{
	    // A copy is returned for the same reason, so callers cannot change the stored data.
	    return responseData.clone();
	}
	
	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(responseData);
		result = prime * result + statusWord;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RTPDU other = (RTPDU) obj;
		// Response data is compared by content and not by array identity.
		if (!Arrays.equals(responseData, other.responseData)) {
			return false;
		}
		if (statusWord != other.statusWord) {
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return new ToStringSupport("T=0 R-TPDU")
			.addField("Response Data", responseData.length > 0 ? HexStrings.toHexString(responseData) : "<none>")
			.addField("Status Word", HexStrings.toHexWord(statusWord, 2)).getDescription();
	}
}
