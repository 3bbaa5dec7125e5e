package aspects.filesystem;

import aspects.simulation.Command;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.basic.BasicItem;
import aspects.structure.data.DataItem;
import aspects.structure.util.DeniedOperationException;
import aspects.structure.util.PropertyType;

import com.cytador.utilities.DelegatingMixedKeyMap;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.MixedKeyMap;

import java.io.Serializable;

/**
 * A File is the abstract superclass of all files. It is an Item, so a File
 * can be named and placed in a logical file tree below a DedicatedFile.
 */
public abstract class File
	extends BasicItem
{

	protected static final int NORMAL_IMAGE = 0;

	protected static final int CURRENT_IMAGE = 1;

	/**
	 * The file identifier (in short form) of "no file". A File with this
	 * identifier is <em>not</em> a candidate for selection.
	 */
	public static final int NO_FILE_ID_VALUE = -1;

	/**
	 * NO_FILE_ID_VALUE; the File(int) constructor accepts it as the only negative identifier.
	 */
	private DataItem fci;
	private int fileID = -1; // NO_FILE_ID_VALUE;
	private SecurityPolicy securityPolicy = new NullSecurityPolicy();
	private MixedKeyMap fileProperties = new DelegatingMixedKeyMap();

	/**
	 * Leaves the identifier at NO_FILE_ID_VALUE, so a File built this way cannot be selected by
	 * file identifier.
	 */
	protected File()
	{
		super();
	}

	File(int fid)
	{
		// Accepts -1 (no file id) or 0..0xFFFF, except 0x3FFF. So 0x10000 and -2 throw, while -1
		// passes even though the message says the range starts at 0.
		if (fid < -1 || fid > 0xFFFF || fid == 0x3FFF)
		{
			throw new IllegalArgumentException(
					"File id must be between 0 and 0xFFFF (inclusive) and not 0x3FFF");
		}
		// 0x3F00 is the master file identifier, and only a FileSystem may use it. The instanceof
		// test works in a superclass constructor because the runtime type is already fixed.
		if (fid == 0x3F00 && !(this instanceof FileSystem))
		{
			throw new IllegalArgumentException(
					"File ID of 0x3F00 only valid for FileSystem");
		}
		fileID = fid;
	}

	public MixedKeyMap getFileProperties()
	{
		return fileProperties;
	}

	public void setFCI(DataItem data)
	{
		fci = data;
	}

	/**
	 *  Gets the fileID attribute of the File object
	 * 
	 * @return   The fileID value
	 */
	public int getFileID()
	{
		return fileID;
	}

	/**
	 *  Gets the fCI attribute of the File object
	 * 
	 * @return   The fCI value
	 */
	public DataItem getFCI()
	{
		return fci;
	}

	/**
	 * Get this File's parent DedicatedFile.
	 * 
	 * @return the parent DedicatedFile
	 */
	public DedicatedFile getParentDF() throws DeniedOperationException
	{
		// Parents set through setParentItem are always DedicatedFiles. This returns null for a
		// File that has not been placed in a tree.
		return (DedicatedFile) getParentItem();
	}

	public void setParentItem(Group parent) throws DeniedOperationException
	{
		// Any other kind of Group is refused, which keeps files only under DedicatedFiles.
		if (parent instanceof DedicatedFile)
		{
			super.setParentItem(parent);
		} else
		{
			throw new DeniedOperationException();
		}
	}

	/**
	 * Get the FileSystem that this File belongs to.
	 * 
	 * @return the FileSystem.
	 * @see aspects.structure.Group#getParentItem
	 */
	public FileSystem getFileSystem()
	{
		// Walks up the parent chain until FileSystem.getFileSystem returns itself. A detached File
		// yields null.
		final DedicatedFile parent = getParentDF();
		if (parent != null)
			return parent.getFileSystem();
		return null;
	}

	/**
	 * Throws, rather than returning null, when the File has no FileSystem or that FileSystem has
	 * no current context.
	 */
	FileSystemContext getCurrentContext()
	{
		final FileSystem fileSystem = getFileSystem();
		if (fileSystem != null)
		{
			final FileSystemContext context = fileSystem.getCurrentContext();
			if (context != null)
				return context;
		}
		throw new IllegalStateException("No current context");
	}

	/**
	 * Same rule as getCurrentContext: throws when there is no FileSystem or no FileAccess on its
	 * stack.
	 */
	FileAccess getCurrentFileAccess()
	{
		final FileSystem fileSystem = getFileSystem();
		if (fileSystem != null)
		{
			final FileAccess access = fileSystem.getCurrentFileAccess();
			if (access != null)
				return access;
		}
		throw new IllegalStateException("No current access");
	}

	/**
	 *  Returns the file identifier of this File as a hex word.
	 * 
	 * @return   The file identifier text
	 */
	public String toString()
	{
		return "ID=" + HexStrings.toHexWord(fileID, 2);
	}

	/**
	 * Every command hook below answers SW_FUNC_NOT_SUPPORTED (0x6A81) by default. A subclass opts
	 * into a command by overriding its check and action methods. FileSystem calls these methods on
	 * the current file.
	 */
	void checkSelectImpl(int p1, int p2, int lc) throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	byte[] selectImpl(int p1, int p2, int lc, DataItem data)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void checkReadBinaryImpl(int sfi, int offset, int length)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	byte[] readBinaryImpl(int sfi, int offset, int length) throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void checkWriteBinaryImpl(int sfi, int offset, int length)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void writeBinaryImpl(int sfi, int offset, byte[] data)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void checkUpdateBinaryImpl(int sfi, int offset, int length)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void updateBinaryImpl(int sfi, int offset, byte[] data)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void checkEraseBinaryImpl(int sfi, int startOffset) throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void eraseBinaryImpl(int sfi, int startOffset, DataItem endOffset)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void checkReadRecordImpl(int sfi, int p1, int usage, int length)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	byte[] readRecordImpl(int sfi, int p1, int usage, int length)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void checkWriteRecordImpl(int sfi, int p1, int usage, int length)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void writeRecordImpl(int sfi, int p1, int usage, byte[] data)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void checkUpdateRecordImpl(int sfi, int p1, int usage, int length)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void updateRecordImpl(int sfi, int p1, int usage, byte[] data)
			throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void checkAppendRecordImpl(int sfi, int length) throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void appendRecordImpl(int sfi, byte[] data) throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void getDataImpl() throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	void putDataImpl() throws ISOException
	{
		throw new ISOException(ISO.SW_FUNC_NOT_SUPPORTED);
	}

	/**
	 * Checks with this File's SecurityPolicy whether the current Command may
	 * access this File.
	 * 
	 * @exception ISOException
	 *                as thrown by the SecurityPolicy
	 */
	public void checkSecurity() throws ISOException
	{
		// Uses the command on top of the current FileAccess's command stack. That command is null
		// when nothing has been pushed, so a policy must accept null.
		securityPolicy.checkSecurity(getCurrentFileAccess().getCurrentCommand());
	}

	/**
	 * Gets the current SecurityPolicy for this file.
	 */
	public SecurityPolicy getCurrentSecurityPolicy()
	{
		return securityPolicy;
	}

	/**
	 * Sets the SecurityPolicy of this File.<br>
	 * When <code>null</code> is given, the default (never throwing)
	 * NullSecurityPolicy is used.
	 */
	public void addSecurityPolicy(SecurityPolicy pol)
	{
		// Keeps securityPolicy non-null, so checkSecurity never needs a null test.
		if (pol != null)
		{
			securityPolicy = pol;
		} else
		{
			securityPolicy = new NullSecurityPolicy();
		}
	}

	/**
	 *  The NullSecurityPolicy does not set any restrictions on the access rights.
	 */
	private static class NullSecurityPolicy
			implements SecurityPolicy, Serializable
	{
		/**
		 * Deliberately empty: it never throws, so every command is allowed.
		 */
		public void checkSecurity(Command current)
		{
		}
	}

	/**
	 * Called on every selection of this file, so each selection starts with a fresh pointer.
	 * Subclasses may return their own kind of pointer.
	 */
	RecordPointer createRecordPointer()
	{
		return new RecordPointer();
	}
	
	protected boolean canSetProperty(PropertyType propertyType)
	{
		// The default image of a file is fixed by its type and cannot be changed as a property.
		return super.canSetProperty(propertyType)
			&& !(propertyType.equals(Item.DEFAULT_IMAGE));
	}
}
