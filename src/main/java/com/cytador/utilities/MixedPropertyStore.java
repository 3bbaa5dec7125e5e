package com.cytador.utilities;

/**
 * An object that carries a {@link MixedKeyMap} of properties, which other code can read and add
 * to.
 */
public interface MixedPropertyStore
{
    /**
     * @return The properties of this object. Changes made to the returned map are changes to the
     * properties of this object.
     */
    MixedKeyMap getProperties();
}
