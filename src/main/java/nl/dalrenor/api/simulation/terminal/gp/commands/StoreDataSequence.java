package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.dalrenor.api.simulation.gp.DGI;

/** Implements the Store Data command sequence with support for all three available strategies
    for handling DGIs. */
public final class StoreDataSequence implements CommandSequence {
	
	/** DGI strategy settings */
	public enum DGIStrategy {
		/** Each Store Data Command consists of a single DGI object. */
		ONE_DGI_PER_COMMAND,
		/** Multiple complete DGIs are sent in a Store Data Command; each command is filled with as
		 *   many DGIs as fit in the command data. A DGI that is too long for a single command is
		 *   rejected. */
		MULTIPLE_DGI_PER_COMMAND,
		/** A large DGI is split between a number of Store Data Commands. To be used if a single DGI is
		 *   too large for one command */
		LARGE_DGI
	}
	
	/**
	 * Private copy, so changes the caller makes to the template after construction have no effect.
	 */
	private StoreDataCommand templateCommand ;
	/**
	 * Holds the unsent tail of a byte payload. Under LARGE_DGI it holds the unsent rest of the
	 * current DGI.
	 */
	private byte[] payloadBytes = new byte[0] ;
	private List<DGI> dgiPayload ;
	private boolean isDGIPayload ;
	private DGIStrategy dgiStrategy ;
	/**
	 * Upper bound on data per command. SCP02Script lowers it by the secure channel's overhead.
	 */
	private int maxCommandData = 255 ;
	/**
	 * Becomes P2 of each command. It starts at 0 on getFirstCommand and increments per command,
	 * with no wrap past 255.
	 */
	private int blockNumber ;
	/**
	 * Guards getNextCommand against being called before getFirstCommand.
	 */
	private boolean generatingCommands = false ;
	
	/** Create Store Data sequence using a template Store Data command object and byte array payload.
	 	@param templateCommand The template Store Data command object.
	 	@param data Byte array representing the data to be sent by the command sequence.
	 */
	public StoreDataSequence( StoreDataCommand templateCommand, byte[] data ) {
		Preconditions.checkForNull( "Template command", templateCommand ) ;
		Preconditions.checkForNull( "Data", data ) ;
		
		// Duplicating isolates the sequence from later edits to the caller's template.
		this.templateCommand = new StoreDataCommand().duplicate( templateCommand ) ;
		this.payloadBytes = Arrays.copyOf( data, data.length ) ;
		isDGIPayload = false ;
	}
	
	/** Create Store Data sequence using a template Store Data command object and list of DGI objects as payload.
		@param templateCommand The template Store Data command object.
		@param dgis Variable list of DGI objects to be sent by the command sequence.
	 */
	public StoreDataSequence( StoreDataCommand templateCommand, DGI... dgis ) {
		Preconditions.checkForNull( "Template command", templateCommand ) ;
		Preconditions.checkForNull( "DGI objects", dgis ) ;
		
		for( int i=0; i< dgis.length; i++ ) {
			Preconditions.checkForNull( "DGI object " + i, dgis[i] ) ;
		}
		
		this.templateCommand = new StoreDataCommand().duplicate( templateCommand ) ;
		this.isDGIPayload = true ;
		// Default strategy. It throws if any single DGI exceeds maxCommandData.
		this.dgiStrategy = DGIStrategy.MULTIPLE_DGI_PER_COMMAND ;
		
		dgiPayload = new ArrayList<DGI>( dgis.length ) ;
		Collections.addAll( dgiPayload, dgis ) ;
	}
	
	/** Sets the DGI strategy. This has no effect on command sequences that do not involve DGIs.
		@param dgiStrategy The required DGI strategy.
	*/
	public void setDGIStrategy( DGIStrategy dgiStrategy ) {
		Preconditions.checkForNull( "DGI strategy", dgiStrategy ) ;
		this.dgiStrategy = dgiStrategy ;
	}
	
	/** {@inheritDoc} */
	@Override
	public void setMaxCommandData( int commandDataLength ) {
		// Zero is accepted. A byte payload would then never shrink, and the sequence would not end
		// while responses stay 9000.
		Preconditions.checkLowerRange( "Command data length", commandDataLength, 0 ) ;
		maxCommandData = commandDataLength ;
	}
        
