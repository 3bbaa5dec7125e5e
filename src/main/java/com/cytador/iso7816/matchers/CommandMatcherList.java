/*
 * Combines command APDU matchers with a logical AND: isMatch asks each held matcher in order and
 * stops at the first that fails, so a list with no matchers matches every command.
 */
package com.cytador.iso7816.matchers;

import com.cytador.iso7816.CommandApdu;
import com.cytador.utilities.ObjectMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Matches when all matchers match.
 */
public class CommandMatcherList implements ObjectMatcher<CommandApdu> {

    private final List<ObjectMatcher<CommandApdu>> matchers;

    public CommandMatcherList(ObjectMatcher<CommandApdu> ... matchers) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and add
        // would otherwise throw.
        this.matchers = new ArrayList<ObjectMatcher<CommandApdu>>(Arrays.asList(matchers));
    }

    public void add(ObjectMatcher<CommandApdu> matcher) {
        matchers.add(matcher);
    }

    public boolean isMatch(CommandApdu object) {

        for (ObjectMatcher<CommandApdu> matcher : matchers) {

            if (!matcher.isMatch(object)) {
                return false;
            }
        }

        return true;
    }
}
