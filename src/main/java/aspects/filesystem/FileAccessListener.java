package aspects.filesystem;

/**
 * This is the interface for listening to global events within a FileAccess
 * during Command execution. This allows notifying objects other than the active
 * commands or FileAccess objects about the state of the ongoing Command process.
 */
public interface FileAccessListener
{
	/**
	 * Called when a record of a cyclic file is updated during command execution.
	 */
	public void updateRecordOnCyclicFile(CyclicFile cyclicFile);
}
