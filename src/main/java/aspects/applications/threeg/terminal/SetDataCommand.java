package aspects.applications.threeg.terminal;

import aspects.filesystem.BERTLVTagUtils;
import aspects.structure.tlv.BER_TLVLength;
import aspects.structure.util.DataUtil;

import com.cytador.iso7816.dataobject.BERTLVLengthUtils;
import com.cytador.utilities.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SetDataCommand class is used to manage set data commands. The command
 * class also provides a factory method to create a sequence of set data 
 * commands from data.
 */
public class SetDataCommand extends ThreeGCommand {

	// *** constants *** //
	private static final String commandName = "Set Data";
	/**
	 * Builder for Set Data: P2 bits 7-6 mark the block (first, next or retransmit) and bits 4-0
	 * hold the SFI.
	 */
	private static final boolean hasResponseData = false;
	private static final int CLA = 0x80;
	private static final int INS = 0xDB;
	private static final int FIRST_BLOCK = 0x80;
	private static final int RETRANSMIT_PREVIOUS_BLOCK = 0x40;

	// *** factory *** //
	/**
	 * Returns a set of set data commands which represent the input data
	 * as arranged by the parameters.
	 * @param tag - The integer to be used as the BERTLV data object tag.
	 * Note: The tag given must be in the valid range for BERTLV tags.
	 * @param data - The data to be converted into commands.
	 * @throws IllegalArgumentException - If the tag is out of range of valid BERTLV tags
	 * OR if the data is out of range of the length of a data object. If you want to
	 * use a tag which is not supported by BERTLV, then mark your own data object and use
	 * the Set Data Command class.
	 * @see SetDataCommand
	 * @return the set data commands, the first one marked as first block
	 */
	public static SetDataCommand[] createCommands(int tag, byte[] data){
		
		// * do checks *
		// data null check
		if (data == null)
			throw new NullPointerException("Data is null");		
		
		// tag range check		
		if (BERTLVTagUtils.isValid(tag) == false)
			throw new IllegalArgumentException("Tag not in specified range.");
		
		// tag bytes
		byte[] tagBytes = ByteUtils.toByteArray(tag);
		
		// The length is checked against the data alone; the tag and length bytes added next can
		// make the total larger.
		int length = data.length;
		
		// length range check
		if (BERTLVLengthUtils.isValid(length) == false)
			throw new IllegalArgumentException("Length of data out of specified range.");
		
		// get length bytes as BER data object
		BER_TLVLength berTLVLength = new BER_TLVLength();
		
		berTLVLength.setEncodedLength(length);
		
		byte[] lengthBytes = berTLVLength.toByteArray();		
		
		// assemble data with tag and length
		byte[] totalData = DataUtil.concatenate(tagBytes, lengthBytes);
		totalData = DataUtil.concatenate(totalData, data);
		
		List<SetDataCommand> setDataCommands = new ArrayList<SetDataCommand>();
		
		int totalDataLength = totalData.length;
		
		// The tag, length and value are split into 255 byte blocks. Example: 600 total bytes give
		// two full blocks and one of 90.
		int numRequired = totalDataLength / 255;
		int numBytesLeft = totalDataLength % 255;
		
		// creates [i] set data commands with Lc = 255
		for (int i = 0; i < numRequired; i++){

			byte[] temp = new byte[255];
			System.arraycopy(totalData, (i * 255), temp, 0, 255);
			
			SetDataCommand sdc = new SetDataCommand();
			sdc.data(temp);
			
			setDataCommands.add(sdc);
		}
		
		// add a command with leftover data = [j] < 255
		if (numBytesLeft > 0){
			
			// A leftover of zero bytes creates no extra command, so the last block is never empty.
			byte[] temp = new byte[numBytesLeft];
			System.arraycopy(totalData, (numRequired * 255), temp, 0, numBytesLeft);
			
			SetDataCommand sdc = new SetDataCommand();
			sdc.data(temp);
			
			setDataCommands.add(sdc);
		}		
		
		// mark all blocks as next block, then the first as first block
		int numSDCs = setDataCommands.size();
		SetDataCommand[] sdcs = new SetDataCommand[numSDCs];
		
		for(int i = 0; i < numSDCs; i++){
			
			sdcs[i] = setDataCommands.get(i);
			// nextBlock() sets all of P2 to 0, which also removes SFI and current file bits on
			// every block.
			sdcs[i].nextBlock();
		}
		
		// Data is never empty here, because the tag adds at least one byte, so index 0 always
		// exists.
		sdcs[0].firstBlock();
		
		// return
		return sdcs;
	}

