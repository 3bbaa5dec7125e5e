/*
 * Per-access selection state bound to one FileSystem: the current file, the current DedicatedFile
 * and a record pointer. setCurrentFile is the only place these are assigned; it checks ownership,
 * replaces the record pointer with one made by the new file, and tells listeners the new and old
 * file. reset notifies listeners first and then reselects the root. When a TagPointerManager is
 * given, a listener clears the manager's tag pointer for this context on each file change and
 * reset, and TagPointerAccessImpl exposes the manager for this context.
 */
package aspects.filesystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of a {@link aspects.filesystem.FileSystem} that changes
 * while processing commands: the current file, the current DedicatedFile and
 * the record pointer. Optionally it gives access to a TagPointer through a
 * TagPointerManager.
 */
public class FileSystemContext
	implements Serializable
{

	private DedicatedFile currentDedicatedFile = null;
	private File currentFile = null;
	private RecordPointer recordPointer;
	
	private FileSystem fileSystem;
	private List listeners = new ArrayList();
	private final TagPointerManager tagPointerManager;
	private TagPointerAccess tagPointerAccess = null;

	public FileSystemContext(
		FileSystem fileSystem,
		TagPointerManager tagPointerManager)
	{
		this.tagPointerManager = tagPointerManager;
		if (fileSystem == null)
		{
			throw new NullPointerException(
				"In FileSystemContext.FileSystemContext()");
		}
		this.fileSystem = fileSystem;
		if (tagPointerManager != null)
		{
			// Registered before the initial setCurrentFile, so that first selection already clears
			// the tag pointer.
			addFileAccessListener(
				new FileSystemContextListener()
		    	{
					/*
					 * (non-Javadoc)
					 * 
					 * @see
					 * aspects.filesystem.FileSystemContextListener#currentFileChanged
					 * (aspects.filesystem.File,aspects.filesystem.File)
					 */
					public void currentFileChanged(
						File newCurrentFile,
						File oldCurrentFile)
					{
						FileSystemContext.this.tagPointerManager.clearTagPointer(FileSystemContext.this);
					}

					/*
					 * (non-Javadoc)
					 * 
					 * @see
					 * aspects.filesystem.FileSystemContextListener#fileSystemReset()
					 */
					public void fileSystemReset()
					{
						FileSystemContext.this.tagPointerManager.clearTagPointer(FileSystemContext.this);
					}
				});
			// Stays null without a manager, so getTagPointerAccess returns null in that case.
			tagPointerAccess =
				new TagPointerAccessImpl(this, tagPointerManager);
		}
		setCurrentFile(this.fileSystem);
	}

	public FileSystemContext(FileSystem fileSystem)
	{
		this(fileSystem, null);
	}

	public File getCurrentFile()
	{
        return currentFile;
	}

	public DedicatedFile getCurrentDedicatedFile()
	{
		return currentDedicatedFile;
	}
	
	/**
	 * The record pointer is replaced on each call, even when the same file is selected again. An
	 * ElementaryFile makes its parent the current DF and a DedicatedFile becomes the current DF
	 * itself; any other File kind leaves the current DF unchanged.
	 */
	public void setCurrentFile(File file)
	{
		File oldCurrentFile = this.currentFile;
		
		checkFile(file);
		
		if (currentFile != null)
		{
            
		}
		
		currentFile = file;
		if (file instanceof ElementaryFile)
		{
			currentDedicatedFile = file.getParentDF();
		} else if (file instanceof DedicatedFile)
		{
			currentDedicatedFile = (DedicatedFile)file;
		}

		recordPointer = currentFile.createRecordPointer();
		
		fireSetCurrentFileEvent(currentFile, oldCurrentFile);
	}

	public void setCurrentDedicatedFile(DedicatedFile df)
	{
		setCurrentFile(df);
	}

	public RecordPointer getRecordPointer()
	{
		return recordPointer;
	}

	public TagPointerAccess getTagPointerAccess()
	{
		return tagPointerAccess;
	}


	/**
	 * Compares by identity. A file with no parent DedicatedFile reports no FileSystem and is
	 * rejected, while null passes this check.
	 */
	protected final void checkFile(File file)
	{
		if (file != null)
		{
			// if you break this line then it seems that a user defined File
			// was not created with the FileSystem as it's constructor
			// parameter.
			if (file.getFileSystem() != fileSystem)
				throw new IllegalArgumentException(
					"file is not owned by file system");
		}
	}

	public void reset()
	{
		// Listeners hear fileSystemReset before the root is selected, and then currentFileChanged
		// from that selection.
		fireResetEvent();
		setCurrentDedicatedFile(fileSystem);
	}

	public FileSystem getFileSystem()
	{
		return fileSystem;
	}

	/**
	 * Ignores null and duplicates; the fire methods call listeners in registration order.
	 */
	public void addFileAccessListener(FileSystemContextListener listener)
	{
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeFileAccessListener(FileSystemContextListener listener)
	{
		listeners.remove(listener);
	}

	protected void fireSetCurrentFileEvent(File newCurrentFile, File oldCurrentFile)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final FileSystemContextListener listener =
				(FileSystemContextListener) listeners.get(i);
			listener.currentFileChanged(newCurrentFile, oldCurrentFile);
		}
	}

	protected void fireResetEvent()
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final FileSystemContextListener listener =
				(FileSystemContextListener) listeners.get(i);
			listener.fileSystemReset();
		}
	}


	public String toString()
	{
		StringBuilder buff = new StringBuilder(20);
		buff.append("CurrentFile: ").append(currentFile).append("; ");
		buff.append("CurrentDF: ").append(currentDedicatedFile).append("; ");
		buff.append("Current Record: ").append(recordPointer);

		return buff.toString();
	}

	/**
	 * Static and holding the context explicitly, so each method passes that context to the
	 * manager.
	 */
	private static final class TagPointerAccessImpl
		implements TagPointerAccess
	{
		private final FileSystemContext context;
        private final TagPointerManager tagPointerManager;

		public TagPointerAccessImpl(
			FileSystemContext context,
			TagPointerManager tagPointerManager)
		{
			this.context = context;
            this.tagPointerManager = tagPointerManager;
		}

		/**
		 * {@inheritDoc}
		 */
		public TagPointer getTagPointer()
		{
			return tagPointerManager.getTagPointer(context);
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isAccessAllowed(File file, int tag)
		{
			return tagPointerManager.isAccessAllowed(context, file, tag);
		}

		/**
		 * {@inheritDoc}
		 */
		public void setTagPointer(TagPointer tagPointer) throws ISOException
		{
			tagPointerManager.setTagPointer(context, tagPointer);
		}

	}

}
