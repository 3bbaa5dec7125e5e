/*
 * Resolves a class byte value to its matching CommandType.
 */
package com.cytador.specifications.commands;

public interface CommandTypeLookup {
    CommandType getCommandType(final int clazz);
}
