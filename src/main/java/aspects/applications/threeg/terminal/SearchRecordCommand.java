package aspects.applications.threeg.terminal;

/**
 * Builder for a Search Record command: P2 low three bits hold the search type, bits above them
 * hold the SFI, and in enhanced mode the first two data bytes are the search indication followed
 * by the pattern.
 */
public class SearchRecordCommand extends ThreeGCommand {
	
	// *** constants *** //	
	// strings
	private final static String commandName = "Search Record";
	
	// static mandatory values
	private final static int INS = 0xA2;
	private final static int CLA = 0x00;
	// search types			
	private final static int P2_SEARCH_FORWARDS = 0x04;
	private final static int P2_SEARCH_BACKWARDS = 0x05;
	private final static int P2_ENHANCED_SEARCH = 0x06;
	private final static int P2_PROPRIETARY = 0x07;
		
	// enhanced search values	
	// B3-B1 value	
	private final static int ENH_SEARCH_FORWARDS_FROM_P1 = 0x04;
	private final static int ENH_SEARCH_BACKWARDS_FROM_P1 = 0x05;
	private final static int ENH_SEARCH_FORWARDS_FROM_NEXT = 0x06;
	private final static int ENH_SEARCH_BACKWARDS_FROM_PREVIOUS = 0x07;
	
	// offset and occurrence tags
	private final static int ENHANCED_OFFSET = 0x00;
	private final static int ENHANCED_OCCURRENCE = 0x08;
			
	
	// *** constructor *** //
	public SearchRecordCommand(){
		
		// call super constructor with defaults
		super(commandName, CLA, INS, true);		
		// P1 > current record
		setP1(0x01);
		// P2 > searching forwards
		setP2(P2_SEARCH_FORWARDS);
	}
	
	
	// *** specifiers *** //
	public SearchRecordCommand currentFile(){
		
		// clear sfi
		int p2 = (getP2() & 0x07);
		setP2(p2);
		return (SearchRecordCommand) this;
	}
	
	public SearchRecordCommand sfi(int sfi){
		
		// check sfi
		Files.checkSfi(sfi);
		int sfiShifted = (sfi << 3);
		
		// set sfi
		int p2 = (getP2() & 0x07) | sfiShifted;
		setP2(p2);
		return (SearchRecordCommand) this;
	}
	
		
	// *** simple search *** // 
	public SearchRecordCommand simpleForwards(int record){
		
		// range check record number		
		if (record < 0 || record > 255)
			throw new IllegalArgumentException("record number " + record + " not in the range 0-255");
		
		// strip enhanced search indications, keeping the pattern
		retainEnhancedPattern();
		
		// The type replaces only the low three bits; the mask 0xF8 keeps the SFI, so sfi(3) then
		// simpleForwards gives P2 0x1C.
		int p2 = (P2_SEARCH_FORWARDS & 0x07) | (getP2() & 0xF8);
		setP2(p2);
		setP1(record);
		
		return (SearchRecordCommand) this;
	}
	
	public SearchRecordCommand simpleBackwards(int record){
		
		// range check record number
		if (record < 0 || record > 255)
			throw new IllegalArgumentException("record number " + record + " not in the range 0-255");
		
		// strip enhanced search indications, keeping the pattern
		retainEnhancedPattern();
		
		// Same merge as the forwards case: with SFI 3, backwards search gives P2 0x1D.
		int p2 = (P2_SEARCH_BACKWARDS & 0x07) | (getP2() & 0xF8);
		setP2(p2);
		setP1(record);
		
		return (SearchRecordCommand) this;
	}

	/**
	 * Sets the Proprietary specifier for Search Records. Both
	 * parameters are to be passed directly to the command 
	 * generating apdu. It is the users responsibility to ensure that
	 * the parameters reflect a proprietary command usage.
	 * @param p1 P1 value in the range 0x00-0xFF
	 * @param data command data of 1-255 bytes
	 * @return this command
	 */
	public SearchRecordCommand proprietary(int p1, byte[] data){
		
		// range check p1
		if (p1 < 0 || p1 > 255)
			throw new IllegalArgumentException("p1 value " + p1 + " not in the range 0x00-0xFF");
		
		// data null check
		if (data == null)
			throw new IllegalArgumentException("null data supplied");
		
		// range check data
		if (data.length < 1 || data.length > 255)
			throw new IllegalArgumentException("data length " + data.length + " not in the range 1-255 bytes");
		
		// set proprietary P2
		setP2(P2_PROPRIETARY | (getP2() & 0xF8));
		
		// set p1
		setP1(p1);
		
		// set data
		setCommandData(data);
		
		return (SearchRecordCommand) this;
	}
	
	
	
