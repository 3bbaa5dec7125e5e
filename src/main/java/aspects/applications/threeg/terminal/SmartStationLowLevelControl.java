package aspects.applications.threeg.terminal;

import com.cytador.devices.CardReader;

/**
 * SmartStation version of {@link LowLevelControl}.
 *
 */
class SmartStationLowLevelControl implements LowLevelControl {
	
	/**
	 * The <code>CardReader</code> to be used.
	 */
	private CardReader cardReader;
	
	/**
	 * Construct the <code>SmartStationLowLevelControl</code>.
	 * 
	 * @param cardReader the <code>CardReader</code> to be used with this <code>SmartStationLowLevelControl</code>.
	 */
	public SmartStationLowLevelControl(CardReader cardReader) {
		this.cardReader = cardReader;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(int b) throws LowLevelControlException {
		
		if (!cardReader.write(new byte[]{(byte)b})) {
			
			throw new LowLevelControlException("Write to SmartStation failed.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(byte[] data) throws LowLevelControlException {

        if (data == null) {

            throw new IllegalArgumentException("Null data supplied.");
        }

        if (!cardReader.write(data)) {

			throw new LowLevelControlException("Write to SmartStation failed.");
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read() throws LowLevelControlException, TimeoutException {
		
		// -1 is the reader's signal that no more bytes are available. Any other value is returned
		// unchanged.
		int result = cardReader.read();
		
		/*
		 * The SmartStation returns -1 when it fails to get
		 * any more bytes to read.
		 */
		if (result == -1) {
			
			throw new LowLevelControlException("Read from SmartStation failed.");
		}
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] read(final int length) throws LowLevelControlException, TimeoutException {
		
        // A length of 0 returns an empty array without reading from the card.
        if (length < 0) {

            throw new IllegalArgumentException("length parameter = " + length + " is < 0.");
        }
		
		byte[] data = new byte[length];
		int result;
		
		for (int i = 0;i < data.length;i++) {
			
			result = cardReader.read();
			
			/*
			 * The SmartStation returns -1 when it fails to get any 
			 * more bytes to read.
			 */
			if (result == -1) {
				
                // The bytes read so far are discarded. The message reports how many arrived before
                // the failure.
                throw new LowLevelControlException("Read from SmartStation failed; only " + i
                        + " bytes read out of a requested " + length);
			}

            // Values 128..255 become negative Java bytes. The bit pattern is kept.
            data[i] = (byte)result;
		}
		
		return data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() throws LowLevelControlException {
		
		if( !cardReader.reset() ) {
			
			throw new LowLevelControlException("Reset failed.");
		}
	}

}
