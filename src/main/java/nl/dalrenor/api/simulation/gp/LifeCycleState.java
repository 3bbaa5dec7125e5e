/*
 * Gives a life-cycle state a name, a raw value and a test that matches it against a raw byte.
 */
package nl.dalrenor.api.simulation.gp;

public interface LifeCycleState {

    public String getName();

    public int getValue();

    public boolean equals(int state);
}
