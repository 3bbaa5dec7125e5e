/*
 * Exposes card file operations (select, read binary, write record and append record), each with a
 * matching check method, on top of FileAccess. Every public method wraps its work in a local
 * CodeBlock. The block's execute first calls getFileSystem().checkSecurity() and then passes its
 * arguments to the file system method of the same name. The block goes to executeBlock with a null
 * first argument, and what execute returns becomes the call's result. The check methods run the
 * same security step but call only the validating file system method, so a command can be vetted
 * before it is performed.
 */
package aspects.filesystem;

import aspects.structure.data.DataItem;

public class ISOFileAccess extends FileAccess {

  public ISOFileAccess
      (FileSystem fileSystem, Object appletID, FileSystemContext context) {
    // The file system and applet identifier arguments are not kept here; only the context goes to
    // FileAccess, and getFileSystem() supplies the target inside each block.
    super(context);
  }

  public void checkSelect(final int p1Value, final int p2Value, final int lc)
      throws ISOException {
    // Local classes can only read parameters that are final or effectively final, which is why
    // every parameter of these methods is declared final.
    class CheckSelectCodeBlock implements CodeBlock {
      public Object execute() throws ISOException {
        getFileSystem().checkSecurity();
        getFileSystem().checkSelect(p1Value, p2Value, lc);
        return null;
      }
    }

    executeBlock(null, new CheckSelectCodeBlock());
  }

  public byte[] select
      (final int p1Value, final int p2Value, final int lc, final DataItem data)
      throws ISOException {
    class SelectCodeBlock implements CodeBlock {
      public Object execute() throws ISOException {
        getFileSystem().checkSecurity();
        // The FCI bytes from the file system pass back unchanged as the block's result and are
        // cast to byte[] by the caller below.
        byte[] fci = getFileSystem().select(p1Value, p2Value, lc, data);
        return fci;
      }
    }

    Object returnValue = executeBlock(null, new SelectCodeBlock());
    return (byte[]) returnValue;
  }

  public void checkReadBinary(final int sfi, final int offset, final int length)
      throws ISOException {
    class CheckReadBinaryCodeBlock implements CodeBlock {
      public Object execute() throws ISOException {
        getFileSystem().checkSecurity();
        getFileSystem().checkReadBinary(sfi, offset, length);
        return null;
      }
    }

    // Only the read preconditions are validated here; nothing is read and no data is returned.
    executeBlock(null, new CheckReadBinaryCodeBlock());
  }

  public byte[] readBinary(final int sfi, final int offset, final int length)
      throws ISOException, SecurityException {
    class ReadBinaryCodeBlock implements CodeBlock {
      public Object execute() throws ISOException {
        getFileSystem().checkSecurity();
        byte[] data = getFileSystem().readBinary(sfi, offset, length);
        return data;
      }
    }

    // The cast relies on the block returning the byte array produced by readBinary.
    Object returnValue = executeBlock(null, new ReadBinaryCodeBlock());
    return (byte[]) returnValue;
  }

  public void checkWriteRecord
      (final int sfi, final int recordNumber, final int usage, final int length)
      throws ISOException {
    class CheckWriteRecordCodeBlock implements CodeBlock {
      public Object execute() throws ISOException {
        getFileSystem().checkSecurity();
        getFileSystem().checkWriteRecord(sfi, recordNumber, usage, length);
        return null;
      }
    }

    executeBlock(null, new CheckWriteRecordCodeBlock());
  }

  public byte[] writeRecord
      (final int sfi, final int recordNumber, final int usage, final byte[] data)
      throws ISOException, SecurityException {
    class WriteRecordCodeBlock implements CodeBlock {
      public Object execute() throws ISOException {
        getFileSystem().checkSecurity();
        getFileSystem().writeRecord(sfi, recordNumber, usage, data);
        return null;
      }
    }

    Object returnValue = executeBlock(null, new WriteRecordCodeBlock());
    return (byte[]) returnValue;
  }

  public void checkAppendRecord(final int sfi, final int length)
      throws ISOException {
    class CheckAppendRecordCodeBlock implements CodeBlock {
      public Object execute() throws ISOException {
        getFileSystem().checkSecurity();
        getFileSystem().checkAppendRecord(sfi, length);
        return null;
      }
    }

    // Only the append preconditions are checked; appendRecord below performs the actual append.
    executeBlock(null, new CheckAppendRecordCodeBlock());
  }

  public void appendRecord(final int sfi, final byte[] data)
      throws ISOException {
    class CheckWriteRecordCodeBlock implements CodeBlock {
      public Object execute() throws ISOException {
        getFileSystem().checkSecurity();
        getFileSystem().appendRecord(sfi, data);
        return null;
      }
    }

    executeBlock(null, new CheckWriteRecordCodeBlock());
  }

}
