package com.cytador.applications.gsm.filesystem;

import java.io.Serializable;

/**
 * The FileAccessControl class decides whether a given access level is granted.<br>
 */
public class FileAccessControl implements Serializable
{
	/**
	 * Indices 0, 1, 2 and 15 are fixed in allowed() and never read from this table; only 3 to 14
	 * can be set.
	 */
	private boolean[] allowed = new boolean[ 16 ];

	private ApplicationData gsmAppData;

/**
 * Constructs a new file access control class.<br>
 * 
 * @param gsmAppData The associated ApplicationData class.<br> */

	public FileAccessControl( ApplicationData gsmAppData )
	{
		this.gsmAppData = gsmAppData;
	}

/**
 * Is the specific access level allowed?<br>
 * 
 * @param level The access level to check.<br>
 * @return <CODE>TRUE</CODE> if the access conditions are satisfied.<br> */

	public boolean allowed( int level )
	{
		// Levels outside 0 to 15 fit no 4-bit access condition nibble and are rejected.
		if ( level < 0 || level >= 16 ) throw new IllegalArgumentException();

		if ( level == 0 )					return true;
		if ( level == 1 )					return gsmAppData.getCHV1().isAccessAllowed();
		if ( level == 2 )					return gsmAppData.getCHV2().isAccessAllowed();
		// Level 15 is always refused and cannot be changed by setLevel().
		if ( level == 15 )				return false;
		return allowed[ level ];
	}

/**
 * Sets the access control.<br>
 * 
 * @param level The access level to associate.<br>
 * @param state The state of the associated access level.<br> */

	 public void setLevel( int level, boolean state )
	 {
		 // Only levels 3 to 14 are configurable; 0, 1, 2 and 15 are decided elsewhere in
		 // allowed().
		 if ( level > 2 && level < 15 )
		 {
		 	allowed[ level ] = state;
		 }
		 else
		 	throw new IllegalArgumentException();
	 }
}
