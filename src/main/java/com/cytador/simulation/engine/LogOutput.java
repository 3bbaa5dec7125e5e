package com.cytador.simulation.engine;

/**
 * A simple text output interface.
 */
public interface LogOutput {

    /**
     * Write text to output with no newline.
     * @param text the text; never null.
     */
    void write(String text);
    
    /**
     * Write a line of text to output with a newline.
     * @param text the text; never null.
     */
    void writeln(String text);
}
