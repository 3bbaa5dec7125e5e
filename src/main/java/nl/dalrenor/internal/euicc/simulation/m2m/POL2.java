/*
 * Declares a class with no fields, methods or behaviour.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

public class POL2 {
}
