package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.util.Matcher;
import com.cytador.utilities.Preconditions;

/**
 * A message filter implementation that relies on the given matcher object to
 * determine if the filter matches a message.
 */
public class MatcherProtocolMessageFilter implements ProtocolMessageFilter {

    /**
     * Typed with super so that a matcher written for any supertype of ProtocolMessage can be used.
     */
    private final Matcher<? super ProtocolMessage> matcher;

    /**
     * Creates a new message filter based on the given matcher instance.
     *
     * @param matcher a matcher instance, must not be null
     */
    private MatcherProtocolMessageFilter(Matcher<? super ProtocolMessage> matcher) {
        // A null matcher is rejected here, when the filter is built, rather than later when
        // matches is first called.
        Preconditions.checkForNull("matcher", matcher);
        this.matcher = matcher;
    }

    /**
     * Factory method to create a new message filter based on the given matcher
     * instance.
     *
     * @param matcher a matcher instance, must not be null
     * @return a new matcher protocol message filter instance
     */
    public static final ProtocolMessageFilter create(Matcher<? super ProtocolMessage> matcher) {
        // The constructor is private, so this is the only way to create one, and it applies the
        // same null check.
        return new MatcherProtocolMessageFilter(matcher);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matches(ProtocolMessage message) {
        // Filtering is delegated entirely to the matcher; a null message is passed straight
        // through to it.
        return matcher.matches(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "MatcherProtocolMessageFilter{" + "matcher=" + matcher + '}';
    }

}
