package DortaDex.api;

import com.cytador.simulation.impl.HaltScriptException;

/**
 * Ends a script with a result, as a {@link HaltScriptException}, so the batch records it as the
 * script's end and not as an error. The severity is one of the {@link TestResults} values: 1 for
 * pass, 2 for fail, and anything else for no result.
 */
public class AspectsScriptException extends HaltScriptException {

	private final int severity;

	public AspectsScriptException(int severity, String message) {
		// The severity is stored as given, with no range check, so any int is accepted.
		super(message);
		this.severity = severity;
	}

	public int getSeverity() {
		return severity;
	}
}
