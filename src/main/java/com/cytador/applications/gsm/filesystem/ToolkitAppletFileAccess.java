/*
 * Exposes GSM file operations to toolkit applets by running each one through the inherited
 * executeBlock under a synthetic command. Each public method wraps its work in a local CodeBlock,
 * pairs it with the instruction byte of the matching card command, and casts the Object the block
 * returns back to the method's result type. Blocks reach the GSMFileAccess behaviour through
 * private Impl helpers. The path select is the exception: it calls the file system directly.
 */
package com.cytador.applications.gsm.filesystem;

import aspects.filesystem.FileSystem;
import aspects.filesystem.FileSystemContext;
import aspects.filesystem.ISOException;
import aspects.simulation.Command;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;

/**
 * Adds no state of its own; the context, the file system and the executeBlock(Command, CodeBlock)
 * machinery all come from GSMFileAccess.
 */
public class ToolkitAppletFileAccess extends GSMFileAccess {


	public ToolkitAppletFileAccess(FileSystemContext c)
	{
		super(c);
	}

	protected FileSystemContext getContext()
	{
		return super.getContext();
	}

  /**
   * Selects by a full path rather than a single file ID, and does not pass through any
   * GSMFileAccess select method.
   */
  public byte[] select( final byte[] filePath ) throws ISOException
  {
    class SelectCodeBlock implements CodeBlock {

      public Object execute() throws ISOException {
        // The raw path bytes become a hex-coded data item, the form the file-system select takes
        // as its data argument.
        DataItem data = new ByteFieldDI( "File Path", NumericCoding.HEX, filePath );

        // The third argument is the path length in bytes, so a 4-byte path passes 4; the first two
        // are the fixed values shown.
        byte[] fci = ToolkitAppletFileAccess.this.getFileSystem().select( 0x08, 0x00, filePath.length, data );

        return fci;
      }
    };

    // 0xA4 is the SELECT instruction byte, also used by checkSelect and select(int). The cast
    // holds because the block returns the byte[] from the file system.
    byte[] returnValue = (byte[]) executeBlock(0xA4, new SelectCodeBlock());

    return returnValue;
  }

  protected FileSystem getFileSystem()
  {
		return super.getFileSystem();
  }

