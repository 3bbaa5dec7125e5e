/*
 * Holds the answer to a T=0 command header: either an acceptance with a command case from 1 to 4,
 * or a rejection with a status word from 0 to 65535. The two static factories are the only way to
 * build one, and each sets the unused field to -1. Each getter fails through checkState when it is
 * asked for the other outcome's field.
 */
package com.cytador.iso7816;

import com.cytador.utilities.Preconditions;

/**
 * Response to a T0CommandHeader. Describes the result and either the
 * command case (when accepted) or the status word (when rejected).
 */
public final class T0CommandHeaderResponse {

    public static enum Result {

	ACCEPT, REJECT
    }

    private final Result result;
    private final int commandCase;
    private final int statusWord;

    private T0CommandHeaderResponse(Result result, int commandCase, int statusWord) {
	Preconditions.checkForNull("result", result);
	// Only the field that belongs to the outcome is range-checked, because the -1 placed in the
	// other field would fail its check.
	if(result.equals(Result.ACCEPT)) {
	    Preconditions.checkRange("commandCase", commandCase, 1, 4);
	} else if(result.equals(Result.REJECT)) {
	    Preconditions.checkRange("statusWord", statusWord, 0, 65535);
	}

	this.result = result;
	this.commandCase = commandCase;
	this.statusWord = statusWord;
    }

    public static final T0CommandHeaderResponse acceptWithCase(int commandCase) {
	return new T0CommandHeaderResponse(Result.ACCEPT, commandCase, -1);
    }

    public static final T0CommandHeaderResponse rejectWithStatusWord(int statusWord) {
	return new T0CommandHeaderResponse(Result.REJECT, -1, statusWord);
    }

    public Result getResult() {
	return result;
    }

    public int getCase() {
	Preconditions.checkState(result.equals(Result.ACCEPT), "result is " + result);
	return commandCase;
    }

    public int getStatusWord() {
	Preconditions.checkState(result.equals(Result.REJECT), "result is " + result);
	return statusWord;
    }
}
