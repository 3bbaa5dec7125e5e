/*
 * Tests whether a class byte, or a class and instruction pair, match a command type.
 */
package com.cytador.specifications.commands;

public interface CommandType {
    boolean isClassByteValid(int clazz);

    boolean isCommandType(int clazz, int ins);
}
