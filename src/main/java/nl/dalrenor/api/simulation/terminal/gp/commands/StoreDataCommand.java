package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/** Store Data Command. 
	<p>
	This class represents the Store Data Command as defined by the GlobalPlatform Card Management
	Specification.
	<p>
	Usage:
	<ol>
		<li>Construct this class.</li>
		<li>Call 'encryptionInformation' method if required.</li>
		<li>Call 'dataStructureInformation' method if required.</li> 
		<li>Call 'lastBlock' method to indicate that this is the last command in 
			a chain. Default is 'more blocks'.</li>
		<li>Call 'responseDataExpected' method if response from card is required. Default 
			is 'no response data expected'.</li>
		<li>Call 'blockNumber' method to add block number.</li>
		<li>Call 'data' method to add the data.</li>
	</ol>
 */
public class StoreDataCommand extends BasicISOCommand { 
	
	/**
	 * Proprietary class byte; SCP02Script may later rewrite it to encode a logical channel.
	 */
	private static final int CLA = 0x80 ;
	private static final int INS = 0xE2 ;
	
	private static final String NAME = "Store Data" ;
	
	/**
	 * The sequence enables response data per command through responseDataExpected, so the base
	 * command starts without Le.
	 */
	private static final boolean HAS_RESPONSE_DATA = false ;
	
	/** Encryption information used in command. */
	public enum EncryptionInformation {
		/** No information. */
		NO_INFORMATION( 0x00 ),
		/** Application dependent. */
		APPLICATION_DEPENDENT( 0x20 ),
		/** Encrypted data. */
		ENCRYPTED_DATA( 0x60 ) ;
		
		/**
		 * Final in effect: set once in the constructor and only read by applyBits.
		 */
		private int value ;
		/**
		 * Every constant shares mask 0x60, so applying one value fully replaces bits 6 and 7 of P1
		 * from any earlier call.
		 */
		private int mask ;
		
		EncryptionInformation( int value ) { 
			this.value = value ;
			this.mask = 0x60 ;
		}
		
		/**
		 *	Apply encryption information bits to give P1.
		 *	@param bitmap Bitmap onto which the bits of this type are applied. The bitmap is constructed
		 *				using the combination of valid values of the enumeration type.
		 *	@return Bitmap updated with bits of this instance. */
		public int applyBits( int bitmap ) {
			// Clears only this field before OR-ing, leaving the other P1 flags intact. Example: P1
			// 0x88 with ENCRYPTED_DATA gives 0xE8.
			return (bitmap & ~mask) | value ;
		}		
	}
	
	/** Data structure information used in command. */
	public enum DataStructureInformation {
		/** No information. */
		NO_INFORMATION( 0x00 ),
		/** Data object group identifier format. */
		DGI( 0x08 ),
		/** BER-TLV format. */
		BER_TLV( 0x10 ) ;
		
		private int value ;
		private int mask ;
		
		DataStructureInformation( int value ) {
			this.value = value ;
			// Covers bits 4 and 5 of P1. Example: P1 0x80 with BER_TLV gives 0x90, and switching
			// to DGI gives 0x88.
			this.mask = 0x18 ;
		}
		
		/**
		 *	Apply data structure information bits to give P1.
		 *	@param bitmap Bitmap onto which the bits of this type are applied. The bitmap is constructed
		 *				using the combination of valid values of the enumeration type.
		 *	@return Bitmap updated with bits of this instance. */
		public int applyBits( int bitmap ) {
			return (bitmap & ~mask) | value ;
		}		
	}
	
	/** Constructor */
	public StoreDataCommand() {
		super( NAME, CLA, INS, HAS_RESPONSE_DATA );
	}
		
	/**
	 *	Indicates that command is one of a sequence of store data commands but
	 *	not the last in the sequence.	 
	 *  @return This instance
	 */
	public StoreDataCommand moreBlocks() {
		// Clears only bit 8 (0x80), so the encryption, structure and response bits keep their
		// values.
		setP1( getP1() & 0x7F ) ;
		return this ;
	}
	
	/**
	 *	Indicates that command is the last in a sequence of store
	 *	data commands.		 
	 *  @return This instance
	 */
	public StoreDataCommand lastBlock() {
		// Sets bit 8 to mark the last block. It is only ever OR-ed in, so moreBlocks is the one
		// way back.
		setP1( getP1() | 0x80 ) ;
		return this ;
	}
	
	/**
	 *	Encryption information for data.
	 *	@param encryptionInformation Encryption information enumeration type.
	 *	@return This instance
	 */
	public StoreDataCommand encryptionInformation( EncryptionInformation encryptionInformation ) {
		Preconditions.checkForNull( "Encryption information", encryptionInformation ) ;
		
		setP1( encryptionInformation.applyBits( getP1() ) );
		return this ;
	}
	
	/**
	 *	Data structure information for data.
	 *	@param dataStructureInformation Data structure information enumeration type.
	 *	@return This instance
	 */
	public StoreDataCommand dataStructureInformation( DataStructureInformation dataStructureInformation ) {
		Preconditions.checkForNull( "Data structure information", dataStructureInformation ) ;
		
		setP1( dataStructureInformation.applyBits( getP1() ) );
		return this ;
	}
	
	/**
	 *	Indicates that the card shall not return a response to the command, and the LE field shall not be used.
	 *	@return This instance
	 */
	public StoreDataCommand noResponseDataExpected() {
		// Clears bit 1 (0x01) only. Removing Le here keeps P1 and Le consistent with each other.
		setP1( getP1() & 0xFE );
		removeLe();
		return this ;
	}
	
	/**
	 *	Indicates that a response is required. LE field is set to zero indicating that up to 256 bytes
	 *	can be returned.
	 *	@return This instance
	 */
	public StoreDataCommand responseDataExpected() {
		setP1( getP1() | 0x01 );
		// An Le of 0 encodes the maximum short response length of 256 bytes.
		setLe( 0 );
		return this ;
	}
	
	/**
	 *	Block number within a series of commands.
	 *	@param blockNumber Block number in range 0 to 255.
	 *	@return This instance	
	 */
	public StoreDataCommand blockNumber( int blockNumber ) {
		Preconditions.checkRange( "Block number", blockNumber, 0, 255 ) ;
		
		// P2 holds one byte, which is why the range is limited to 0 to 255.
		setP2( blockNumber );
		return this ;
	}
	
	/**
	 *	Command data.
	 *	@param data Data for command.
	 *	@return This instance	
	 */
	public StoreDataCommand data( byte[] data ) {
		Preconditions.checkForNull( "Data", data ) ;
		
		// Defensive copy, so later changes to the caller's array do not change this command.
		setCommandData( Arrays.copyOf( data, data.length ) );
		return this ;
	}
	
	/**
	 *	Copies a template command in to this object.
	 *	@param original The original command that is to be copied.
	 *	@return This instance	 
	 */
	public StoreDataCommand duplicate( StoreDataCommand original ) {
		// Copies P1 and P2, the data and Le. CLA, INS and name come from this object's own
		// constructor.
		setP1( original.getP1() ) ;
		setP2( original.getP2() ) ;
		
		if( original.hasCommandData()) {
			setCommandData( original.getCommandData() ) ;
		}
		
		if( original.hasResponseData() ) {
			// Le is copied only when the original expects response data; otherwise this object
			// keeps its own Le state.
			setLe( original.getLe() ) ;
		}
		
		return this ;
	}
	
}
