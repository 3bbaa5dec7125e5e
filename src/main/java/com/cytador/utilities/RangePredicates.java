package com.cytador.utilities;

/**
 * Predicates for testing integers against limits and ranges.
 */
public final class RangePredicates {
    
    /**
     * Gets a predicate that will test whether an integer is less than or equal to the given limit.
     * @param maxInclusive the maximum allowed (inclusive)
     * @return the predicate
     */
    public static Predicate<Integer> lessThanOrEqualTo(int maxInclusive) {
        // The limit is captured when the predicate is created; matching a null Integer throws on
        // unboxing.
        return new Predicate<Integer>() {
            @Override
            public boolean matches(Integer integer) {
                return integer <= maxInclusive;
            }
        };
    }

    /**
     * Gets a predicate that will test whether an integer is less than the given limit.
     * @param maxExclusive the maximum allowed (exclusive)
     * @return the predicate
     */
    public static Predicate<Integer> lessThan(int maxExclusive) {
        return new Predicate<Integer>() {
            @Override
            public boolean matches(Integer integer) {
                return integer < maxExclusive;
            }
        };
    }

    /**
     * Gets a predicate that will test whether an integer is greater than or equal to the given limit.
     * @param minInclusive the minimum allowed (inclusive)
     * @return the predicate
     */
    public static Predicate<Integer> greaterThanOrEqualTo(int minInclusive) {
        return new Predicate<Integer>() {
            @Override
            public boolean matches(Integer integer) {
                return integer >= minInclusive;
            }
        };
    }

    /**
     * Gets a predicate that will test whether an integer is greater than the given limit.
     * @param minExclusive the minimum allowed (exclusive)
     * @return the predicate
     */
    public static Predicate<Integer> greaterThan(int minExclusive) {
        return new Predicate<Integer>() {
            @Override
            public boolean matches(Integer integer) {
                return integer > minExclusive;
            }
        };
    }

    /**
     * Gets a predicate that will test whether an integer is within the given range.
     * @param minInclusive the minimum allowed (inclusive)
     * @param maxInclusive the maximum allowed (inclusive)
     * @return the predicate
     */
    public static Predicate<Integer> inclusiveRange(final int minInclusive, final int maxInclusive) {
        // Rejects an empty range, so minInclusive == maxInclusive is allowed and matches exactly
        // one value.
        Preconditions.check(minInclusive <= maxInclusive, "max value is less than min.");
        return new Predicate<Integer>() {
            @Override
            public boolean matches(Integer integer) {
                // Both bounds are inclusive, so inclusiveRange(3, 5) matches 3, 4 and 5.
                return (integer >= minInclusive) && (integer <= maxInclusive);
            }
        };
    }

}
