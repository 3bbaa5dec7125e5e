/*
 * Marker subtype of Script that adds no methods of its own.
 */
package com.cytador.simulation.terminal;

public interface UtilityScript extends Script {
}