	// *** enhanced search *** //	
	
	private void retainEnhancedPattern(){
				
		// P2 is enhanced
		if ((getP2() & 0x07) == P2_ENHANCED_SEARCH){
			
			// Runs only while P2 is still enhanced, so the first two data bytes are taken as the
			// indication and dropped, leaving the pattern.
			int comDataLength = getLengthOf(getCommandData());
			
			// Two bytes or fewer means indication only, so no data remains and Lc is cleared with
			// it.
			if (comDataLength <= 2){
				
				removeCommandData();
			}
			else if (comDataLength > 2){
				
				// Example: 2 indication bytes plus a 4 byte pattern leave 4 bytes, and Lc is set
				// to 4.
				byte[] tempComData = new byte[comDataLength - 2];
				System.arraycopy(getCommandData(), 2, tempComData, 0, comDataLength - 2);
				setCommandData(tempComData);
				setLc(tempComData.length);
			}			
		}		
	}
	
	public SearchRecordCommand enhancedForwards(int record){
		
				
		// range check record number
		if (record < 0 || record > 255)
			throw new IllegalArgumentException("record number " + record + " not in the range 0-255");		
		
		return enhanced(record, ENH_SEARCH_FORWARDS_FROM_P1);
	}
	
	public SearchRecordCommand enhancedBackwards(int record){
		
		// range check record number
		if (record < 0 || record > 255)
			throw new IllegalArgumentException("record number " + record + " not in the range 0-255");
		
		return enhanced(record, ENH_SEARCH_BACKWARDS_FROM_P1);
	}
	
	public SearchRecordCommand enhancedForwardsNext(){
		
		return enhanced(0, ENH_SEARCH_FORWARDS_FROM_NEXT);
	}
	
	public SearchRecordCommand enhancedBackwardsPrevious(){
		
		return enhanced(0, ENH_SEARCH_BACKWARDS_FROM_PREVIOUS);
	}
	
	private SearchRecordCommand enhanced(int record, int b3b1){
		
		// P2 is not enhanced
		if ((getP2() & 0x07) != P2_ENHANCED_SEARCH){
			
			// get data length
			int comDataLength = getLengthOf(getCommandData());
			
			// new arrays
			byte[] tempComData = new byte[comDataLength + 2];
			// Any data already present is taken as the pattern and shifted behind the new two byte
			// indication.
			tempComData[0] = (byte) b3b1;
			// defaults			
			tempComData[1] = 0x00;			
			
			// copy old data
			if (comDataLength != 0)
				System.arraycopy(getCommandData(), 0, tempComData, 2, comDataLength);
			
			setCommandData(tempComData);
		}
		// P2 is enhanced
		else {
			
			int comDataLength = getLengthOf(getCommandData());
						
			// The low three bits of the first byte are replaced and the rest is kept, so an
			// occurrence flag 0x08 set earlier survives a change of direction.
			if (comDataLength >= 2){				
				
				byte[] tempComData = new byte[comDataLength];
				System.arraycopy(getCommandData(), 0, tempComData, 0, comDataLength);
				// combine 
				tempComData[0] = (byte) ((tempComData[0] & 0xF8) | b3b1);
				setCommandData(tempComData);
			}
			else {
				
				byte[] tempComData = new byte[2];
				tempComData[0] = (byte) b3b1;
				tempComData[1] = 0x00;
				setCommandData(tempComData);
			}
			
		}		
		
		// set P2 and P1
		setP2(P2_ENHANCED_SEARCH | (getP2() & 0xF8));
		// The "next" and "previous" modes pass record 0, so P1 is cleared for them.
		setP1(record);
		
		return (SearchRecordCommand) this;
	}
	
	public SearchRecordCommand offset(int offset){
		
		// Offset and occurrence share the second indication byte; the last call made decides which
		// one is sent.
		if (offset < 0 || offset > 255)
			throw new IllegalArgumentException("offset value " + offset + " not in the range 0-255");
		
		return enhancedIndication(ENHANCED_OFFSET, offset);
	}
	
	public SearchRecordCommand occurrence(int value){
		
		if (value < 0 || value > 255)
			throw new IllegalArgumentException("occurence value " + value + " not in the range 0-255");
		
		return enhancedIndication(ENHANCED_OCCURRENCE, value);
	}
	
