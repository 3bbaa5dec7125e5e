package com.cytador.simulation.iso7816;

import com.cytador.util.Matcher;
import com.cytador.utilities.Matchers;
import com.cytador.utilities.Preconditions;

/**
 * This class provides a number of methods to allow you to construct code to test for specific ISO 7816 commands.
 * 
 *
 */
public final class ISOCommandMatcher implements Matcher<ISOCommand> {
    
    /**
     * Says how the command data or Le part of a command is tested: DONT_CHECK ignores it, ABSENT
     * requires it to be missing, USE_MATCHER requires it present and accepted by the matcher.
     */
    private static enum CheckRequirement {
        DONT_CHECK,
        ABSENT,
        USE_MATCHER
    }
    
    /** Allows us to return the same instance most of the time, since it's immutable */
    private static final ISOCommandMatcher INITIAL_INSTANCE = new ISOCommandMatcher();

    
    /**
     * Every field defaults to an accept-anything matcher, so a field only narrows matching once a
     * builder call replaces it. The fields are final, which is why INITIAL_INSTANCE can be shared.
     */
    private final Matcher<Integer> claMatcher;
    private final Matcher<Integer> insMatcher;
    private final Matcher<Integer> p1Matcher;
    private final Matcher<Integer> p2Matcher;
    /**
     * The data matcher is consulted only when this is USE_MATCHER; with DONT_CHECK or ABSENT it is
     * never called.
     */
    private final CheckRequirement commandDataCheckRequirement;
    private final Matcher<byte[]> commandDataMatcher;
    /**
     * Le is tested on hasResponseData(), not on a separate Le flag, so ABSENT means the command
     * expects no response data.
     */
    private final CheckRequirement leCheckRequirement;
    private final Matcher<Integer> leMatcher;
    
    /**
     * Constructs a matcher which matches anything.
     */
    private ISOCommandMatcher() {
        // Same defaults as the Builder fields, so building from this instance with no changes
        // gives an equivalent matcher.
        claMatcher = Matchers.anyMatcher();
        insMatcher = Matchers.anyMatcher();
        p1Matcher = Matchers.anyMatcher();
        p2Matcher = Matchers.anyMatcher();
        commandDataCheckRequirement = CheckRequirement.DONT_CHECK;
        commandDataMatcher = Matchers.anyMatcher();
        leCheckRequirement = CheckRequirement.DONT_CHECK;
        leMatcher = Matchers.anyMatcher();
    }
    
    // Only called from the builder
    /**
     * Constructs a matcher which checks all fields based on whether a particular field is present and whether the field's matcher
     * accepts a given value.
     * 
     * <p>See the {@link Builder} class for details of how this matcher is configured and constructed. See {@link ISOCommandMatcher#matcher()}
     * for a simpler way to construct an instance of this class directly.
     * 
     * @param claMatcher    The matcher which will be used to match the CLA byte
     * @param insMatcher    The matcher which will be used to match the INS byte
     * @param p1Matcher     The matcher which will be used to match the P1 byte
     * @param p2Matcher     The matcher which will be used to match the P2 byte
     * @param commandDataCheckRequirement   Whether the command data is not checked, must be absent from the command, or
     *                                      must be present and match the command data matcher provided
     * @param commandDataMatcher    The matcher which will be used to match the command data if present. Only looked at if check
     *                              requirement is USE_MATCHER
     * @param leCheckRequirement    Whether the Le is not checked, must be absent from the command, or must be present and match
     *                              the Le matcher provided
     * @param leMatcher    The matcher which will be used to match the Le field if present. Only looked at if check
     *                              requirement is USE_MATCHER
     */
    private ISOCommandMatcher(Matcher<Integer> claMatcher, Matcher<Integer> insMatcher, Matcher<Integer> p1Matcher, Matcher<Integer> p2Matcher,
                             CheckRequirement commandDataCheckRequirement, Matcher<byte[]> commandDataMatcher,
                             CheckRequirement leCheckRequirement, Matcher<Integer> leMatcher) {
        // No null checks here; the Builder checks each matcher before storing it.
        this.claMatcher = claMatcher;
        this.insMatcher = insMatcher;
        this.p1Matcher = p1Matcher;
        this.p2Matcher = p2Matcher;
        this.commandDataCheckRequirement = commandDataCheckRequirement;
        this.commandDataMatcher = commandDataMatcher;
        this.leCheckRequirement = leCheckRequirement;
        this.leMatcher = leMatcher;
    }
    
