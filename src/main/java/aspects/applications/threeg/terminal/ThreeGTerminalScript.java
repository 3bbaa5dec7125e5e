package aspects.applications.threeg.terminal;

import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.terminal.ExecutionEvent;
import com.cytador.simulation.terminal.ExecutionListener;
import com.cytador.simulation.terminal.Script;

/**
 * This class expands {@link ThreeGTerminalBehaviour} for use in an exSyst script implementation.
 *
 * When a different ResourceMap is passed in through {@link #run(ResourceMap)} or an execution event,
 * it replaces the one currently in use.
 */
public abstract class ThreeGTerminalScript extends ThreeGTerminalBehaviour implements ThreeGFiles, Script, ExecutionListener {

    protected abstract void run();

    /**
     * Runs another script within this script context.
     *
     * @param runnable the script to run.
     */
    public void run(Script runnable) {
        // When there is no resource map, nothing is run and no error is raised.
        if (getResourceMap() != null) {
            if (runnable != null) {
                runnable.run(getResourceMap());
            } else {
                throw new IllegalStateException("Runnable does not implement Script - it cannot be run against a ResourceMap");
            }
        }
    }

    @Override
    public void run(ResourceMap resourceMap) {
        // The map is replaced only when a different instance is passed in, which rebuilds the
        // controls built from it.
        if (this.getResourceMap() != resourceMap) {
            this.setResourceMap(resourceMap);
        }
        run();
    }

    @Override
    public void handleEvent(final ExecutionEvent event) {
        ResourceMap resourceMap = event.getResourceMap();
        // The map is synchronised before dispatch, so the batch hooks see the map carried by the
        // event.
        if(getResourceMap() != resourceMap){
            setResourceMap(resourceMap);
        }

        switch (event.getType()) {
            case BATCH_SETUP:
                onBatchSetup();
                break;
            case BATCH_TEARDOWN:
                onBatchTeardown();
                break;
            default:
                break;
        }
    }

    protected void onBatchSetup() {
    }

    protected void onBatchTeardown() {
    }
}
