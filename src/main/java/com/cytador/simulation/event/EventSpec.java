/*
 * Abstract base type for the event descriptions that EventNode carries; it declares no members.
 */
package com.cytador.simulation.event;

public abstract class EventSpec {
}
