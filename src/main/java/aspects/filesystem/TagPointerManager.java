package aspects.filesystem;

import com.cytador.utilities.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Each context holds at most one tag pointer, and no two contexts may point to the same tag of the
 * same file at the same time.
 */
public class TagPointerManager {
	
	/**
	 * Maps contexts to tag pointers
	 */
	private Map<FileSystemContext, TagPointer> pointers = new HashMap<>(4);

	/**
	 * Sets a tag pointer for a context
	 * @param context the context
	 * @param tagPointer the tag pointer
	 * @throws ISOException if another context already points to the same tag in the same file
	 */
	public void setTagPointer(FileSystemContext context, TagPointer tagPointer) throws ISOException {
		Preconditions.checkForNull("context", context);
		Preconditions.checkForNull("tagPointer", tagPointer);
		// The check runs before put, so a rejected call leaves the previous pointer of this
		// context unchanged.
		if(!isAccessAllowed(context, tagPointer.getFile(), tagPointer.getTag()))
			throw new ISOException(27013);
		pointers.put(context, tagPointer);
	}
	
	/**
	 * Clears the tag pointer for a context
	 * @param context the context of the pointer
	 */
	public void clearTagPointer(FileSystemContext context) {
		Preconditions.checkForNull("context", context);
		// Stores null instead of removing the key, so the context stays in the map;
		// isAccessAllowed skips null values so a cleared context blocks nothing.
		pointers.put(context, null);
	}
	
	/**
	 * Returns the tag pointer for an application
	 * @param context the context of the pointer
	 * @return the pointer or <code>null</code> if no pointer is set
	 */
	public TagPointer getTagPointer(FileSystemContext context) {
		return pointers.get(context);
	}
	
	/**
	 * Checks whether a context may use a tag of a file. A context may
	 * use the tag if no other context points to the same tag in that file.
	 * @param context the invoking context
	 * @param file the file containing the tag
	 * @param tag the tag
	 * @return true if the context may use the element
	 */
	public boolean isAccessAllowed(FileSystemContext context, File file, int tag) {
		// check if another context points to the tag in file
		for (Map.Entry<FileSystemContext, TagPointer> entry : pointers.entrySet()) {
			// ignore pointer of checked context
			if(entry.getKey() == context)
				continue;
			// Files are compared by identity, so two distinct File objects with equal content
			// count as different files.
			TagPointer tagPointer = entry.getValue();
			if(tagPointer != null 
					&& tagPointer.getFile() == file 
					&& tagPointer.getTag() == tag) {
				// another context uses the requested tag of the same file
				return false;
			}
		}
		// An empty map or a map holding only this context's pointer always allows access.
		return true;
	}	
	
	
}