	public void checkSelect() throws ISOException
	{
		class CheckSelectCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException {
        checkSelectImpl();
        return null;
			}
		};
		executeBlock(0xA4, new CheckSelectCodeBlock());
	}

  /**
   * Private helpers like this one let a local block reach the GSMFileAccess version. Calling
   * checkSelect on the outer instance from the block would re-enter this class's override and
   * recurse without end.
   */
  private void checkSelectImpl() throws ISOException
	{
        super.checkSelect();
  }


	public byte[] select( final int fileID ) throws ISOException
  {
    class SelectCodeBlock implements CodeBlock {

      public Object execute() throws ISOException {
        // Goes through selectImpl so the superclass select runs; calling select(fileID) here would
        // recurse into this method.
        return ToolkitAppletFileAccess.this.selectImpl(fileID);
      }
    };

    byte[] returnValue = (byte[]) executeBlock(0xA4, new SelectCodeBlock());

    return returnValue;
  }


  private byte[] selectImpl( final int fileID ) throws ISOException
  {
        return super.select(fileID);
  }



	public void checkReadBinary(final int offset, final int length) throws ISOException
  {
    class CheckReadBinaryCodeBlock implements CodeBlock {

      public Object execute() throws ISOException {
        ToolkitAppletFileAccess.this.checkReadBinaryImpl(offset, length);
        return null;
      }
    };

    // 0xB0 is READ BINARY; the check and the read run under the same instruction byte.
    executeBlock(0xB0, new CheckReadBinaryCodeBlock());
  }


  private void checkReadBinaryImpl(final int offset, final int length) throws ISOException
  {
        super.checkReadBinary( offset, length);
  }

  public byte[] readBinary(final int offset, final int length) throws ISOException {
    Object returnValue = null;
    class ReadBinaryCodeBlock implements CodeBlock {

      public Object execute() throws ISOException {
        return ToolkitAppletFileAccess.this.readBinaryImpl(offset, length);
      }
    };
    // The block returns the superclass result unchanged, so the cast below matches whatever
    // readBinary produced, including null.
    returnValue = executeBlock(0xB0, new ReadBinaryCodeBlock());

    return (byte[]) returnValue;
  }

  private byte[] readBinaryImpl(final int offset, final int length)  throws ISOException {
        return super.readBinary( offset, length);
  }



	public void checkIncrease(final int length) throws ISOException
  {
    class CheckIncreaseCodeBlock implements CodeBlock {

      public Object execute() throws ISOException {
        checkIncreaseImpl(length);
        return null;
      }
    };

    // 0x32 is INCREASE, shared with increase(byte[]).
    executeBlock(0x32, new CheckIncreaseCodeBlock());
  }


  private void checkIncreaseImpl(final int length) throws ISOException
  {
        super.checkIncrease( length );
  }

  public byte[] increase(final byte[] amount) throws ISOException {
    Object returnValue = null;
    class IncreaseCodeBlock implements CodeBlock {

      public Object execute() throws ISOException {
        return ToolkitAppletFileAccess.this.increaseImpl(amount);
      }
    };
    // The amount array is passed through as given; any change to it made by the superclass is seen
    // by the caller.
    returnValue = executeBlock(0x32, new IncreaseCodeBlock());

    return (byte[]) returnValue;
  }


  private byte[] increaseImpl(final byte[] amount) throws ISOException {
        return super.increase(amount);
  }


	public void checkRehabilitate() throws ISOException {
		class CheckRehabilitateCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException {
        checkRehabilitateImpl();
        return null;
			}
		};
		// 0x44 is REHABILITATE, shared with rehabilitate().
		executeBlock(0x44, new CheckRehabilitateCodeBlock());
	}

  private void checkRehabilitateImpl() throws ISOException {
        super.checkRehabilitate();
  }

  public void rehabilitate()
      throws ISOException {
		class RehabilitateCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException {
        rehabilitateImpl();
        return null;
			}
		};
		// The block returns null, so the Object from executeBlock is ignored.
		executeBlock(0x44, new RehabilitateCodeBlock());

  }


  private void rehabilitateImpl() throws ISOException {
        super.rehabilitate();
  }

	public void checkInvalidate() throws ISOException {
		class CheckInvalidateCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException {
        checkInvalidateImpl();
				return null;
			}
		};
		// 0x04 is INVALIDATE, shared with invalidate().
		executeBlock(0x04, new CheckInvalidateCodeBlock());
	}

  public void invalidate() throws ISOException
  {
		class InvalidateCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException {
        invalidateImpl();
				return null;
			}
		};
		executeBlock(0x04, new InvalidateCodeBlock());
  }

  private void checkInvalidateImpl() throws ISOException {
        super.checkInvalidate();
  }

  private void invalidateImpl() throws ISOException {
        super.invalidate();
  }

	/**
	 * The parameter order here is record number, mode, length, which differs from the
	 * update-record methods further down.
	 */
	public void checkReadRecord(final int recNumber, final int mode, final int length) throws ISOException {
		class CheckReadRecordCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException {
        checkReadRecordImpl(recNumber, mode, length);
				return null;
			}
		};
		// 0xB2 is READ RECORD, shared with readRecord.
		executeBlock(0xB2, new CheckReadRecordCodeBlock());
	}

  public byte[] readRecord(final int recNumber, final int mode, final int length)
      throws ISOException {

		class ReadRecordCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException {
        return  ToolkitAppletFileAccess.this.readRecordImpl(recNumber, mode, length);
			}
		};
    return (byte[]) executeBlock(0xB2, new ReadRecordCodeBlock());
  }

  private void checkReadRecordImpl(final int recNumber, final int mode, final int length) throws ISOException {
                super.checkReadRecord( recNumber, mode, length);
  }

  private byte[] readRecordImpl(final int recNumber, final int mode, final int length)
      throws ISOException {
                return super.readRecord( recNumber, mode, length);
  }

	/**
	 * Declares IllegalArgumentException as well, and that exception propagates from the superclass
	 * check through the block unchanged.
	 */
	public void checkSeek(final int type, final int mode, final int length) throws ISOException, IllegalArgumentException
  {
    class CheckSeekCodeBlock implements CodeBlock {
        public Object execute() throws ISOException, IllegalArgumentException
        {
          checkSeekImpl(type, mode, length);
          return null;
        }
    };
    // 0xA2 is SEEK, shared with seek.
    executeBlock(0xA2, new CheckSeekCodeBlock());
  }

  private void checkSeekImpl(final int type, final int mode, final int length) throws ISOException, IllegalArgumentException
  {
        super.checkSeek(type, mode, length);
  }

  public int seek(final int type, final int mode, final byte[] pattern) throws ISOException
  {
    class SeekCodeBlock implements CodeBlock
    {
        public Object execute() throws ISOException
        {
          // CodeBlock returns an Object, so the int result is boxed here and unboxed by the
          // caller.
          return new Integer(seekImpl(type, mode, pattern));
        }
    };
    Integer returnValue = (Integer) executeBlock(0xA2, new SeekCodeBlock());
    // Cannot be null, because the block always returns a new Integer unless it throws.
    return returnValue.intValue();
  }

  private int seekImpl(final int type, final int mode, final byte[] pattern) throws ISOException
  {
        return super.seek(type, mode, pattern);
  }

  public void checkUpdateBinary(final int offset, final int length) throws ISOException
  {
		class CheckUpdateBinaryCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException
      {
        ToolkitAppletFileAccess.this.checkUpdateBinaryImpl( offset, length );
				return null;
			}
		};

      // 0xD6 is UPDATE BINARY, shared with updateBinary.
      executeBlock(0xD6, new CheckUpdateBinaryCodeBlock());
  }

  public void updateBinary(final int offset, final byte[] data) throws ISOException
  {
		class UpdateBinaryCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException
      {
        ToolkitAppletFileAccess.this.updateBinaryImpl(offset, data );
				return null;
			}
		};

      executeBlock(0xD6, new UpdateBinaryCodeBlock());
  }


  private void checkUpdateBinaryImpl(final int offset, final int length) throws ISOException
  {
    super.checkUpdateBinary(offset, length);
  }


  private void updateBinaryImpl(final int offset, final byte[] data) throws ISOException
  {
    super.updateBinary(offset, data);
  }

   /**
    * Takes mode before record number, the reverse of checkReadRecord and readRecord; callers must
    * keep that order.
    */
   public void checkUpdateRecord(final int mode, final int recordNumber, final int length) throws ISOException
  {
		class CheckUpdateRecordCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException
      {
        ToolkitAppletFileAccess.this.checkUpdateRecordImpl(mode, recordNumber, length);

				return null;
			}

		};
        // 0xDC is UPDATE RECORD, shared with updateRecord.
        executeBlock(0xDC, new CheckUpdateRecordCodeBlock());
    }

    public void updateRecord(final int mode, final int recordNumber, final byte[] data)
        throws ISOException {
		class UpdateRecordCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException
      {
        updateRecordImpl(mode, recordNumber, data);

				return null;
			}

		};
        executeBlock(0xDC, new UpdateRecordCodeBlock());
    }


  private void checkUpdateRecordImpl(final int mode, final int recordNumber, final int length) throws ISOException
  {
    super.checkUpdateRecord(mode, recordNumber, length);
  }

  private void updateRecordImpl(final int mode, final int recordNumber, final byte[] data)
      throws ISOException
  {
    super.updateRecord(mode, recordNumber, data);
  }

 	public void checkStatus() throws ISOException
  {
		// The block calls no superclass check, so this method does only what running an empty
		// block under 0xF2 does in executeBlock.
		class CheckStatusCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException
      {
        return null;
			}
		};
     executeBlock(0xF2, new CheckStatusCodeBlock());
  }


	public byte[] status() throws ISOException
  {
		class StatusCodeBlock implements CodeBlock
		{
			public Object execute() throws ISOException
      {
        return statusImpl();
			}
		};
		// 0xF2 is STATUS; the result is the superclass status bytes, cast back from Object.
		Object returnValue = executeBlock(0xF2, new StatusCodeBlock());

		return (byte[])returnValue;

  }

    private byte[] statusImpl()
        throws ISOException {
        return super.status();
    }


	// Runs the block under a synthetic command that carries only the instruction byte.
	protected final  Object executeBlock(final int ins, final CodeBlock block) throws ISOException
	{
		// A fresh DummyCommand is built on every call, so no command state carries over between
		// operations.
		return executeBlock(new DummyCommand(ins), block);
	}

	/**
	 * A Command that holds only an instruction byte. Class, P1, P2, P3, Lc and Le are all 0, so
	 * nothing read from it depends on a real APDU.
	 */
	private static class DummyCommand implements Command
	{
		private int ins;

		public DummyCommand(int ins)
		{
			this.ins = ins;
		}

		public int get_Class() {
			return 0;
		}

		public int getInstruction() {
			return this.ins;
		}

		public int getP1() {
			return 0;
		}

		public int getP2() {
			return 0;
		}

		public int getP3() {
			return 0;
		}

		/**
		 * Ignores its argument and reports no Lc either way.
		 */
		public boolean hasLc(boolean isPresent) {
			return false;
		}

		public int getLc() {
			return 0;
		}

		public boolean hasLe(boolean isPresent) {
			return false;
		}

		public int getLe() {
			return 0;
		}

		/**
		 * Reports that no command data was read, which matches getCommandData returning null.
		 */
		public boolean readCommandData() {
			return false;
		}

		public void waitx() {
		}

		/**
		 * There is no command body; any data travels as method arguments to the blocks instead.
		 */
		public byte[] getCommandData() {
			return null;
		}

		public int getProtocol()
		{
			// Returns -1 instead of a real protocol value.
			return -1;
		}
	}

}
