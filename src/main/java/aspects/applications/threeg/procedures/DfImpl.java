package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.DfFcpTemplate;
import aspects.applications.threeg.procedures.files.Df;
import aspects.applications.threeg.procedures.files.File;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of a Dedicated File (DF).
 */
class DfImpl extends FileImpl implements Df
{
	/**
	 * The files contained within this DF.
	 */
	private List	files = new ArrayList();
	/**
	 * The name of the DF.
	 */
	private byte[]	dfName;
	/**
	 * The file-control parameter for this DF.
	 */
	private DfFcpTemplate		fcp;
	
	/**
	 * Constructor.
	 * @param fileId the file ID of this DF.
	 * @param fcp the file-control parameter for this DF.
	 */
	DfImpl(int fileId, DfFcpTemplate fcp)
	{
		super(fileId);
		this.fcp = fcp;
	}
	
	/**
	 * Constructor for child classes.
	 */
	DfImpl(DfFcpTemplate fcp)
	{
		// Leaves the file ID at whatever FileImpl's no-argument constructor sets.
		this.fcp = fcp;
	}
	
	
	/**
	 * Add a child file to this DF.
	 * @param childFile the file to add.
	 */
	void addFile(File childFile)
	{
		// Files keep the order they were added in; getFile(index) relies on it.
		files.add(childFile);
	}
	/**
	 * Set the name of this DF.
	 * Not all DFs will have names.
	 * @param dfName the name.
	 */
	void setDfName(byte[] dfName)
	{
		this.dfName = dfName;
	}
	
	/**
	 * Get the name of this DF.
	 * @return the DF's name or <code>null</code> if the DF has no name.
	 */
	@Override
	public byte[] getDfName()
	{
		return dfName;
	}
	
	/**
	 * Retrieve the file-control parameters for this DF.
	 */
	@Override
	public DfFcpTemplate getFcp()
	{
		return fcp;
	}
	
	/**
	 * Determine how many files are in this DF.
	 * @return the number of files in this DF.
	 */
	@Override
	public int getFileCount()
	{
		return files.size();
	}
	
	/**
	 * Obtain a file based on the order that it was added.
	 * @return the <code>index</code>th file in this DF.
	 * @exception IndexOutOfBoundsException if not enough files.
	 */
	@Override
	public File getFile(int index)
	{
		return (File)files.get(index);
	}

	/**
	 * Obtain a file based on the file ID.
	 * @return the file with the given file ID or <code>null</code>
	 * if there is no such file.
	 */
	@Override
	public File getFileByFileId(int fileId)
	{
		// A linear search that returns the first match when two files share a file ID.
		for (int i = 0; i < files.size(); i++)
		{
			File file = getFile(i);
			if (file.getFileId() == fileId)
				return file;
		}
		return null;
	}
}