    /**
     * Returns an instance that matches any ISOCommand.
     * 
     * @return The matcher instance
     */
    public static ISOCommandMatcher matcher() {
        return INITIAL_INSTANCE;
    }
    
    @Override
    public boolean matches(ISOCommand command) {
        // The four header matchers are combined with short-circuit &&, so a later matcher is not
        // called once an earlier one fails.
        boolean matches =  claMatcher.matches(command.getCla()) && insMatcher.matches(command.getIns())
            && p1Matcher.matches(command.getP1()) && p2Matcher.matches(command.getP2());
        
        switch (commandDataCheckRequirement) {
        case ABSENT:
            // Non-short-circuit & is harmless here because the right side has no side effects; the
            // result stays false once any check has failed.
            matches = matches & !command.hasCommandData();
            break;
            
        case USE_MATCHER:
            // hasCommandData() is tested first so the data matcher never sees a command without
            // data.
            matches = matches & (command.hasCommandData() && commandDataMatcher.matches(command.getCommandData()));
            break;
            
        default:
            break;
        }
        
        switch (leCheckRequirement) {
        case ABSENT:
            matches = matches & !command.hasResponseData();
            break;
            
        case USE_MATCHER:
            // getLe() is read only after hasResponseData() is true; a command without response
            // data never matches a Le matcher.
            matches = matches & (command.hasResponseData() && leMatcher.matches(command.getLe()));
            break;
            
        default:
            break;
        }
        
        return matches;
    }
    
    
    /**
     * Constructs a matcher which will only match commands with the given cla value.
     * @param cla   The CLA value that must be matched, in the range 0..255 inclusive
     * @return A new instance of ISOCommandMatcher that is configured to match the given cla value
     */
    public ISOCommandMatcher cla(final int cla) {
        // Each fluent method returns a new matcher and leaves this one untouched, so a shared base
        // such as matcher() can be specialised many times.
        return cla(byteValueMatcher("cla", cla));
    }
    
    /**
     * Constructs a matcher which will use the provided matcher to match any candidate cla value.
     * @param claMatcher    A matcher that can be used to match the cla value
     * @return A new instance of ISOCommandMatcher that is configured to use claMatcher for matching cla values
     */
    public ISOCommandMatcher cla(final Matcher<Integer> claMatcher) {
        return Builder.builder(this).cla(claMatcher).build();
    }
    
    /**
     * Constructs a matcher which will only match commands with the given ins value.
     * @param ins   The INS value that must be matched, in the range 0..255 inclusive
     * @return A new instance of ISOCommandMatcher that is configured to match the given ins value
     */
    public ISOCommandMatcher ins(final int ins) {
        return ins(byteValueMatcher("ins", ins));
    }
    
    /**
     * Constructs a matcher which will use the provided matcher to match any candidate ins value.
     * @param insMatcher    A matcher that can be used to match the ins value
     * @return A new instance of ISOCommandMatcher that is configured to use insMatcher for matching ins values
     */
    public ISOCommandMatcher ins(final Matcher<Integer> insMatcher) {
        return Builder.builder(this).ins(insMatcher).build();
    }
    
    /**
     * Constructs a matcher which will only match commands with the given p1 value.
     * @param p1   The P1 value that must be matched, in the range 0..255 inclusive
     * @return A new instance of ISOCommandMatcher that is configured to match the given p1 value
     */
    public ISOCommandMatcher p1(final int p1) {
        return p1(byteValueMatcher("p1", p1));
    }
    
    /**
     * Constructs a matcher which will use the provided matcher to match any candidate p1 value.
     * @param p1Matcher    A matcher that can be used to match the P1 value
     * @return A new instance of ISOCommandMatcher that is configured to use p1Matcher for matching p1 values
     */
    public ISOCommandMatcher p1(final Matcher<Integer> p1Matcher) {
        return Builder.builder(this).p1(p1Matcher).build();
    }
    
