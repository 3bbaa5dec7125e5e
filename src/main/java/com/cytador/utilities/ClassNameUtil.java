/*
 * Strips the package prefix from a class name by keeping everything after the last dot.
 */
package com.cytador.utilities;

/** Utility class for generating the simple class name.
 * 
 */
public class ClassNameUtil
{
	public static String getUnqualifiedClassName( Class clazz )
	{
		Preconditions.checkForNull( "clazz", clazz );
		String name = clazz.getName();
		return getUnqualifiedClassName( name );
	}

	public static String getUnqualifiedClassName( String fullyQualifiedClassName )
	{
		Preconditions.checkForNull( "fullyQualifiedClassName", fullyQualifiedClassName );
		// For example java.util.Map$Entry gives Map$Entry, since nested classes keep their $
		// suffix; a name with no dot comes back unchanged.
		int index = fullyQualifiedClassName.lastIndexOf( "." );
		if ( index != -1 )
		{
			return fullyQualifiedClassName.substring( index + 1 );
		}
		else
		{
			return fullyQualifiedClassName;
		}
	}
}
