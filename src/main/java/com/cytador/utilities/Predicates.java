/*
 * Builds composable Predicate objects through static factory methods, each returning a new
 * instance of a private nested class or a lambda whose matches method makes the decision. The
 * combinators not, all and any hold other predicates and call their matches methods in list order,
 * stopping at the first result that settles the outcome, so nested predicates form a tree that is
 * evaluated top-down. Most nested classes define equals, hashCode and toString from their held
 * values, so predicates built from equal parts compare equal and print their structure, for
 * example "Predicate.not[Predicate.equals[x]]". The collection helpers are lambdas and override
 * none of these methods.
 */
package com.cytador.utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Predicates {

    /**
     * Private so that the class is used only through its static factories.
     */
    private Predicates() {
    }

    /**
     * Each call returns a new AlwaysPredicate, but any two of them compare equal because its
     * equals checks only the class.
     */
    public static <T> Predicate<T> always() {
        return new AlwaysPredicate<>();
    }

    public static <T> Predicate<T> never() {
        return new NeverPredicate<>();
    }

    /**
     * Matching goes through Class.isInstance, so subclasses of clazz pass and a null element never
     * matches; for instanceOf(Number.class), an Integer passes and a String fails.
     */
    public static <T> Predicate<T> instanceOf(Class<? extends T> clazz) {
        return new ClassPredicate<>(clazz);
    }

    /**
     * The wrapped predicate must not be null; the result inverts its answer for every element,
     * including null.
     */
    public static <T> Predicate<T> not(Predicate<? super T> predicate) {
        Preconditions.checkForNull("predicate", predicate);
        return new NotPredicate<>(predicate);
    }

    /**
     * The array length is passed to Preconditions.checkLowerRange with a bound of 1. Arrays.asList
     * wraps the varargs array as a view rather than copying it, so later writes into that same
     * array change what the predicate tests.
     */
    public static <T> Predicate<T> all(Predicate<? super T>... predicates) {
        Preconditions.checkLowerRange("predicates.length", predicates.length, 1);
        return new AllPredicate<>(predicates);
    }

    /**
     * Uses the same lower bound as all; the returned predicate passes as soon as one member
     * matches.
     */
    public static <T> Predicate<T> any(Predicate<? super T>... predicates) {
        Preconditions.checkLowerRange("predicates.length", predicates.length, 1);
        return new AnyPredicate<>(predicates);
    }

    /**
     * Collections.unmodifiableList gives a read-only view of the caller's list, so predicates the
     * caller adds to that list later also take part in matching.
     */
    public static <T> Predicate<T> any(List<Predicate<? super T>> predicates) {
        Preconditions.checkLowerRange("predicates.size", predicates.size(), 1);
        return new AnyPredicate<>(predicates);
    }

    /**
     * Performs an equals() comparison between the element and the reference. Null elements never match.
     */
    public static final <T> Predicate<T> equalsPredicate(T reference) {
        // Rejecting a null reference here lets EqualsPredicate call equals and hashCode on it
        // without null checks.
        Preconditions.checkForNull("reference", reference);

        return new EqualsPredicate<>(reference);
    }

    /**
     * Performs an equals() comparison between all references and element. Passes if any
     * comparison is true.
     */
    public static final <T> Predicate<T> anyEqualsPredicate(T... references) {
        // Each reference becomes its own EqualsPredicate, so a null among the references fails at
        // that check. No minimum count is enforced here: with no references the list stays empty
        // and the result never matches.
        List<Predicate<? super T>> predicates = new ArrayList<>();

        for(T reference : references) {
            predicates.add(equalsPredicate(reference));
        }

        return new AnyPredicate<>(predicates);
    }

    /**
     * Tests if the collection contains all the required elements.
     *
     * @param required The set of elements that must be found in the collection.
     *
     * @return A Predicate over collections.
     */
    public static <T> Predicate<Collection<T>> containsAll(final Collection<T> required) {
        // The loop runs over required, not over the tested collection, and stops at the first
        // missing element; an empty required collection therefore matches every collection.
        return (collection) -> {
            for(T t : required) {
                if(!collection.contains(t)) {
                    return false;
                }
            }

            return true;
        };
    }

    /**
     * Tests if the collection contains the required element.
     *
     * @param required The required element to match.
     *
     * @return A Predicate over collections.
     */
    public static <T> Predicate<Collection<T>> contains(final T required) {
        // Equality is whatever the tested collection's contains method applies, for example equals
        // for lists, or hashCode together with equals for hash sets.
        return (collection) -> {
            return collection.contains(required);
        };
    }

    /**
     * Tests if the collection contains any of the required elements. Returns true on the first successful
     * match.
     *
     * @param required The set of elements to test for.
     *
     * @return A Predicate over collections.
     */
    public static <T> Predicate<Collection<T>> containsAny(final Collection<T> required) {
        // When required is empty the loop never runs, so the predicate fails for every collection.
        return (collection) -> {
            for(T t : required) {
                if(collection.contains(t)) {
                    return true;
                }
            }

            return false;
        };
    }

    /**
     * An element matches when its runtime package name starts with any of the prefixes. This is a
     * plain string prefix test, so the prefix "com.cy" also accepts the package "com.cytador".
     */
    public static final <T> Predicate<T> packageOf(List<String> packagePrefixes) {
        return new PackagePredicate<>(packagePrefixes);
    }

    /**
     * Equality and hash rest only on the held Class, so two instanceOf predicates for the same
     * class are interchangeable as map keys.
     */
    private static class ClassPredicate<T> implements Predicate<T>, Serializable {

        private static final long serialVersionUID = -6501345194997142317L;

        private final Class<? extends T> clazz;

        public ClassPredicate(Class<? extends T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public boolean matches(T t) {
            return clazz.isInstance(t);
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }

            if(o == null || getClass() != o.getClass()) {
                return false;
            }

            ClassPredicate that = (ClassPredicate) o;

            if(!clazz.equals(that.clazz)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return clazz.hashCode();
        }

        @Override
        public String toString() {
            return "Predicate.classMatches[" + clazz.getName() + "]";
        }
    }

    /**
     * hashCode reuses the inner predicate's hash, so not(p) and p collide in hash tables, but
     * equals still tells them apart because their classes differ.
     */
    private static class NotPredicate<T> implements Predicate<T>, Serializable {

        private static final long serialVersionUID = -1272610200172413590L;

        private final Predicate<? super T> predicate;

        public NotPredicate(Predicate<? super T> predicate) {
            this.predicate = predicate;
        }

        @Override
        public boolean matches(T t) {
            return !predicate.matches(t);
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }

            if(o == null || getClass() != o.getClass()) {
                return false;
            }

            NotPredicate that = (NotPredicate) o;

            if(!predicate.equals(that.predicate)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return predicate.hashCode();
        }

        @Override
        public String toString() {
            return "Predicate.not[" + predicate.toString() + "]";
        }
    }

    /**
     * Equality compares the member lists in order, so all(a, b) and all(b, a) are unequal even
     * though they match the same elements.
     */
    private static class AllPredicate<T> implements Predicate<T>, Serializable {

        private static final long serialVersionUID = 3442300426237007901L;

        private final List<Predicate<? super T>> predicates;

        public AllPredicate(Predicate<? super T>... predicates) {
            this.predicates = Arrays.asList(predicates);
        }

        @Override
        public boolean matches(T t) {
            // Stops at the first failing member, so later members are not evaluated for that
            // element.
            for(Predicate<? super T> predicate : predicates) {
                if(!predicate.matches(t)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }

            if(o == null || getClass() != o.getClass()) {
                return false;
            }

            AllPredicate that = (AllPredicate) o;

            if(!predicates.equals(that.predicates)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return predicates.hashCode();
        }

        @Override
        public String toString() {
            // The separator goes in only once the builder has content, giving output such as
            // "Predicate.all[A, B]".
            StringBuilder b = new StringBuilder();
            for(Predicate<? super T> predicate : predicates) {
                if(b.length() > 0) {
                    b.append(", ");
                }

                b.append(predicate.toString());
            }

            return "Predicate.all[" + b.toString() + "]";
        }
    }

    /**
     * Both constructors end in a List, and List.equals compares contents, so a predicate built
     * from varargs equals one built from a list that holds the same members in the same order.
     */
    private static class AnyPredicate<T> implements Predicate<T>, Serializable {

        private static final long serialVersionUID = 7500268080351184114L;

        private final List<Predicate<? super T>> predicates;

        public AnyPredicate(Predicate<? super T>... predicates) {
            this.predicates = Arrays.asList(predicates);
        }

        public AnyPredicate(List<Predicate<? super T>> predicates) {
            this.predicates = Collections.unmodifiableList(predicates);
        }

        @Override
        public boolean matches(T t) {
            // Returns on the first match; an empty member list, which anyEqualsPredicate builds
            // when given no arguments, yields false.
            for(Predicate<? super T> predicate : predicates) {
                if(predicate.matches(t)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }

            if(o == null || getClass() != o.getClass()) {
                return false;
            }

            AnyPredicate that = (AnyPredicate) o;

            if(!predicates.equals(that.predicates)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return predicates.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            for(Predicate<? super T> predicate : predicates) {
                if(b.length() > 0) {
                    b.append(", ");
                }

                b.append(predicate.toString());
            }

            return "Predicate.any[" + b.toString() + "]";
        }
    }

    private static class EqualsPredicate<T> implements Predicate<T>, Serializable {

        private static final long serialVersionUID = -6027610899365764234L;

        private final T expected;

        public EqualsPredicate(T expected) {
            Preconditions.checkForNull("expected", expected);

            this.expected = expected;
        }

        @Override
        public boolean matches(T element) {
            // The null test comes first so that a null element returns false instead of throwing
            // on element.equals.
            return element != null && element.equals(expected);
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }

            if(o == null || getClass() != o.getClass()) {
                return false;
            }

            EqualsPredicate that = (EqualsPredicate) o;

            if(!expected.equals(that.expected)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return expected.hashCode();
        }

        @Override
        public String toString() {
            return "Predicate.equals[" + expected.toString() + "]";
        }

    }

    /**
     * Has no state, so equals treats every instance of this class as equal.
     */
    private static class AlwaysPredicate<T> implements Predicate<T>, Serializable {

        private static final long serialVersionUID = 3442300426237007109L;

        @Override
        public boolean matches(T t) {
            return true;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }

            if(o == null || getClass() != o.getClass()) {
                return false;
            }

            return true;
        }
    }

    private static class NeverPredicate<T> implements Predicate<T>, Serializable {

        private static final long serialVersionUID = 3587874069881749346L;

        @Override
        public boolean matches(T t) {
            return false;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }

            if(o == null || getClass() != o.getClass()) {
                return false;
            }

            return true;
        }
    }

    private static class PackagePredicate<T> implements Predicate<T>, Serializable {

        private static final long serialVersionUID = 1027640898365714233L;

        /**
         * The caller's list is held by reference, so later changes to that list change which
         * elements match.
         */
        private List<String> packagePrefixes;

        public PackagePredicate(List<String> packagePrefixes) {
            this.packagePrefixes = packagePrefixes;
        }

        @Override
        public boolean matches(T o) {
            // The package comes from the element's runtime class, not its declared type. When
            // getPackage returns null, no prefix is tested and the element does not match.
            Package aPackage = o.getClass().getPackage();
            if(aPackage == null) {
                return false;
            }

            String packageName = aPackage.getName();

            for(String s : packagePrefixes) {
                if(packageName.startsWith(s)) {
                    return true;
                }
            }

            return false;
        }
    }

}
