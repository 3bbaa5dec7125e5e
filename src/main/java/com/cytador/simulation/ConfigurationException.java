package com.cytador.simulation;

/**
 * Thrown in a simulation when the configuration does not allow the requested action.
 */
public class ConfigurationException extends SimulationException {
}
