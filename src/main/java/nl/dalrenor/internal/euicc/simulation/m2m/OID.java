/*
 * Immutable object identifier stored as a list of integer components. It can be built from ints,
 * from a list or from dot notation, and it is navigated by appending a child or dropping the last
 * component to get the parent. Equality, hashing and toString all go through the component list,
 * so OIDs with the same components in the same order are equal. PRIVATE_ENTERPRISE is a shared
 * root for callers to extend with child.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableIterator;

import java.util.List;

public final class OID {

    public static final OID PRIVATE_ENTERPRISE = new OID(1, 3, 6, 1, 4, 1);

    private final ImmutableList<Integer> integers;

    public OID(int... integers) {
        this(intsToIntegers(integers));
    }

    public OID(List<Integer> integers) {
        // copyOf takes an immutable snapshot, so later changes to the caller's list do not affect
        // this OID; null elements are rejected.
        this.integers = ImmutableList.copyOf(integers);
    }

    private static ImmutableList<Integer> intsToIntegers(int[] integers) {
        ImmutableList.Builder<Integer> builder = ImmutableList.builder();
        for (int integer : integers) {
            builder.add(integer);
        }
        return builder.build();
    }

    /**
     * Splits on dots and parses each piece as base 10, turning any parse failure into
     * IllegalArgumentException. "1.3.6" gives [1, 3, 6]; "" and "1..2" fail on an empty piece;
     * "1.3." is accepted as [1, 3] because split drops trailing empty pieces; "-1" parses as a
     * negative component.
     */
    public static OID fromDotNotation(String oidDotNotation) {
        String[] digits = oidDotNotation.split("\\.");
        ImmutableList.Builder<Integer> integersBuilder = ImmutableList.builder();
        for (String digit : digits) {
            try {
                int integer = Integer.parseInt(digit, 10);
                integersBuilder.add(integer);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid OID (dot notation): " + oidDotNotation);
            }
        }
        ImmutableList<Integer> integers = integersBuilder.build();
        return new OID(integers);
    }

    public OID child(int value) {
        ImmutableList.Builder<Integer> builder = ImmutableList.builder();
        builder.addAll(integers);
        builder.add(value);
        return new OID(builder.build());
    }

    public boolean hasParent() {
        return integers.size() > 1;
    }

    /**
     * Requires at least two components. For 1.3.6 the loop copies 1 and 3, then stops when 6 turns
     * out to be the last element.
     */
    public OID parent() {
        Preconditions.checkState(hasParent(), "No parent");
        ImmutableList.Builder<Integer> builder = ImmutableList.builder();
        // Copy every element except the last one
        for (final UnmodifiableIterator<Integer> iterator = integers.iterator(); iterator.hasNext(); ) {
            final Integer integer = iterator.next();
            if (!iterator.hasNext()) {
                break;
            }
            builder.add(integer);
        }
        return new OID(builder.build());
    }

    public ImmutableList<Integer> getIntegers() {
        return integers;
    }

    /**
     * The reduce starts from "" and adds dots only between components, so [1, 3, 6] gives "1.3.6"
     * and an empty OID gives "".
     */
    public String getDescriptionInDotNotation() {
        return integers.stream()
                .map(Object::toString)
                .reduce("", (s1, s2) -> s1.isEmpty() ? s2 : s1 + "." + s2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OID oid = (OID) o;

        return integers.equals(oid.integers);
    }

    @Override
    public int hashCode() {
        return integers.hashCode();
    }

    @Override
    public String toString() {
        return getDescriptionInDotNotation();
    }
}
