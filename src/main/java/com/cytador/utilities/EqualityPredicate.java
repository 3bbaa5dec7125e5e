package com.cytador.utilities;

/**
* A Predicate class that matches on equality. This checks whether the supplied object {@link #equals(Object) equals}
* the one supplied at construction, and thus uses its equality contract.
* @see Predicate
*/
public class EqualityPredicate<T> implements Predicate<T>
{

    private final T requiredObject;

    public EqualityPredicate(T requiredObject)
    {
        // Non-null is required so matches, equals and hashCode can call requiredObject directly.
        Preconditions.checkForNull("requiredObject", requiredObject);

        this.requiredObject = requiredObject;
    }

    @Override
    public boolean matches(T object)
    {
        // A null argument gives false when requiredObject's equals follows the usual contract.
        return requiredObject.equals(object);
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass()))
        {
            return false;
        }

        EqualityPredicate that = (EqualityPredicate) o;

        if ( ! requiredObject.equals(that.requiredObject))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        return requiredObject.hashCode();
    }

}