    /** {@inheritDoc} */
	@Override
	public ISOCommand getFirstCommand() {
		generatingCommands = true ;
		// Resets numbering so a sequence can be replayed from the start, though payload that was
		// already consumed is not restored.
		blockNumber = 0 ;
		
		return getCommand() ;
	}
    
    /** {@inheritDoc} */
	@Override
	public ISOCommand getNextCommand( ISOResponse lastResponse )  {
		Preconditions.checkForNull( "Last response", lastResponse ) ;
		if( !generatingCommands ) {
			throw new IllegalStateException( "Method 'getFirstCommand' must be called before 'getNextCommand'" ) ;
		}
		
		// Any status other than 9000 ends the sequence. The caller then sees that failing response
		// as the result.
		if( lastResponse.getStatusWord() != 0x9000 ) {
			return null ;
		}
		
		if( !moreCommands() ) {
			return null ;
		}
		
		return getCommand() ;
	}
	
	private boolean moreCommands() {
		boolean more ;
		if( isDGIPayload ) {
			switch( dgiStrategy ) {
				case ONE_DGI_PER_COMMAND:
				case MULTIPLE_DGI_PER_COMMAND:
					more = dgiPayload.size() > 0 ;
					break ;
				case LARGE_DGI:
					// A DGI may still be partly unsent in payloadBytes after the list is empty.
					more = dgiPayload.size() > 0 || payloadBytes.length > 0 ;
					break ;
				default:
					throw new IllegalStateException( "Unknown DGI strategy type" ) ;
			}
		} else {
			// An empty byte payload yields one command with no data from getFirstCommand, and then
			// the sequence ends.
			more = payloadBytes.length != 0 ;
		}
		
		return more ;
	}
	
	private byte[] nextCommandData() {
		byte[] data = new byte[0] ;
		if( isDGIPayload ) {
			switch( dgiStrategy ) {
				case ONE_DGI_PER_COMMAND:
					// Throws if the list is empty. getFirstCommand with zero DGIs reaches this
					// line without any moreCommands check.
					DGI dgi = dgiPayload.remove( 0 ) ;
					data = dgi.toByteArray() ;
					break ;
				case MULTIPLE_DGI_PER_COMMAND:
					while( dgiPayload.size() > 0 ) {
						byte[] tmp = dgiPayload.get( 0 ).toByteArray() ;
						// A DGI that can never fit would otherwise loop forever, so it fails
						// immediately.
						if( tmp.length > maxCommandData ) {
							throw new IllegalStateException( "Invalid DGI Strategy for large DGI object" ) ;
						}
						
						// Greedy packing that keeps DGI order. Example: limit 255 and DGIs of 200
						// and 100 bytes gives two commands.
						if( (data.length + tmp.length) > maxCommandData ) {
							break ;
						}
						
						data = Bytes.concatenate( data, tmp ) ;
						
						dgiPayload.remove( 0 ) ;
					}
					break ;
				case LARGE_DGI:
					if( payloadBytes.length == 0 ) {
						// Takes the next DGI only after the previous one is fully sent, so chunks
						// of two DGIs never share a command.
						payloadBytes = dgiPayload.remove( 0 ).toByteArray() ;
					}
					
					data = Bytes.head( payloadBytes, maxCommandData ) ;
					// Example: 600 bytes with limit 255 are sent as 255, 255 and 90 bytes.
					payloadBytes = Bytes.tail( payloadBytes, payloadBytes.length - data.length ) ;
					break ;
				default:
					throw new IllegalStateException( "Unknown DGI strategy type" ) ;
			}
		} else {
			data = Bytes.head( payloadBytes, maxCommandData ) ;
			payloadBytes = Bytes.tail( payloadBytes, payloadBytes.length - data.length ) ;
		}
		return data ;
	}
	
	private ISOCommand getCommand() {
		StoreDataCommand storeDataCommand = new StoreDataCommand() ;
		
		storeDataCommand.duplicate( templateCommand ) ;
		// Post-increment: the first command uses block 0, and the counter then points at the next
		// one.
		storeDataCommand.blockNumber( blockNumber++ ) ;		
		// Duplicating the template can carry over a last-block bit, so it is cleared before
		// deciding again.
		storeDataCommand.moreBlocks() ;
		storeDataCommand.data( nextCommandData() ) ;
		
		// Checked after the data is taken, so lastBlock is set on the command that empties the
		// payload.
		if( !moreCommands() ) {			
			storeDataCommand.lastBlock() ;
		}		
		
		return storeDataCommand ;
	}
}
