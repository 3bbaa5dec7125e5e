package com.cytador.utilities;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wrapper class that wraps the methods of the java logging facility.
 */
@SuppressWarnings("unchecked")
public final class LoggerUtil
{
	/**
	 * Returns the logger for the given instance.
	 *
	 * @param instance The instance.
	 * @return The logger.
	 */
	public static Logger getLogger(final Object instance)
	{
		// The logger is named after the runtime class, so a subclass instance logs under the
		// subclass name.
		Preconditions.checkForNull("instance", instance);

		return getLogger(instance.getClass());
	}

	/**
	 * Returns the logger for the given class.
	 *
	 * @param clazz The class.
	 * @return The logger.
	 */
	public static Logger getLogger(final Class clazz)
	{
		Preconditions.checkForNull("clazz", clazz);

		// java.util.logging returns the same Logger for the same name.
		return Logger.getLogger(clazz.getName());
	}
	
	/**
	 * Log a warning message.
	 * 
	 * @param instance The instance to which the warning is related.
	 * @param warningMessage The warning message.
	 */
	public static void warn(final Object instance, final String warningMessage) 
	{
		LoggerUtil.log(instance, Level.WARNING, warningMessage);
	}
	
	/**
	 * Log a warning message that relates to a particular error.
	 * 
	 * @param instance The instance to which the warning is related.
	 * @param warningMessage The warning message.
	 * @param thrown The thrown error that caused the warning message.
	 */
	public static void warn(final Object instance, final String warningMessage, final Throwable thrown)
	{
		LoggerUtil.log(instance, Level.WARNING, warningMessage, thrown);
	}

	/**
	 * Log a message.
	 *
	 * @param instance The instance to which the log entry is related to..
	 * @param level The level of the log entry.
	 * @param message The message.
	 */
	public static void log(final Object instance, final Level level, final String message)
	{
		Preconditions.checkForNull("instance", instance);

		LoggerUtil.log(instance.getClass(), level, message);
	}

	/**
	 * Log a message.
	 *
	 * @param clazz The class to which the log entry is related to.
	 * @param level The level of the log entry.
	 * @param message The message.
	 */
	public static void log(final Class clazz, final Level level, final String message)
	{
		Preconditions.checkForNull("clazz", clazz);

		final Logger logger = Logger.getLogger(clazz.getName());
		logger.log(level, message);
	}

	/**
	 * Log a message that relates to a throwable.
	 *
	 * @param instance The instance to which the log entry is related to.
	 * @param level The level of the log entry.
	 * @param message The message.
	 * @param thrown The thrown error that caused the log entry.
	 */
	public static void log(final Object instance, final Level level, final String message, final Throwable thrown)
	{
		Preconditions.checkForNull("instance", instance);

		log(instance.getClass(), level, message, thrown);
	}

	/**
	 * Log a message that relates to a throwable.
	 *
	 * @param clazz The class to which the log entry is related to.
	 * @param level The level of the log entry.
	 * @param message The message.
	 * @param thrown The thrown error that caused the log entry.
	 */
	public static void log(final Class clazz, final Level level, final String message, final Throwable thrown)
	{
		Preconditions.checkForNull("clazz", clazz);

		final Logger logger = Logger.getLogger(clazz.getName());
		logger.log(level, message, thrown);
	}
}
