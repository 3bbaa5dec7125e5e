package com.cytador.applications.telecoms;

import com.cytador.utilities.HexStrings;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Dialog for entering a hex string.
 */
public class HexInput {
	private JFrame frame;
	private String title;
	
	public HexInput(JFrame frame, String title) {
		this.frame = frame;
		this.title = title;
	}
	
	private static final String INVALID_BYTES = "String must contain space separated hex bytes.\n" +
			"For example \"30 30 30 30 FF FF FF FF\"";

	/**
	 * Prompt for a hex string.
	 * @param message is the prompt.
	 * @return the hex string or null if escape was pressed.
	 */
	public String getHexInputAsString(String message) {
		return getHexInputAsString(message, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Prompt for a hex string containing a specified number of hex bytes.
	 * @param message is the prompt.
	 * @return the hex string or null if escape was pressed.
	 */
	public String getHexInputAsString(String message, int minLength, int maxLength) {
		// Looping until a value is accepted keeps the dialog open after a bad entry; only cancel
		// or escape leaves with null.
		String value = null;
		String input = null;
		
		while (value == null) {
			// Passing the previous input as the starting value lets the user correct a rejected
			// entry instead of retyping it.
			input = (String) JOptionPane.showInputDialog(frame, 
					message,									// the prompt
					title, 										// title for dialog
					JOptionPane.PLAIN_MESSAGE,
					null,										// use default icon
					null,										// array of choices
					input);										// starting value
			if (input == null) {
				return null;
			}
				
			// An empty entry is neither accepted nor reported, so the dialog simply reappears even
			// when minLength is 0.
			if (input.length() > 0) {
				try {
					byte[] byteValue = HexStrings.fromHexString(input);
					// The limits are inclusive byte counts, not character counts: "30 FF" is 2
					// bytes.
					if (byteValue.length < minLength || byteValue.length > maxLength) {
						JOptionPane.showMessageDialog(frame, "Value must contain " + minLength + " to " + maxLength + " bytes");
					} else {
						// The text as typed is returned, not a normalised form of the parsed
						// bytes.
						value = input;
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(frame, INVALID_BYTES);
				}
			}
		}
		return value;
	}
	
	/**
	 * Prompt for an entry containing a hex string.
	 * @param message is the prompt.
	 * @return a byte array containing the entered data, or null if the escape key was pressed.
	 */
	public byte[] getHexInputAsBytes(String message) {
		return getHexInputAsBytes(message, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Prompt for an entry containing a hex string containing a specified number of hex bytes.
	 * @param message is the prompt.
	 * @return a byte array containing the entered data, or null if the escape key was pressed.
	 */
	public byte[] getHexInputAsBytes(String message, int minLength, int maxLength ) {
		byte[] value = null;
		String input = null;
		
		// Same loop as the string version, but value doubles as the result and the loop flag.
		while ( value == null ) {
			input = (String) JOptionPane.showInputDialog(frame, 
					message,									// the prompt
					title, 		// title for dialog
					JOptionPane.PLAIN_MESSAGE,
					null,										// use default icon
					null,										// array of choices
					input);										// starting value
			if (input == null) {
				return null;
			}
				
			if (input.length() > 0) {
				try {
					value = HexStrings.fromHexString(input);
					if (value.length < minLength || value.length > maxLength) {
						// Clearing value is what keeps the loop running after an out-of-range
						// entry.
						value = null;
						JOptionPane.showMessageDialog(frame, "Value must contain " + minLength + " to " + maxLength + " bytes");
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(frame, INVALID_BYTES);
				}
			}
		}
		return value;
	}
	
}
