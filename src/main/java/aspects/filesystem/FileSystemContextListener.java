package aspects.filesystem;

/**
 * Listener notified when the current file of a FileSystemContext changes or
 * when the context is reset.
 */
public interface FileSystemContextListener
{
	/**
	 * newCurrentFile is the file just selected. oldCurrentFile is null on the first selection.
	 */
	public void currentFileChanged(File newCurrentFile, File oldCurrentFile);

	public void fileSystemReset();
}
