package aspects.applications.threeg.procedures;

import aspects.applications.threeg.procedures.files.File;

/**
 * Default implementation of {@link File}.
 * <br>
 * This is the abstract class from which the other 
 * file implementations extend. It holds the file identifier.
 *
 */
abstract class FileImpl implements File
{
	/**
	 * @param fileId
	 * 	The file identifier
	 */
	FileImpl(int fileId)
	{
		// The file ID is not checked here; callers supply whatever value they read.
		this.fileId = fileId;
	}
	
	/**
	 * Use if the file ID has not been read.
	 * In this case, a file ID will need to be set before
	 * the file is exposed to external users.
	 */
	FileImpl()
	{
	}
	
	/**
	 * @param fileId	
	 * 	The file identifier
	 * @see #getFileId()
	 */
	void setFileId(int fileId)
	{
		this.fileId = fileId;
	}

	/**
	 * @return
	 * 	The file identifier
	 */
	public int getFileId()
	{
		return fileId;
	}
	
	private int fileId;
}