	// *** constructor *** //	
	/**
	 * Initialises the Set Data command. The P2 is set to first block of the
	 * current file. To let P2 = 0x00 there must be another step taken.
	 * @see firstBlock(), nextBlock(), retransmitPreviousBlock()
	 */
	public SetDataCommand() {
		
		super(commandName, CLA, INS, hasResponseData);
		setP1(0x00);
		
		// first block, current file
		firstBlock();
		// Runs after firstBlock() and keeps bits 7-6, so the starting P2 is 0x80.
		currentFile();
	}	
	
	// *** overridden methods *** //
	public SetDataCommand channel(int channel){

		setChannel(channel);
		return (SetDataCommand) this;
	}
	
	// *** specifiers *** //
	/**
	 * Specify the target SFI for Set Data.
	 * @param sfi - short file identifier
	 * @return this command
	 */
	public SetDataCommand sfi(int sfi){
		
		// check SFI		
		Files.checkSfi(sfi);
		
		// clear sfi region and add in new value
		int p2 = getP2() & 0xC0;
		// Bits 7-6 are kept and the SFI is placed straight into bits 4-0 without shifting, unlike
		// Search Record.
		p2 |= (sfi & 0x1F);
		
		// set p2
		setP2(p2);
		
		return (SetDataCommand) this;
	}
	
	/**
	 * Set P2 to specify that the current file is the target for this command
	 * response
	 * @return this command
	 */
	public SetDataCommand currentFile(){
		
		int p2 = getP2() & 0xC0;
		setP2(p2);
		
		return (SetDataCommand) this;
	}
	
	/**
	 * Set P2 to target first 255 bytes of data.
	 * @return this command
	 */
	public SetDataCommand firstBlock(){
		
		// Bit 6 is cleared along with setting bit 7, so first block and retransmit never combine.
		int p2 = (getP2() & 0x1F) | FIRST_BLOCK;
		setP2(p2);
		
		return (SetDataCommand) this;
	}
	
	/**
	 * Set P2 to target next 255 bytes of data.
	 * @return this command
	 */
	public SetDataCommand nextBlock(){
		
		// The whole P2 is replaced, not only the block bits, so an SFI has to be set again
		// afterwards.
		setP2(0x00);
		
		return (SetDataCommand) this;
	}
	
	/**
	 * Set P2 to target previous 255 bytes of data.
	 * @return this command
	 */
	public SetDataCommand retransmitPreviousBlock(){
		
		// The whole P2 is replaced here too, which drops any SFI.
		setP2(RETRANSMIT_PREVIOUS_BLOCK);
		
		return (SetDataCommand) this;
	}
	
	/**
	 * *Unsupported* Set the data to input. The constructor for Set Data commands
	 * has a hasResponseData field set to false which means this will only create
	 * Lc values for data.
	 * <br><br>Note: This method does not attempt to concatenate itself at ths stage;
	 * we may have blocks of bytes offered from the user. It is the Set Data comannd's
	 * factory which should be used to split larger data into blocks.
	 * @see createCommands(int, byte[]);
	 * @param data in form required for Lc absolute length
	 * @return this command
	 */
	public SetDataCommand data(byte[] data){
		
		setCommandData(data);
		
		return (SetDataCommand) this;
	}
	
	/**
	 * Sets the command to delete the data object with the given tag: the
	 * command data holds only the tag, sent as the first block.
	 * Tag 0x5C is not allowed.
	 * @param tag tag of the data object to delete
	 * @return this command
	 */
	public SetDataCommand delete(int tag){
				
		// tag range check
		if ((BERTLVTagUtils.isValid(tag) == false) || (tag == 0x5C))
			throw new IllegalArgumentException("Tag is not in specified range.");
		
		// Earlier data is cleared, so the command carries only the tag bytes.
		removeCommandData();
		
		// assign tag
		byte[] tempTag = ByteUtils.toByteArray(tag);
		// assign data
		data(tempTag);
		
		// Needed because a delete sent after nextBlock() or retransmit would otherwise keep that
		// P2.
		firstBlock();				
		
		return (SetDataCommand) this;
	}
	
}
