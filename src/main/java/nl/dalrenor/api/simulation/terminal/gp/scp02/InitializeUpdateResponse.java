package nl.dalrenor.api.simulation.terminal.gp.scp02;

import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
	Represents the response to the Initialize Update command.
 */
public final class InitializeUpdateResponse {
	
	private byte[] initializeUpdateResponseBytes ;
	
	/** Constructor.
		@param initializeUpdateResponseBytes Response data of at least 28 bytes.
	 */
	public InitializeUpdateResponse( byte[] initializeUpdateResponseBytes ) {
		Preconditions.checkForNull( "Initialize Update response bytes", initializeUpdateResponseBytes ) ;
		
		// The last field ends at offset 28 (20 + 8). Bytes beyond that are kept but never read.
		Preconditions.check( initializeUpdateResponseBytes.length >= 28, "Insufficient initialize update response data" ) ;
		
		// Defensive copy. Every getter also returns a new array, so callers cannot change the
		// stored response.
		this.initializeUpdateResponseBytes = Arrays.copyOf( initializeUpdateResponseBytes, initializeUpdateResponseBytes.length ) ;
	}
	
	/** Get key diversification data.
		@return Byte array of key diversification data from the card.
	 */
	public byte[] getKeyDiversificationData() {
		byte[] keyDiversificationData = new byte[10] ;
		// Layout: 0 to 9 diversification data, 10 to 11 key info, 12 to 13 sequence counter, 14 to
		// 19 card challenge, 20 to 27 cryptogram.
		System.arraycopy( initializeUpdateResponseBytes, 0, keyDiversificationData, 0, 10 ) ;
		return keyDiversificationData ;
	}
	
	/** Get key information.
		@return Byte array of key information from the card.
	 */
	public byte[] getKeyInformation() {
		byte[] keyInformation = new byte[2] ;
		System.arraycopy( initializeUpdateResponseBytes, 10, keyInformation, 0, 2 ) ;
		return keyInformation ;
	}
	
	/** Get sequence counter.
		@return Sequence counter.
	 */
	public byte[] getSequenceCounter() {
		byte[] sequenceCounter = new byte[2] ;
		System.arraycopy( initializeUpdateResponseBytes, 12, sequenceCounter, 0, 2 ) ;
		return sequenceCounter ;
	}
	
	/**	Get card challenge.
		@return Card challenge.
	 */
	public byte[] getCardChallenge() {
		byte[] cardChallenge = new byte[6] ;
		System.arraycopy( initializeUpdateResponseBytes, 14, cardChallenge, 0, 6 ) ;
		return cardChallenge ;
	}
	
	/** Get card cryptogram.
		@return Card cryptogram.
	 */
	public byte[] getCardCryptogram() {
		byte[] cardCryptogram = new byte[8] ;
		System.arraycopy( initializeUpdateResponseBytes, 20, cardCryptogram, 0, 8 ) ;
		return cardCryptogram ;
	}
}
