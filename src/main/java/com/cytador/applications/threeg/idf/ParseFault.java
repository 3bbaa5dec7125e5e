package com.cytador.applications.threeg.idf;

/**
 * A fault that is returned when parsing goes wrong.
 * 
 * Parsing errors are returned where the file cannot be used to configure a simulator.  Warnings are
 * returned when there is a problem but it can still be reported.
 * 
 */
public class ParseFault
{


	/**
	 * Line number to mark the fault that is an error not linked to a specific line in the parsed data.
	 */
	private static final int INVALID_LINE = -1;

	/**
	 * Line number to which the fault relates or INVALID_LINE if the fault is not linked
	 * to a line number in the parsed data.
	 */
	private int lineNo = INVALID_LINE;

	/**
	 * A description of the parsing fault
	 */
	private String description;

	/**
	 * Flag set true if the fault is an error that will prevent the data from being used to configure
	 * a SIMulator.
	 */
	private boolean faultIsError;

	/**
	 * Construct a ParseFault for an error; used when there is a problem that cannot be linked to 
	 * a specific line number in the IDF file.
	 * 
	 * @param description A description of the error.
	 */
	public ParseFault(String description)
	{
		// Faults built without a line number or a severity count as errors, and lineNo keeps
		// INVALID_LINE.
		this.description = description;
		faultIsError = true;
	}

	/**
	 * Construct a ParseFault; used when there is a problem that cannot be linked to a specific line 
	 * number in the IDF file.
	 * 
	 * @param description A description of the fault.
	 * @param faultIsError Flag set true if the fault is an error, set false if it is a warning.
	 */
	public ParseFault(String description, boolean faultIsError)
	{
		// Severity is chosen by the caller, but the line number stays INVALID_LINE.
		this.description = description;
		this.faultIsError = faultIsError;
	}

	/**
	 * Construct a ParseFault for an error; used when there is a problem that can be linked to
	 * a specific line number in the IDF file.
	 * 
	 * @param lineNo The line number to which the fault relates; INVALID_LINE if the fault
	 * is not linked to a line number.
	 * @param description A description of the error.
	 */
	public ParseFault(int lineNo, String description)
	{
		// No range check is made, so passing -1 (INVALID_LINE) makes the fault print as if it had
		// no line.
		this.lineNo = lineNo;
		this.description = description;
		faultIsError = true;
	}

	/**
	 * Construct a ParseFault; used when there is a problem that can be linked to a specific line number
	 * in the IDF file.
	 * 
	 * @param lineNo The line number to which the fault relates; INVALID_LINE if the fault is not linked
	 * to a line number.
	 * @param description A description of the fault.
	 * @param faultIsError Flag set true if the fault is an error, set false if it is a warning.
	 */
	public ParseFault(int lineNo, String description, boolean faultIsError)
	{
		this.lineNo = lineNo;
		this.description = description;
		this.faultIsError = faultIsError;
	}

	/**
	 * Get the line number to which the fault relates.
	 * 
	 * @return The line number to which the fault relates.  INVALID_LINE if the parse fault is not linked to a line
	 * number.
	 */
	public int getLineNumber()
	{
		return lineNo;
	}

	/**
	 * Get the description of the fault.
	 * 
	 * @return The description of the fault.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Check if the fault is an error (so couldn't be used to configure a simulator) or just a warning.
	 * 
	 * @return True if the fault is an error, false if it is just a warning.
	 */
	public boolean isError()
	{
		return faultIsError;
	}

	/**
	 * Check if the fault is a warning (so can be used to configure a simulator) or an error.
	 * 
	 * @return True if the fault is a warning, false if it is an error.
	 */
	public boolean isWarning()
	{
		// Derived from isError, so a fault is always exactly one of error or warning, never both
		// or neither.
		return !isError();
	}

	@Override
	public String toString()
	{
		// Builds e.g. "Error: (line 12) Missing value" or "Warning: Missing value" when no line is
		// set.
		StringBuffer message = new StringBuffer();
		// INVALID_LINE (-1) is the only value that drops the line prefix; any other number,
		// including 0, is printed.
		if(lineNo == INVALID_LINE)
		{
			message.append(description);
		}
		else
		{
			message.append("(line " + lineNo + ") " + description);
		}

		// The severity prefix is added last so that it comes before the line prefix.
		if(isError())
		{
			return "Error: " + message;
		}
		else
		{
			return "Warning: " + message;
		}
	}

}
