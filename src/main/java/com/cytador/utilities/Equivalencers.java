package com.cytador.utilities;

import java.util.Comparator;

/**
 * A class containing several equivalencer implementations
 * @see Equivalencer
 */
public final class Equivalencers {

    /**
     * Stateless shared instances; the generic factory methods cast them to any type pair.
     */
    private static final Equivalencer<?, ?> IDENTITY_EQUIVALENCER = new Equivalencer<Object, Object>() {
        @Override public boolean areEquivalent (Object object1, Object object2) {
            return object1 == object2;
        }
    };

    private static final Equivalencer<?, ?> EQUALITY_NO_NULLS_EQUIVALENCER = new Equivalencer<Object, Object>() {
        @Override public boolean areEquivalent (Object object1, Object object2) {
            // Null on either side throws rather than returning false.
            Preconditions.checkForNull ("o1", object1);
            Preconditions.checkForNull("o2", object2);
            return object1.equals(object2);
        }
    };

    private static final Equivalencer<?, ?> EQUALITY_NULLS_EQUAL_EQUIVALENCER = new Equivalencer<Object, Object>() {
        @Override public boolean areEquivalent (Object object1, Object object2) {
            // Only the first argument is null-checked; a non-null first is asked equals on the
            // second.
            return (object1 != null)? object1.equals(object2) : object2 == null;
        }
    };

    private static final Equivalencer<?, ?> EQUALITY_NULLS_NOT_EQUAL_EQUIVALENCER = new Equivalencer<Object, Object>() {
        @Override public boolean areEquivalent (Object object1, Object object2) {
            // A null first argument is never equivalent, even to null.
            return (object1 != null) ? object1.equals(object2) : false;
        }
    };

    // Prevent instantiation
    private Equivalencers() {}

    /**
     * Returns an identity equivalencer - it will give a positive result to two objects that reference the same instance
     * @return an identity equivalencer
     */
    public static <S,T> Equivalencer<S,T> identity () {
        //noinspection unchecked
        return (Equivalencer<S, T>) IDENTITY_EQUIVALENCER;
    }

    /**
     * Returns an equality equivalencer that throws an exception if either passed object is null. A
     * positive result will be given if {@code object1.equals(object2)} returns {@code true}
     *
     * @return an equality equivalencer that considers two non-null objects the same if {@code object1.equals(object2)},
     * but throws an exception if either passed object is {@code null}.
     */
    public static <S, T> Equivalencer<S, T> equalityNoNulls() {
        //noinspection unchecked
        return (Equivalencer<S,T>) EQUALITY_NO_NULLS_EQUIVALENCER;
    }

    /**
     * Returns an equality equivalencer that will return a positive result if the object passed as the <strong>first</strong> object is not null and {@code equals()} the second object, or if the first object is null and the second object is also null.
     * @return an equality equivalencer that considers two nulls to be equal
     */
    public static <S, T> Equivalencer<S, T> equalityNullsEqual () {
        //noinspection unchecked
        return (Equivalencer<S,T>) EQUALITY_NULLS_EQUAL_EQUIVALENCER;
    }

    /**
     * Returns an equality equivalencer that will return a positive result if the object passed as the <strong>first</strong> object is not null and {@code equals()} the second object. If the first object is null, this will always return a negative result (ie {@code false}), even if the second object is also null.
     * @return an equality equivalencer that only considers two objects equivalent if the first is non-null and equal to the second
     */
    public static <S, T> Equivalencer<S, T> equalityNullsNotEqual () {
        //noinspection unchecked
        return (Equivalencer<S,T>) EQUALITY_NULLS_NOT_EQUAL_EQUIVALENCER;
    }

    /**
     * Returns an equivalencer that will delegate to the given {@code comparator} to work out equivalence. A positive result will be given if the {@code comparator} returns a {@code compare()} result of 0 for the given input, and {@code false} otherwise.
     * @param comparator the comparator to check against
     * @return an equivalencer to represent the equivalence defined by the given comparator
     */
    public static <T extends Comparable<?>> Equivalencer<T, T> byComparator (final Comparator<? super T> comparator) {
        Preconditions.checkForNull ("comparator", comparator);

        return new Equivalencer<T, T>() {
            @Override public boolean areEquivalent (T object1, T object2) {
                // Nulls go straight to the comparator; its null handling decides.
                return comparator.compare(object1, object2) == 0;
            }
        };
    }

}
