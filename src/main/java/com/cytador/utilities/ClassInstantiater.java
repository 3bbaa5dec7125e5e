/*
 * Loads classes by name or from class files and creates instances through their public no-argument
 * constructor, after checking that each loaded class is a concrete subtype of superClass. A load
 * without a caller-supplied loader builds a new FileClassLoader each time and adds the
 * userClassPath files to it. Each loading or instantiation failure becomes a
 * ClassInstantiationException whose ClassInstantiationError names the step that failed.
 */
package com.cytador.utilities;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

public class ClassInstantiater<T>
{
	private final Class<T> superClass;
	/**
	 * Defaults to an empty list so createClassLoader has a list to add before setUserClassPath is
	 * called; a new list only affects loaders built afterwards.
	 */
	private List<File> userClassPath = Collections.emptyList();

	public ClassInstantiater( Class<T> superClass )
	{
		Preconditions.checkForNull( "superClass", superClass );
		this.superClass = superClass;
	}

	public void setUserClassPath( List<File> userClassPath )
	{
		this.userClassPath = userClassPath;
	}

	/**
	 * Called for every load that has no loader given, so each such load gets its own loader.
	 */
	private FileClassLoader createClassLoader()
	{
		FileClassLoader fileClassLoader = FileClassLoader.createStandardFileClassLoader();
		fileClassLoader.addFiles( userClassPath );
		return fileClassLoader;
	}

	public Class<?> getClassFromFile( File classFile ) throws ClassNotFoundException, IOException, LinkageError
	{
		return getClassFromFile( classFile, null );
	}

	/**
	 * A non-null loader lets callers load several files through one loader, while null makes a
	 * fresh loader from userClassPath; the file is passed by its absolute path.
	 */
	public Class<?> getClassFromFile( File classFile, FileClassLoader fileClassLoader ) throws ClassNotFoundException, IOException, LinkageError
	{
		Preconditions.checkForNull( "classFile", classFile );
		FileClassLoader classLoader;
		if ( fileClassLoader == null )
		{
			classLoader = createClassLoader();
		}
		else
		{
			classLoader = fileClassLoader;
		}

		return classLoader.loadClassFromFile( classFile.getAbsolutePath() );
	}

	public T createInstanceFromClassName( String className ) throws ClassInstantiationException
	{
		return createInstanceFromClassName( className, null );
	}

	public T createInstanceFromClassName( String className, ClassLoader classLoader ) throws ClassInstantiationException
	{
		Class<?> loadedClass;

		try
		{
			if ( classLoader != null )
			{
				// Initialize is true, so static initializers run here; an error they throw is
				// caught below as a Throwable and reported as UNABLE_TO_LOAD_CLASS_UNKNOWN_ERROR.
				loadedClass = Class.forName( className, true, classLoader );
			}
			else
			{
				loadedClass = Class.forName( className, true, createClassLoader() );
			}
		}
		catch ( ClassNotFoundException e )
		{
			// Only a missing class maps to UNABLE_TO_LOAD_CLASS; the broad catch below covers
			// every other failure.
			throw new ClassInstantiationException( e, ClassInstantiationError.UNABLE_TO_LOAD_CLASS, className );
		}
		catch ( Throwable t )
		{
			throw new ClassInstantiationException( t, ClassInstantiationError.UNABLE_TO_LOAD_CLASS_UNKNOWN_ERROR, className );
		}

		return instantiateClass( loadedClass );
	}

	public T createInstanceFromFile( File classFile ) throws ClassInstantiationException
	{
		return createInstanceFromFile( classFile, null );
	}

	public T createInstanceFromFile( File classFile, FileClassLoader fileClassLoader ) throws ClassInstantiationException
	{
		Preconditions.checkForNull( "classFile", classFile );
		final Class<?> loadedClass;
		try
		{
			loadedClass = getClassFromFile( classFile, fileClassLoader );
			// A ClassInstantiationException from instantiateClass passes to the caller unchanged,
			// while the catches below wrap load failures and tag them with the file's absolute
			// path.
			return instantiateClass( loadedClass );
		}
		catch ( ClassNotFoundException e )
		{
			throw new ClassInstantiationException( e, ClassInstantiationError.UNABLE_TO_LOAD_CLASS, classFile.getAbsolutePath() );
		}
		catch ( IOException e )
		{
			throw new ClassInstantiationException( e, ClassInstantiationError.IO_EXCEPTION, classFile.getAbsolutePath() );
		}
		catch ( LinkageError e )
		{
			throw new ClassInstantiationException( e, ClassInstantiationError.UNABLE_TO_LOAD_CLASS_UNKNOWN_ERROR, classFile.getAbsolutePath() );
		}
	}