    /**
     * Constructs a matcher which will only match commands with the given p2 value.
     * @param p2   The P2 value that must be matched, in the range 0..255 inclusive
     * @return A new instance of ISOCommandMatcher that is configured to match the given p2 value
     */
    public ISOCommandMatcher p2(final int p2) {
        return p2(byteValueMatcher("p2", p2));
    }
    
    /**
     * Constructs a matcher which will use the provided matcher to match any candidate p2 value.
     * @param p2Matcher    A matcher that can be used to match the P2 value
     * @return A new instance of ISOCommandMatcher that is configured to use p2Matcher for matching p2 values
     */
    public ISOCommandMatcher p2(final Matcher<Integer> p2Matcher) {
        return Builder.builder(this).p2(p2Matcher).build();
    }
    
    /**
     * Constructs a matcher which will only match commands with the given command data.
     * @param commandData   A non-null byte array of 1 to 255 bytes containing the command data that must be matched
     * @return A new instance of ISOCommandMatcher that is configured to match the given command data
     */
    public ISOCommandMatcher commandData(final byte[] commandData) {
        // Accepts 1 to 255 bytes; an empty array throws, so use noCommandData() to require no
        // data.
        Preconditions.checkForNull("commandData", commandData);
        Preconditions.checkRange("commandData.length", commandData.length, 1, 255);
        return commandData(Matchers.byteArrayMatcher(commandData));
    }

    /**
     * Constructs a matcher which will use the provided matcher to match any candidate command data.
     * @param commandDataMatcher    A matcher that can be used to match the command data
     * @return A new instance of ISOCommandMatcher that is configured to use commandDataMatcher for matching command data
     */
    public ISOCommandMatcher commandData(final Matcher<byte[]> commandDataMatcher) {
        return Builder.builder(this).commandData(commandDataMatcher).build();
    }

    /**
     * Causes the new matcher to only match commands with no command data
     * @return A new instance of ISOCommandMatcher that is configured to match commands with no command data
     */
    public ISOCommandMatcher noCommandData() {
        // Keeps the data matcher it had but sets the requirement to ABSENT, so that matcher is no
        // longer consulted.
        return Builder.builder(this).noCommandData().build();
    }

    /**
     * Constructs a matcher which will only match commands with the given le value.
     * @param le   The Le value that must be matched, in the range 0..255 inclusive
     * @return A new instance of ISOCommandMatcher that is configured to match the given le value
     */
    public ISOCommandMatcher le(final int le) {
        // Any value 0..255 is accepted, and 0 is compared like any other value.
        return le(byteValueMatcher("le", le));
    }

    /**
     * Causes the new matcher to use the provided matcher to match the le field of commands
     * @param leMatcher    A matcher that can be used to match the le field
     * @return A new instance of ISOCommandMatcher that is configured to use leMatcher for matching commands
     */
    public ISOCommandMatcher le(final Matcher<Integer> leMatcher) {
        return Builder.builder(this).le(leMatcher).build();
    }

    /**
     * Causes the new matcher to only match commands with no Le field.
     * @return A new instance of ISOCommandMatcher that is configured to match commands with no Le field
     */
    public ISOCommandMatcher noLe() {
        // Calling noLe() after le() overrides it; the last call on a field wins.
        return Builder.builder(this).noLe().build();
    }
    
    
    
    // Helper method to construct an IntegerMatcher that can be used to match int values in the range 0..255
    private static Matcher<Integer> byteValueMatcher(String description, int expectedValue) {
        // Rejects values outside 0..255, e.g. 256 or -1, when the matcher is built rather than
        // when commands are matched.
        Preconditions.checkRange(description, expectedValue, 0, 255);
        return intMatcher(expectedValue);
    }
    
