package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * Response class holding the receipt and the confirmation data.
 */
public class ConfirmationResponse {
	private byte[] receipt;
	private byte[] confirmationData;

	/**
	 * Constructor to create objects
	 * 
	 * @param responseData
	 *            byte[]
	 */
	public ConfirmationResponse(byte[] responseData) {
		receipt = new byte[0];
		confirmationData = new byte[0];

		Preconditions.checkForNull("Response data", responseData);
		// An empty array fails here with an index exception before this check can report a length.
		Preconditions.check(responseData[0] != 0, "Response data length");
		Preconditions.check(responseData.length <= 256, "Response data length");

		// A first byte of 0x81 is a two-byte length form, so the receipt object starts one byte
		// later.
		int dataObjectPos = (responseData[0] & 0xFF) == 0x81 ? 2 : 1;

		// Receipt Generation
		int startOfReceiptData = (responseData[dataObjectPos] & 0xFF) == 0x81 ? dataObjectPos + 2 : dataObjectPos + 1;
		// The two-byte form receipt length is read as an unsigned byte.
		int lengthOfReceiptData = (responseData[dataObjectPos] & 0xFF) == 0x81 ? responseData[dataObjectPos + 1] & 0xFF
				: responseData[dataObjectPos];
		receipt = Arrays.copyOfRange(responseData, startOfReceiptData, startOfReceiptData + lengthOfReceiptData);

		// Card Confirmation Data: everything after the receipt
		startOfReceiptData += lengthOfReceiptData;
		lengthOfReceiptData = responseData.length - startOfReceiptData;
		confirmationData = Arrays.copyOfRange(responseData, startOfReceiptData,
				startOfReceiptData + lengthOfReceiptData);
	}

	/**
	 * Contains a copy of the receipt data returned in the response.
	 * 
	 * @return A clone of the receipt data
	 */
	public byte[] getReceipt() {
		return Arrays.copyOf(receipt, receipt.length);
	}

	/**
	 * Contains a copy of the confirmation data returned in the response.
	 * 
	 * @return A clone of the confirmation data.
	 */
	public byte[] getConfirmationData() {
		return Arrays.copyOf(confirmationData, confirmationData.length);
	}
}
