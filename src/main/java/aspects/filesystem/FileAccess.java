/*
 * Keeps a stack of Commands for one FileSystemContext and, while a command runs, sits on its
 * FileSystem's stack of FileAccess objects, so File.checkSecurity sees this access and its
 * context. push and pop change both stacks together, and executeBlock runs a CodeBlock inside that
 * push. Registered listeners are told about record updates on cyclic files.
 */
package aspects.filesystem;

import aspects.simulation.Command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class FileAccess
	implements Serializable
{
	private Object appletID;
	private FileSystemContext context;
	private Stack commands = new Stack();
	private List listeners = new ArrayList();

	public FileAccess(FileSystemContext context)
	{
		this.context = context;
	}

	public void reset()
	{
		context.reset();
	}
	protected FileSystemContext getContext()
	{
		return context;
	}
	protected void setFileContext(FileSystemContext context)
	{
		this.context = context;
	}

	/**
	 * Pushes onto the command stack only; unlike push, the FileSystem's access stack is left as it
	 * is.
	 */
	void setCurrentCommand(Command command)
	{
		if (command == null)
		{
			throw new IllegalArgumentException("null command");
		} else
		{
			commands.push(command);
		}
	}

	/**
	 * The finally step takes this access off the FileSystem's stack even when the block throws, so
	 * a failing block does not leave it current.
	 */
	protected final Object executeBlock(Command command, CodeBlock block)
			throws ISOException
	{
		try
		{
			push(command);
			return block.execute();
		} finally
		{
			context.getFileSystem().popFileAccess();
		}
	}

	protected FileSystem getFileSystem()
	{
		return context.getFileSystem();
	}
	
	public void push(Command command)
	{
		if (command == null)
		{
			throw new IllegalArgumentException("null command");
		} else
		{
			commands.push(command);
			context.getFileSystem().pushFileAccess(this);
		}
	}

	/**
	 * Throws IllegalStateException when no command is pushed, before the FileSystem stack is
	 * touched.
	 */
	public void pop()
	{
		if (commands.isEmpty())
		{
			throw new IllegalStateException();
		} else
		{
			commands.pop();
			context.getFileSystem().popFileAccess();
		}
	}

	/**
	 * Returns the most recently pushed command, or null when none is pushed; File.checkSecurity
	 * hands this value to the SecurityPolicy.
	 */
	protected Command getCurrentCommand()
	{
		if (commands.isEmpty())
		{
			return null;
		} else
		{
			return (Command) commands.peek();
		}
	}

	public void addFileAccessListener(FileAccessListener listener)
	{
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeFileAccessListener(FileAccessListener listener)
	{
		listeners.remove(listener);
	}

	protected void fireUpdateCyclicFileRecord(CyclicFile currentFile, DedicatedFile currentDf)
	{
		for (int i=0; i < listeners.size(); i++)
		{
			final FileAccessListener listener = (FileAccessListener) listeners.get(i);
			listener.updateRecordOnCyclicFile(currentFile);
		}
	}

	public interface CodeBlock
	{
		public Object execute() throws ISOException;
	}
}
