package com.cytador.utilities;

/**
 * A implementation of an ObjectProvider that constructs the object and returns
 * the same reference each time it is called.
 *
 */
public abstract class CachingObjectProvider<T> implements ObjectProvider<T>
{
	private boolean created = false;
	private T object = null;

    protected abstract T createObject();

    @Override
    public T getObject()
    {
    	// The separate flag means a null result from createObject is cached too, and createObject
    	// is never called again.
    	if ( !created )
    	{
    		// The flag is not synchronized, so concurrent first calls may each call createObject.
    		created = true;
    		object = createObject();
    	}
        return object;
    }

}