	public SearchRecordCommand pattern(byte[] pattern){
		
		if (pattern == null)
			throw new IllegalArgumentException("null pattern supplied");
		
		if (pattern.length < 1 || pattern.length > 255)
			throw new IllegalArgumentException("pattern length " + pattern.length + " not in the range 1-255 bytes");
		
		int length = pattern.length;
		
		// look at P2
		if ((getP2() & 0x07) == P2_ENHANCED_SEARCH){
			
			// look at existing data
			int comDataLength = getLengthOf(getCommandData());
			
			// if indications present
			if (comDataLength >= 2){
				
				// Indication bytes are kept and everything after them is replaced by the new
				// pattern.
				byte[] tempComData = new byte[length + 2];
				// copy original indications
				System.arraycopy(getCommandData(), 0, tempComData, 0, 2);
				
				// copy pattern
				if (pattern != null)
					System.arraycopy(pattern, 0, tempComData, 2, length);
				
				setCommandData(tempComData);
			}
			// no indications
			else {
				
				byte[] tempComData = new byte[length + 2];
				// With no indication present, the default mode byte is forwards from P1 and the
				// second byte is 0.
				tempComData[0] = P2_SEARCH_FORWARDS;
				// defaults
				tempComData[1] = 0x00;
				// copy pattern
				if (pattern != null)
					System.arraycopy(pattern, 0, tempComData, 2, pattern.length);
				
				setCommandData(tempComData);
			}			
		}
		else {
			// Outside enhanced mode the whole command data is the pattern, with no indication
			// prefix.
			setCommandData(pattern);
		}
		
		return (SearchRecordCommand) this;
	}
	
	/**
	 * Writes the indication: first byte = search mode | extraMode, second byte = value, switching
	 * P2 to enhanced if needed.
	 */
	private SearchRecordCommand enhancedIndication(int extraMode, int value){
		
		// look at P2
		if ((getP2() & 0x07) != P2_ENHANCED_SEARCH){
			
			// get existing data
			int comDataLength = getLengthOf(getCommandData());
			// The current simple or proprietary search direction is turned into the matching
			// enhanced mode, so backwards stays backwards.
			int searchMode;
			
			// if P2 is proprietary set enhanced mode forwards
			if ((getP2() & 0x07) == P2_PROPRIETARY){
				
				searchMode = ENH_SEARCH_FORWARDS_FROM_P1;
			}
			// if simple search mode is backwards
			else if ((getP2() & 0x07) == P2_SEARCH_BACKWARDS){
				
				searchMode = ENH_SEARCH_BACKWARDS_FROM_P1;
			}
			// forwards by default
			else{
				searchMode = ENH_SEARCH_FORWARDS_FROM_P1;
			}
			
			byte[] tempComData = new byte[comDataLength + 2];
			// Example: simple backwards with occurrence 2 gives indication bytes 0x0D 0x02,
			// followed by any existing pattern.
			tempComData[0] = (byte) (searchMode | extraMode);
			tempComData[1] = (byte) value;
			
			// copy old data							
			if (comDataLength != 0)
				System.arraycopy(getCommandData(), 0, tempComData, 2, comDataLength);
			
			// set the p2
			setP2(P2_ENHANCED_SEARCH | (getP2() & 0xF8));
			setCommandData(tempComData);
		}
		else {
			
			// get existing enhanced data
			int comDataLength = getLengthOf(getCommandData());
			
			if (comDataLength >= 2){
																			
				byte[] tempComData = getCommandData();
				
				// Keeps the direction bits and replaces bit 3, so switching between offset and
				// occurrence clears the other flag.
				tempComData[0] = (byte) ((tempComData[0] & 0x07) | extraMode);
				tempComData[1] = (byte) value;
				
				setCommandData(tempComData);
			}
			else {
				
				byte[] searchIndication = { 0x00, 0x00};
				
				// set the first enhanced mode byte
				searchIndication[0] = (byte) (P2_SEARCH_FORWARDS | extraMode);
				// set the value
				searchIndication[1] = (byte) value;
				// set the enhanced indications
				setCommandData(searchIndication);
			}		
			
		}		
			
		return (SearchRecordCommand) this;	
	}
	
	// le and channel
	public SearchRecordCommand le(int le){
		
		setLe(le);
		return (SearchRecordCommand) this;
	}
	
	public SearchRecordCommand noLe(){
		
		removeLe();
		return (SearchRecordCommand) this;
	}
	
	// *** small utility method *** //
	private int getLengthOf(byte[] dataObject){
		
		// Null command data counts as length 0, so callers can treat "no data" and "empty" alike.
		return (dataObject != null)
		? dataObject.length
		: 0;
	}


	public SearchRecordCommand channel(int channel) {
	
		setChannel(channel);
		return (SearchRecordCommand) this;
	}

}
