/*
 * Root DedicatedFile of the tree, holding a stack of FileAccess objects whose top decides the
 * current context. The default access, built in the constructor around a fresh context on this
 * root, stays at the bottom, and other accesses are pushed over it and popped again. Each command
 * method finds the current file of that top context at call time and hands the call to the file's
 * matching Impl method. findDedicatedFile searches the nested DedicatedFiles for one whose DF name
 * starts with the given bytes.
 */
package aspects.filesystem;

import aspects.simulation.Command;
import aspects.structure.Item;
import aspects.structure.data.DataItem;
import aspects.structure.util.ItemIterator;
import aspects.structure.util.NestedGroupIterator;

import java.util.Stack;

/**
 * The FileSystem is the root of an ISO 7816-4 file system. It is a
 * File and also the entry point of access for other APIs.
 */
public class FileSystem
	extends DedicatedFile
{

	/**
	 * File's int constructor accepts this identifier only when the object being built is a
	 * FileSystem.
	 */
	private static final short masterFileId = 0x3F00;
	/**
	 * Values for the selectOption argument of findDedicatedFile; any other value makes it return
	 * null.
	 */
	public static final int FIRST = 0;
	public static final int LAST = 1;
	public static final int NEXT = 2;
	public static final int PREVIOUS = 3;

	/**
	 * The policy is only stored and returned here; new instances start with
	 * CYCLIC_SELECT_POLICY_NONE.
	 */
	public static final boolean CYCLIC_SELECT_POLICY_NONE = true;
	public static final boolean CYCLIC_SELECT_POLICY_FIRST = false;

	private transient Stack fileAccessStack = new Stack();
	// Keep the default FileAccess at the bottom of the stack so that
	// any other FileAccess objects added to the stack will not replace
	// the default but be pushed on top of that. See setDefaultFileAccess() 
	private transient FileAccess defaultFileAccess;

	private boolean cyclicSelectPolicy = CYCLIC_SELECT_POLICY_NONE;

	public FileSystem()
	{
		this("Unnamed FileSystem");
	}

	public FileSystem(String name)
	{
		super(masterFileId, null);
		setName(name);
		// FileAccess is abstract, hence this local subclass. Its context is created on this root,
		// and that context's constructor selects the root as current file, so a current context
		// exists before any other access is pushed.
		class DummyFileAccess
				extends FileAccess
		{
			DummyFileAccess()
			{
				super(new FileSystemContext(FileSystem.this));
			}
		}

		// Must come while the access stack is still empty, because setDefaultFileAccess refuses
		// once anything sits above the default.
		setDefaultFileAccess(new DummyFileAccess());
		setImage(Item.DEFAULT_IMAGE, "com/cytador/iso7816/gui/filesystem/images/mf.png");
		reset();
	}
	public void reset()
	{
	}

	public FileSystem getFileSystem()
	{
		return this;
	}

	public boolean getCyclicSelectPolicy()
	{
		return this.cyclicSelectPolicy;
	}

	public void setCyclicSelectPolicy(boolean cyclicSelectPolicy)
	{
		this.cyclicSelectPolicy = cyclicSelectPolicy;
	}

	public void setDefaultFileAccess(FileAccess fileAccess)
			throws IllegalArgumentException, IllegalStateException
	{
		if (fileAccess != null)
		{
			// Size 0 or 1 means at most the default is present, so it may be replaced. With size
			// 2, for example the default plus one pushed access, removeAllElements would drop the
			// pushed access, so IllegalStateException is thrown instead.
			if (fileAccessStack.size() <= 1)
			{
				fileAccessStack.removeAllElements();
				fileAccessStack.push(fileAccess);
				defaultFileAccess = fileAccess;
			} else
			{
				throw new IllegalStateException();
			}
		} else
		{
			throw new IllegalArgumentException();
		}
	}

	public void pushFileAccess(FileAccess fileAccess)
			throws IllegalArgumentException, IllegalStateException
	{
		if (fileAccess != null)
		{
			fileAccessStack.push(fileAccess);
		} else
		{
			throw new IllegalArgumentException();
		}
	}

	// never remove the last element from the stack, otherwise 
	// the current context is not defined
	public void popFileAccess() throws IllegalStateException
	{
		// Size 1 means only the default remains; it is never popped, so it keeps serving as the
		// current access.
		if (fileAccessStack.size() > 1)
		{
			fileAccessStack.pop();
		} else
		{
			throw new IllegalStateException();
		}
	}

	/**
	 * The latest pushed access, or the default when nothing else is pushed.
	 */
	FileAccess getCurrentFileAccess()
	{
		return (FileAccess) fileAccessStack.peek();
	}

	FileSystemContext getCurrentContext()
	{
		final FileAccess currentFileAccess = getCurrentFileAccess();
		if (currentFileAccess != null)
			return currentFileAccess.getContext();
		return null;
	}

	/**
	 * Returns the first DedicatedFile in the chosen walk whose DF name begins with fileName. It
	 * returns null when no DF matches, when selectOption is unknown, or, for NEXT and PREVIOUS,
	 * when the current file is not a DedicatedFile.
	 */
	public DedicatedFile findDedicatedFile(byte[] fileName, int selectOption)
	{
		DedicatedFile df;
		Item nextItem;
		ItemIterator groupIterator = null;
		switch (selectOption)
		{
		case FIRST:
			// FIRST walks the iterator forward and returns the earliest match.
			groupIterator = new NestedGroupIterator(this, true, true);
			while (groupIterator.hasNextItem())
			{
				nextItem = groupIterator.nextItem();
				df = matchDF(nextItem, fileName);
				if (df != null)
				{
					return df;
				}
			}
			break;
		case LAST:
			// LAST walks the iterator backward with previousItem, so the match nearest the end of
			// that walk is returned.
			groupIterator = new NestedGroupIterator(this, true, false);
			while (groupIterator.hasPreviousItem())
			{
				nextItem = groupIterator.previousItem();
				df = matchDF(nextItem, fileName);
				if (df != null)
				{
					return df;
				}
			}
			break;
		case NEXT:
			final Item currentFile = getCurrentFileAccess().getContext().getCurrentFile();
			if (currentFile instanceof DedicatedFile)
			{
				// If the current DF itself fits the pattern, the iterator starts at its position
				// and steps over one item before searching, so the search resumes past it.
				// Otherwise the walk begins again as for FIRST.
				if (matchDF(currentFile, fileName) != null)
				{
					groupIterator =
							new NestedGroupIterator(
									this,
									currentFile,
									true,
									true);
					if (groupIterator.hasNextItem())
					{
						groupIterator.nextItem();
					}
				} else
				{
					groupIterator = new NestedGroupIterator(this, true, true);
				}
				while (groupIterator.hasNextItem())
				{
					nextItem = groupIterator.nextItem();
					df = matchDF(nextItem, fileName);
					if (df != null)
					{
						return df;
					}
				}
			}
			break;
		case PREVIOUS:
			final Item currentFile1 = getCurrentFileAccess().getContext().getCurrentFile();
			if (currentFile1 instanceof DedicatedFile)
			{
				// Mirror of NEXT. When the current DF matches, the walk starts there and steps
				// back once; otherwise it walks backward as for LAST.
				if (matchDF(currentFile1, fileName) != null)
				{
					groupIterator =
							new NestedGroupIterator(
									this,
									currentFile1,
									true,
									false);
					if (groupIterator.hasPreviousItem())
					{
						groupIterator.previousItem();
					}
				} else
				{
					groupIterator = new NestedGroupIterator(this, true, false);
				}
				while (groupIterator.hasPreviousItem())
				{
					nextItem = groupIterator.previousItem();
					df = matchDF(nextItem, fileName);
					if (df != null)
					{
						return df;
					}
				}
			}
			break;
		default :
		}
		return null;
	}

	/**
	 * Prefix match: the pattern must be no longer than the DF name and equal to its leading bytes.
	 * A null DF name counts as empty, so only an empty pattern matches it, and an empty pattern
	 * matches any DedicatedFile. Example: pattern {0x01, 0x02} matches name {0x01, 0x02, 0x03},
	 * while pattern {0x01, 0x02, 0x03, 0x04} fails the length test against that name.
	 */
	private DedicatedFile matchDF(Item item, byte[] pattern)
	{
		DedicatedFile df;
		byte[] dfNameBytes;
		byte[] dfName;
		int dfNameLen;
		if (item instanceof DedicatedFile)
		{
			df = (DedicatedFile) item;
			dfNameBytes = df.getDFName();
			dfName = dfNameBytes != null ? dfNameBytes : new byte[]{};
			dfNameLen = dfName.length;
			if (pattern.length <= dfNameLen)
			{
				boolean matches = true;
				for (int i = 0; i < pattern.length; i++)
				{
					if (pattern[i] != dfName[i])
					{
						matches = false;
						break;
					}
				}
				return matches ? df : null;
			}
		}
		return null;
	}

	// Commands that require a current context
	public void checkSelect(int p1, int p2, int lc) throws ISOException
	{
		// Like each operation below, this finds the current file at call time and delegates to its
		// Impl method. A check call and its matching operation therefore reach the same file only
		// if no selection happens in between.
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkSelectImpl(p1, p2, lc);
	}

	public byte[] select(int p1, int p2, int lc, DataItem data)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		return currentFile.selectImpl(p1, p2, lc, data);
	}

	public void checkReadBinary(int sfi, int offset, int length)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkReadBinaryImpl(sfi, offset, length);
	}

	public byte[] readBinary(int sfi, int offset, int length)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		return currentFile.readBinaryImpl(sfi, offset, length);
	}

	public void checkWriteBinary(int sfi, int offset, int length)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkWriteBinaryImpl(sfi, offset, length);
	}

	public void writeBinary(int sfi, int offset, byte[] data)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.writeBinaryImpl(sfi, offset, data);
	}

	public void checkUpdateBinary(int sfi, int offset, int length)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkUpdateBinaryImpl(sfi, offset, length);
	}

	public void updateBinary(int sfi, int offset, byte[] data)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.updateBinaryImpl(sfi, offset, data);
	}

	public void checkEraseBinary(int sfi, int startOffset) throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkEraseBinaryImpl(sfi, startOffset);
	}

	public void eraseBinary(int sfi, int startOffset, DataItem endOffset)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.eraseBinaryImpl(sfi, startOffset, endOffset);
	}

	public void checkReadRecord(int sfi, int p1, int usage, int length)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkReadRecordImpl(sfi, p1, usage, length);
	}

	public byte[] readRecord(int sfi, int p1, int usage, int length)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		return currentFile.readRecordImpl(sfi, p1, usage, length);
	}

	public void checkWriteRecord(int sfi, int p1, int usage, int length)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkWriteRecordImpl(sfi, p1, usage, length);
	}

	public void writeRecord(int sfi, int p1, int usage, byte[] data)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.writeRecordImpl(sfi, p1, usage, data);
	}

	public void checkUpdateRecord(int sfi, int p1, int usage, int length)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkUpdateRecordImpl(sfi, p1, usage, length);
	}

	public void updateRecord(int sfi, int p1, int usage, byte[] data)
			throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.updateRecordImpl(sfi, p1, usage, data);
	}

	public void checkAppendRecord(int sfi, int length) throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.checkAppendRecordImpl(sfi, length);
	}

	public void appendRecord(int sfi, byte[] data) throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.appendRecordImpl(sfi, data);
	}

	public void getData() throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.getDataImpl();
	}

	public void putData() throws ISOException
	{
		final File currentFile = getCurrentContext().getCurrentFile();
		currentFile.putDataImpl();
	}

	/**
	 * Forwards to the default access, not to whichever access is on top of the stack, and only
	 * onto its command stack; does nothing while no default is set.
	 */
	public void setCurrentCommand(Command command)
	{
		if (defaultFileAccess != null)
		{
			defaultFileAccess.setCurrentCommand(command);
		}
	}
}
