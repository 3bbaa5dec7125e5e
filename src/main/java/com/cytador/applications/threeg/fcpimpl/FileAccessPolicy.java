/*
 * Access checks for files: canSelect covers a file under its parent DF, canAccess the file alone,
 * both declared to throw ISOException.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.filesystem.DedicatedFile;
import aspects.filesystem.ElementaryFile;
import aspects.filesystem.ISOException;

public interface FileAccessPolicy {

	public void canSelect(DedicatedFile parent, ElementaryFile file) throws ISOException;
	
	public void canAccess(ElementaryFile file) throws ISOException;
	
}
