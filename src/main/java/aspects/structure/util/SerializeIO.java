package aspects.structure.util;

import com.cytador.utilities.LoggerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Provides serialization without any exceptions. Macines can be
 * externalized (stored to files) and internalized (created from such files).
 * this class can be used for unzipping/zipping files. It uses Java's
 * {@link ObjectOutputStream} class.
 * <p>
 * There are instances of this class prepared, and is recomended to use them instead
 * of creating new ones. Use the <code>DEFAULT</code> instance if you don't want
 * to use any compression/decompression, or the <code>ZIP</code> instance otherwise.
 * <p>
 * The <code>SerializeIO</code> class is thread safe, that is, instances can be shared
 * among threads.
 * <p>
 * After externalization/internalization (if some error occured), SerializeIO can notify
 * of the error condition through a Logger. Logging settings determines what is actually
 * logged.
 * <p>
 * All the methods possibly return <code>null</code> if error occured during the process,
 * thus, do NPE (Null Pointer Exception) checking before manipulation with the returned object.
 */
public class SerializeIO {

	/** Default constant for non-zipped files. */
	public static final SerializeIO DEFAULT = new SerializeIO();
	/** Default constant for zipped files. */
	public static final SerializeIO ZIP = new SerializeIO(true);
	
	/* value from -1 to 9. Nonzero values make zipping. */
	private int level;

    /**
     * Creates interface streams for non-zipped files.
     */
    public SerializeIO() {
    	this(false);
    }
    /**
     * Creates interface for macines with specified archiving needs.
     * @param compressionRequired <code>true</code> if the created files should be zipped
     * with the default compression level, <code>false</code> otherwise.
     */
    public SerializeIO(boolean compressionRequired) {
		// -1 selects the Deflater's default level and 0 turns compression off.
		this(compressionRequired ? -1 : 0);
    }
    /**
     * Creates interface for macines with specified compression level.
     * @param level value between 0 and 9 inclusive, where 0 means no compression and
     * nonzero values make zipping, or -1, which means some default trade-off.
     */
    public SerializeIO(int level) {
    	// Accepted levels are -1 through 9; everything else is rejected here instead of failing
    	// later in the Deflater.
    	if (level >= 0 && level <= 9 || level == -1) {
            this.level = level;
    	}
    	else {
    		throw new IllegalArgumentException("invalid compression level");
    	}
    }

    /**
     * Creates the machine from the <code>filePath</code> string. If deserialization
     * error occured, it logs this event. <code>null</code>
     * is returend if error occured.
     * @see LoggerUtil
     */
    public Serializable deserialize(String filePath) {
    	File source = new File(filePath);
    	return deserialize(source);
    }

    /**
     * Creates the macine from the <code>source</code> file. If deserialization
     * error occured, it logs this event.
     * @see LoggerUtil
     */
    public Serializable deserialize(File source) {
		// Try to deserialize the source file with the configured compression, then
		// with the other setting, if first fails.
    	boolean compress = level != 0;
		// Only an I/O failure causes a retry with the other mode, so a compressed file read
		// through DEFAULT is still loaded. A missing file fails both times and returns null.
		try {
			return readFromFile(source, compress);
		}
		catch (IOException e) {
			LoggerUtil.log(this, Level.WARNING, "Deserialization failed because of an I/O error.", e);
			try {
				compress = !compress; // try the other posibility
				return readFromFile(source, compress);
			}
			catch (IOException i) {
				LoggerUtil.log(this, Level.SEVERE, "Deserialization failed because of an I/O error.", i);
				return null;
			}
		}
    }

	private Serializable readFromFile(File source, boolean zip) throws IOException {
		ObjectInputStream objIn = null;
		// The file is opened before the object stream, so the object stream's header is read
		// through the inflater when zip is set.
		FileInputStream fileIn = new FileInputStream(source);
		InputStream filter = fileIn;
		if (zip) {
   			Inflater inflater = new Inflater();
   			filter = new InflaterInputStream(fileIn, inflater);
		}
		try {
			objIn = new ObjectInputStream(filter);
		}
		catch (IOException e) {
			// The object stream does not exist yet, so the file has to be closed here before the
			// error is rethrown.
			fileIn.close();
			throw e;
		}
		try {
			return (Serializable) objIn.readObject();
		}
		catch (ClassNotFoundException c) {
			// An unknown class is logged and gives null without a retry in the other mode.
			LoggerUtil.log(this, Level.SEVERE, "Deserialization failed because a serialized object corresponded to an unknown class.", c);
			return null;
		}
		finally {  // close the stream, don't inform about error
			// Closing the object stream also closes the inflater and the file under it.
			try {	objIn.close(); }
			catch (IOException e) {}
		}
	}

	/**
	 * @param filePath file path.
	 */
    public boolean serialize(String filePath, Serializable object) {
    	File destination = new File(filePath);
		return serialize(destination, object);
    }
    
    public boolean serialize(File destination, Serializable object) {
    	ObjectOutputStream objOut = null;
        try {
			FileOutputStream fileOut = new FileOutputStream(destination);
			OutputStream filter = fileOut;
			// Any nonzero level, including -1, writes deflated data.
			if (level != 0) {
	   			Deflater deflater = new Deflater();
  				deflater.setLevel(level);
	   			filter = new DeflaterOutputStream(fileOut, deflater);
			}
			objOut = new ObjectOutputStream(filter);
            objOut.writeObject(object);
	    	return true;
        }
        catch (Exception e) {
   			LoggerUtil.log(this, Level.SEVERE, "Serialization failed.", e);
       		return false;
        }
        finally {
        	if (objOut != null) {
        		try {
        			// Closing finishes the deflated stream; without it a compressed file is left
        			// incomplete.
        			objOut.close();
        		}
        		catch (IOException e) {
        			LoggerUtil.log(this, Level.SEVERE, "Failed to close output stream.", e);
        		}
        	}
        }
	        
    }
  
}
