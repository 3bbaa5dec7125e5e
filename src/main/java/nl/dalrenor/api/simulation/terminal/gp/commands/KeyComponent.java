/*
 * Pairs a key type with a component length; both are fixed at construction and exposed only
 * through getters.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

public class KeyComponent
{

    private final KeyType type;
    private final int length;


    public KeyComponent(KeyType type, int length)
    {
        this.type = type;
        this.length = length;
    }


    public KeyType getKeyType()
    {
        return type;
    }


    public int getKeyComponentLength()
    {
        return length;
    }

}
