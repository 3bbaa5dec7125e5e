package com.cytador.utilities;

/**
 * A {@code Equivalencer} represents an equivalence relation between objects of two, possibly different, types. Unlike a
 * {@link java.util.Comparator}, which compares objects of a single type, an Equivalencer only decides whether two
 * objects are equivalent.
 */
public interface Equivalencer<S,T>{
    /**
     * The two arguments may be of different types, so the order matters.
     */
    boolean areEquivalent(S object1, T object2);
    boolean equals(Object obj);
}
