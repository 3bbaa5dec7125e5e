/*
 * Wraps a raw life-cycle byte that has no named constant, names it by its hex form and matches
 * only an equal integer.
 */
package nl.dalrenor.api.simulation.gp;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

public class BasicLifeCycleState implements LifeCycleState {

    private final int value;

    public BasicLifeCycleState(int value) {
        Preconditions.checkByteValue("value", value);
        this.value = value;
    }

    /*
     * (non-Javadoc)
     * @see nl.dalrenor.api.simulation.gp.LifeCycleState#getName()
     */
    @Override
    public String getName() {
        return HexStrings.toHexWord(this.value, 1);
    }

    /*
     * (non-Javadoc)
     * @see nl.dalrenor.api.simulation.gp.LifeCycleState#getValue()
     */
    @Override
    public int getValue() {
        return this.value;
    }

    /*
     * (non-Javadoc)
     * @see nl.dalrenor.api.simulation.gp.LifeCycleState#equals(int)
     */
    @Override
    public boolean equals(int state) {
        // The comparison is exact with no mask, unlike the enum states, so a BasicLifeCycleState
        // of 0x07 does not match 0x0F.
        return this.value == state;
    }
}