    /**
     * Package-visible and unchecked, unlike byteValueMatcher. The candidate value is unboxed, so a
     * null Integer throws NullPointerException.
     */
    static Matcher<Integer> intMatcher(final int expectedValue) {
        return new Matcher<Integer>() {
            @Override
            public boolean matches(Integer value) {
                return expectedValue == value.intValue();
            }
        };
    }
    
    
    /** This class constructs immutable instances of {@link ISOCommandMatcher}. */
    private static class Builder {
        
        /**
         * These initial values are always overwritten by the constructor, which copies every field
         * from the source matcher.
         */
        private Matcher<Integer> claMatcher = Matchers.anyMatcher();
        private Matcher<Integer> insMatcher = Matchers.anyMatcher();
        private Matcher<Integer> p1Matcher = Matchers.anyMatcher();
        private Matcher<Integer> p2Matcher = Matchers.anyMatcher();
        private CheckRequirement commandDataCheckRequirement = CheckRequirement.DONT_CHECK;
        private Matcher<byte[]> commandDataMatcher = Matchers.anyMatcher();
        private CheckRequirement leCheckRequirement = CheckRequirement.DONT_CHECK;
        private Matcher<Integer> leMatcher = Matchers.anyMatcher();

        
        /**
         * Copies all eight fields so a single change keeps every other constraint of the source
         * matcher.
         */
        private Builder (ISOCommandMatcher isoCommandMatcher) {
            claMatcher = isoCommandMatcher.claMatcher;
            insMatcher = isoCommandMatcher.insMatcher;
            p1Matcher = isoCommandMatcher.p1Matcher;
            p2Matcher = isoCommandMatcher.p2Matcher;
            commandDataCheckRequirement = isoCommandMatcher.commandDataCheckRequirement;
            commandDataMatcher = isoCommandMatcher.commandDataMatcher;
            leCheckRequirement = isoCommandMatcher.leCheckRequirement;
            leMatcher = isoCommandMatcher.leMatcher;
        }
        
        public final static Builder builder(ISOCommandMatcher isoCommandMatcher) {
            return new Builder(isoCommandMatcher);
        }
        
        public Builder cla(final Matcher<Integer> claMatcher) {
            Preconditions.checkForNull("claMatcher", claMatcher);
            this.claMatcher = claMatcher;
            return this;
        }
        
        public Builder ins(final Matcher<Integer> insMatcher) {
            Preconditions.checkForNull("insMatcher", insMatcher);
            this.insMatcher = insMatcher;
            return this;
        }
        
        public Builder p1(final Matcher<Integer> p1Matcher) {
            Preconditions.checkForNull("p1Matcher", p1Matcher);
            this.p1Matcher = p1Matcher;
            return this;
        }
        
        public Builder p2(final Matcher<Integer> p2Matcher) {
            Preconditions.checkForNull("p2Matcher", p2Matcher);
            this.p2Matcher = p2Matcher;
            return this;
        }
        
        public Builder commandData(final Matcher<byte[]> commandDataMatcher) {
            Preconditions.checkForNull("commandDataMatcher", commandDataMatcher);
            // Setting a matcher also switches the requirement to USE_MATCHER, so data must be
            // present to match.
            this.commandDataCheckRequirement = CheckRequirement.USE_MATCHER;
            this.commandDataMatcher = commandDataMatcher;
            return this;
        }
        
        public Builder noCommandData() {
            // The existing data matcher is left in place but is ignored while the requirement is
            // ABSENT.
            this.commandDataCheckRequirement = CheckRequirement.ABSENT;
            return this;
        }
        
        public Builder le(final Matcher<Integer> leMatcher) {
            Preconditions.checkForNull("leMatcher", leMatcher);
            this.leCheckRequirement = CheckRequirement.USE_MATCHER;
            this.leMatcher = leMatcher;
            return this;
        }
        
        public Builder noLe() {
            this.leCheckRequirement = CheckRequirement.ABSENT;
            return this;
        }

        /**
         * Each call makes a new instance; the Builder is used once and then dropped.
         */
        public ISOCommandMatcher build() {
            return new ISOCommandMatcher(claMatcher, insMatcher, p1Matcher, p2Matcher,
                    commandDataCheckRequirement, commandDataMatcher, leCheckRequirement, leMatcher);
        }
    }
    
}
