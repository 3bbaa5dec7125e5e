/*
 * Declares prompted reads of hex input as text or bytes, optionally given fill and length, plus
 * getChv and getUchv strings.
 */
package DortaDex.api;

public interface UserInput {
	String getHexInputAsString(String prompt);

	String getHexInputAsString(String prompt, int fill, int length);

	byte[] getHexInputAsBytes(String prompt);

	byte[] getHexInputAsBytes(String prompt, int fill, int length);
	
	public String getChv(String prompt);
	public String getUchv(String prompt);

}