	/**
	 * The checks run in a fixed order, so a class failing several reports the first; superClass
	 * itself, when it is an interface, passes the assignability test and is rejected as
	 * CLASS_IS_INTERFACE.
	 */
	private T instantiateClass( Class<?> loadedClass ) throws ClassInstantiationException
	{
		if ( !superClass.isAssignableFrom( loadedClass ) )
		{
			throw new ClassInstantiationException( ClassInstantiationError.CLASS_DOESNT_EXTEND_SUPERCLASS, loadedClass.getName() );
		}

		if ( loadedClass.isInterface() )
		{
			throw new ClassInstantiationException( ClassInstantiationError.CLASS_IS_INTERFACE, loadedClass.getName() );
		}

		if ( Modifier.isAbstract( loadedClass.getModifiers() ) )
		{
			throw new ClassInstantiationException( ClassInstantiationError.CLASS_IS_ABSTRACT, loadedClass.getName() );
		}

		Constructor<? extends T> nullaryConstructor;
		try
		{
			// This unchecked cast is backed by the isAssignableFrom test above; getConstructor
			// finds only a public constructor with no parameters, so a private or parameterised
			// one gives NoSuchMethodException.
			Class<? extends T> tSubclass = (Class<? extends T>)loadedClass;
			nullaryConstructor = tSubclass.getConstructor();
		}
		catch ( NoSuchMethodException e )
		{
			throw new ClassInstantiationException( ClassInstantiationError.CLASS_DOESNT_CONTAIN_PUBLIC_NO_ARG_CONSTRUCTOR, loadedClass.getName() );
		}
		catch ( Throwable t )
		{
			throw new ClassInstantiationException( t, ClassInstantiationError.UNABLE_TO_LOAD_CLASS_UNKNOWN_ERROR, loadedClass.getName() );
		}

		try
		{
			return nullaryConstructor.newInstance();
		}
		catch ( InstantiationException e )
		{
			throw new ClassInstantiationException( e, ClassInstantiationError.UNABLE_TO_INSTANTIATE_CLASS_UNKNOWN, loadedClass.getName() );
		}
		catch ( IllegalAccessException e )
		{
			// Access failures are reported under the same error as a missing public no-argument
			// constructor.
			throw new ClassInstantiationException( e, ClassInstantiationError.CLASS_DOESNT_CONTAIN_PUBLIC_NO_ARG_CONSTRUCTOR, loadedClass.getName() );
		}
		catch ( InvocationTargetException e )
		{
			// Unwraps the reflection wrapper so the cause is the exception the constructor itself
			// threw.
			throw new ClassInstantiationException( e.getCause(), ClassInstantiationError.INSTANTIATION_THREW_EXCEPTION, loadedClass.getName() );
		}
		catch ( Throwable t )
		{
			throw new ClassInstantiationException( t, ClassInstantiationError.UNABLE_TO_LOAD_CLASS_UNKNOWN_ERROR, loadedClass.getName() );
		}
	}

	/**
	 * Exception thrown when a class cannot be loaded or instantiated.
	 *
	 */
	public static class ClassInstantiationException extends Exception
	{
		private final ClassInstantiationError error;

		public ClassInstantiationException( Throwable cause, ClassInstantiationError error, String classIdentifier )
		{
			// The message is the enum constant's name, then ": " and the identifier, e.g.
			// "CLASS_IS_ABSTRACT: some.pkg.Widget"; the explanation text is not included.
			super( error.toString() + ": " + classIdentifier, cause );
			Preconditions.checkForNull( "error", error );
			this.error = error;
		}

		public ClassInstantiationException( ClassInstantiationError error, String classIdentifier )
		{
			super( error.toString() + ": " + classIdentifier );
			this.error = error;
		}

		public ClassInstantiationError getError()
		{
			return error;
		}
	}

	/**
	 * The reasons a class could not be loaded or instantiated.
	 *
	 */
	public enum ClassInstantiationError
	{
		IO_EXCEPTION( "The class could not be loaded because an I/O error occurred." ),
		UNABLE_TO_LOAD_CLASS( "The class could not be found in the classpath." ),
		UNABLE_TO_LOAD_CLASS_UNKNOWN_ERROR( "The class could not be loaded because an unknown error occurred." ),
		CLASS_DOESNT_EXTEND_SUPERCLASS( "The class does not extend the required super class." ),
		CLASS_IS_INTERFACE( "The class is an interface and cannot be instantiated." ),
		CLASS_IS_ABSTRACT( "The class is abstract and cannot be instantiated." ),
		CLASS_DOESNT_CONTAIN_PUBLIC_NO_ARG_CONSTRUCTOR( "The class does not have a public constructor with no arguments." ),
		INSTANTIATION_THREW_EXCEPTION( "An exception was thrown by the class constructor." ),
		UNABLE_TO_INSTANTIATE_CLASS_UNKNOWN( "The class could not be loaded for an unknown reason." );

		/**
		 * Readable text for each reason, available through getExplanation.
		 */
		private final String explanation;

		ClassInstantiationError( String explanation )
		{
			this.explanation = explanation;
		}

		public String getExplanation()
		{
			return explanation;
		}
	}
}
