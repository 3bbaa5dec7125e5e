package com.cytador.utilities;

import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

/**
 * This is an executor that executes all tasks on the Swing event thread
 */
public class EDTExecutor implements Executor {

    @Override
    public void execute (Runnable command) {
        // Tasks run later on the event thread in submission order; this never runs them inline.
        SwingUtilities.invokeLater (command);
    }

}
