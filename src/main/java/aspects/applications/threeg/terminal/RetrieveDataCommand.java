/*
 * Builds the Retrieve Data command (CLA 0x80, INS 0xCB), which starts at P1 0 with P2 marking the
 * first block of the current file. P2 combines block flags in bits 0xC0 with an SFI in bits 0x1F.
 * The command data carries a BER-TLV tag, given as an int or as bytes and checked with
 * BERTLVTagUtils.
 */
package aspects.applications.threeg.terminal;

import aspects.filesystem.BERTLVTagUtils;

import com.cytador.utilities.ByteUtils;

public class RetrieveDataCommand extends ThreeGCommand {

    private static final String commandName = "Retrieve Data";
    private static final boolean hasResponseData = true;

    private static final int CLA = 0x80;
    private static final int INS = 0xCB;

    private static final int FIRST_BLOCK = 0x80;
    private static final int RETRANSMIT_PREVIOUS_BLOCK = 0x40;

    public RetrieveDataCommand() {

        super(commandName, CLA, INS, hasResponseData);

        setP1(0x00);

        firstBlock();
        currentFile();
    }

    public RetrieveDataCommand channel(final int channel) {

        setChannel(channel);
        return this;
    }
    
    public RetrieveDataCommand sfi(final int sfi) {

        Files.checkSfi(sfi);
        // Keeps the block flags and replaces the SFI. For example, first block with SFI 3 gives
        // 0x83.
        setP2((getP2() & 0xC0) | (sfi & 0x1F));
        return this;
    }

    public RetrieveDataCommand currentFile() {

        setP2(getP2() & 0xC0);
        return this;
    }

    public RetrieveDataCommand firstBlock() {

        // Sets the first-block flag while keeping the SFI. The retransmit flag 0x40 is cleared.
        setP2((getP2() & 0x1F) | FIRST_BLOCK);
        return this;
    }

    public RetrieveDataCommand nextBlock() {

        // Clears all of P2, which drops any SFI, and removes the tag data.
        setP2(0x00);
        removeCommandData();
        return this;
    }

    public RetrieveDataCommand retransmitPreviousBlock() {

        // Replaces all of P2, so any SFI or first-block flag is dropped.
        setP2(RETRANSMIT_PREVIOUS_BLOCK);
        return this;
    }

    public RetrieveDataCommand tag(final int tag) {

        // getByteCount returns -1 for a tag outside the accepted range. Valid tags are converted
        // to bytes with ByteUtils.
        final int tagLength = BERTLVTagUtils.getByteCount(tag);

        if(tagLength == -1) {
            throw new IllegalArgumentException("Tag not in the specified range.");
        }

        setCommandData(ByteUtils.toByteArray(tag));
        return this;
    }

    public RetrieveDataCommand tag(final byte[] tag) {

        if(!BERTLVTagUtils.isValid(tag)) {
            throw new IllegalArgumentException("Tag not in specified range.");
        }

        setCommandData(BERTLVTagUtils.extract(tag));
        return this;
    }

    public RetrieveDataCommand le(final int le) {

        setLe(le);
        return this;
    }
}
