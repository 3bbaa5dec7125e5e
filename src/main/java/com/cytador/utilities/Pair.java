package com.cytador.utilities;

import java.util.Objects;

/**
 * Immutable two item tuple holding a first value of type A and a second value of type B. Either
 * value may be null.
 *
 * @see Either
 */
public final class Pair<A,B> {

    /** The first value */
    private final A first;

    /** The second value */
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Creates a pair, letting the compiler infer the value types.
     */
    public static <A,B> Pair<A,B> pair(A first, B second) {
        return new Pair<>(first, second);
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Generic types are erased at run time, so a Pair<String,Integer> and a
        // Pair<Object,Object> holding equal values are equal.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?,?> that = (Pair<?,?>) o;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second);
    }

    @Override
    public int hashCode() {
        // Objects.hash counts a null value as 0, so hashing agrees with the null-safe equals
        // above.
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
