/*
 * Matches every object, including null, by returning true without inspecting it.
 */
package com.cytador.utilities;

public class AnythingMatcher<T> implements ObjectMatcher<T>
{
    /* (non-Javadoc)
     * @see com.cytador.utilities.ObjectMatcher#isMatch(java.lang.Object)
     */
    @Override
    public boolean isMatch(T object)
    {
        return true;
    }
}
