package DortaDex.api;

/**
 * Ends a script with a result. Unchecked, so it can unwind a script from any depth without being
 * declared. The severity is one of the {@link TestResults} values: 1 for pass, 2 for fail, and
 * anything else for no result.
 */
public class AspectsScriptException extends RuntimeException {

	private final int severity;

	public AspectsScriptException(int severity, String message) {
		super(message);
		this.severity = severity;
	}

	public int getSeverity() {
		return severity;
	}
}
