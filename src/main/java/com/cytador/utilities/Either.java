package com.cytador.utilities;

/**
 * Structure class that represents a variable that can contain one of two ordinary values of potentially any type, A and
 * B. This is similar to {@link java.util.Map.Entry} in that it is a two item tuple, but the semantics are different;
 * in {@link Either}, only either an A or a B value is present, not both.
 */
public final class Either<A,B> {

    /** Whether this structure has an A value */
    private final boolean hasA;

    /** The A value  */
    private final A a;

    /** Whether this structure has a B value */
    private final boolean hasB;

    /** The B value  */
    private final B b;

    private Either(boolean hasA, A a, boolean hasB, B b) {
        // Exactly one side must be present; the other side's value is always null.
        Preconditions.check(hasA ^ hasB, "Only one of hasA and hasB should be set ["+hasA+","+hasB+"]");

        this.hasA = hasA;
        this.a = a;
        this.hasB = hasB;
        this.b = b;
    }



    /**
     * Returns an Either holding an A value, with no B value
     * @param <A> the type of the A value
     * @param <B> the type of the B value
     * @param a the value of type A to contain
     * @return an Either containing the given A value, but no B value
     */
    public static final <A,B> Either<A,B> withA(A a){
        return new Either<>(true, a, false, null);
    }

    /**
     * Returns an Either holding a B value, with no A value
     * @param <A> the type of the A value
     * @param <B> the type of the B value
     * @param b the value of type B to contain
     * @return an Either containing the given B value, but no A value
     */
    public static final <A,B> Either<A,B> withB(B b){
        // A present value may itself be null, so hasA/hasB, not a null check, says which side is
        // set.
        return new Either<>(false, null, true, b);
    }

    /**
     * Returns whether this Either contains an A value
     * @return {@code true} if contains A, {@code false} if contains B
     */
    public boolean hasA(){
        return hasA;
    }

    /**
     * Returns the item stored in this Either as a A value, if present.
     * @return the item stored in this Either as a A value.
     * @throws IllegalStateException if called on an Either that stores a B value.
     */
    public A getA(){
        // Throws IllegalStateException when the B side is set.
        Preconditions.checkState(hasA, "A is not present");

        return a;
    }

    /**
     * Returns whether this Either contains a B value
     * @return {@code true} if contains B, {@code false} if contains A
     */
    public boolean hasB(){
        return hasB;
    }


    /**
     * Returns the item stored in this Either as a B value, if present.
     * @return the item stored in this Either as a B value.
     * @throws IllegalArgumentException if called on an Either that stores an A value.
     */
    public B getB(){
        // Uses check rather than checkState, so the exception type differs from getA, as its doc
        // states.
        Preconditions.check(hasB, "B is not present");

        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Either that = (Either) o;

        // Side flags are compared first, so withA(null) and withB(null) are not equal.
        if (hasA != that.hasA) return false;
        if (hasB != that.hasB) return false;
        if (a != null ? !a.equals(that.a) : that.a != null) return false;
        if (b != null ? !b.equals(that.b) : that.b != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = hasA ? 1 : 0;
        result = 31 * result + (a != null ? a.hashCode() : 0);
        result = 31 * result + (hasB ? 1 : 0);
        result = 31 * result + (b != null ? b.hashCode() : 0);
        return result;
    }

    @Override public String toString () {
        // E.g. withA(5) prints "Either[5,,<n/a>]" and withB(7) prints "Either[<n/a>,7]".
        return "Either["+(hasA ? a+",,<n/a>]" : "<n/a>,"+b)+"]";
    }

}
