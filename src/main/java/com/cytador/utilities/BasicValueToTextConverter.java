/*
 * Converts a value to text by calling its toString, so a null value raises NullPointerException.
 */
package com.cytador.utilities;

public class BasicValueToTextConverter<T> implements ValueToTextConverter<T>
{
    /* (non-Javadoc)
     * @see com.cytador.utilities.ValueToTextConverter#convert(java.lang.Object)
     */
    @Override
    public String convert(T object)
    {
        return object.toString();
    }
}
