package com.cytador.utilities;

/**
 * Creates an instance of the specified class name.
 * 
 * @param <T> The superclass that the created instance must extend.
 */
public class InstanceCreator<T>
{
	/**
	 * The name of the class that we wish to create an instance of.
	 */
	private final String className;
	
	/**
	 * The class loader to use to load the class.
	 */
	private ClassLoader classLoader;
	
	public InstanceCreator(String className)
	{
		// Defaults to the system loader. Call setClassLoader first if the class is visible only to
		// another loader.
		classLoader = ClassLoader.getSystemClassLoader();
		
		this.className = className;
	}
	
	public void setClassLoader(ClassLoader classLoader) 
	{
		this.classLoader = classLoader;
	}

	/**
	 * Returns an instance of the class or null if the class cannot be found
	 * or the instance cannot be created.
	 */
	@SuppressWarnings("unchecked")
	public T createInstance()
	{
		try
        {
			// Passing true runs the class's static initialisers during loading.
			Class objectClass = Class.forName(className, true, classLoader);
			// Needs an accessible no-argument constructor. The unchecked cast is not verified
			// here, so a class of the wrong type fails later at the caller.
			return (T) objectClass.newInstance();
        } 
		catch (ClassNotFoundException e)
        {
			// The class couldn't be found
			return null;
        }
		catch (Throwable t)
        {
			// Every failure other than ClassNotFoundException is logged. All failures give null.
			LoggerUtil.warn(InstanceCreator.class, "Error creating instance of " + className, t);

			return null;
        }
    }
}
