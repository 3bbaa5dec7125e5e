package aspects.applications.threeg.procedures;

import aspects.applications.threeg.terminal.ThreeGTerminalBehaviour;

import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.terminal.Script;
import com.cytador.utilities.Preconditions;

/**
 * Base class for UMTS Terminal Procedures. Terminal Procedures are sequences of
 * server side operations that may or may not be multi-step, for example:
 * <ul>
 * <li>Send this data message, wait for the response
 * <li>Send this proactive command, determine if the simulated terminal
 * implements it, and if not choose an alternative course of action.
 * </ul>
 */
abstract class ThreeGTerminalProcedure implements Script {

	/**
	 * One behaviour object per procedure; it receives the resource map each time the procedure is
	 * run.
	 */
	private final ThreeGTerminalBehaviour tgtb = new ThreeGTerminalBehaviour();

	private ResourceMap resourceMap = null;

	/**
	 * Execute the procedure. This is the entry point into the procedure code
	 * from the application. It sets the {@link ResourceMap} up in the
	 * {@link ThreeGTerminalBehaviour} implementation and then enters
	 * {@link #run()}, where the actual behaviour is implemented.
	 * 
	 * @param resourceMap -
	 *            a resourceMap.
	 * @see com.cytador.simulation.terminal.Script#run(com.cytador.simulation.ResourceMap)
	 */
	@Override
	public void run(ResourceMap resourceMap) {
		// Stored for use by run(Script), so subroutines only work from inside this run call.
		this.resourceMap = resourceMap;
		tgtb.setResourceMap(resourceMap);
		run();
	}

	/**
	 * Run a subroutine within the procedure. The {@link Script#run(ResourceMap)}
	 * method requires a {@link ResourceMap} to be supplied, so at the point of
	 * running a subroutine we already have the {@link ResourceMap} to pass in.
	 * 
	 * @param runnable the Script to execute.
	 * @throws IllegalStateException if no ResourceMap has been set or no
	 *             Script was specified.
	 */
	void run(Script runnable) {
		// Throws when the procedure is used outside run(ResourceMap); a null script is rejected by
		// the check below.
		Preconditions
				.checkState(
						resourceMap != null,
						"Cannot execute the subroutine without either a context or a resource map.");

		if ((resourceMap != null) && (runnable != null)) {
			// The subroutine runs against the same resource map as this procedure.
			runnable.run(resourceMap);
		} else
			throw new IllegalStateException(
					"Runnable does not implement Script - it cannot be run against a ResourceMap");
	}

	/**
	 * Get the {@link ThreeGTerminalBehaviour} object, which gives access to the
	 * terminal behaviour methods.
	 * 
	 * @return the ThreeGTerminalBehaviour object.
	 */
	public ThreeGTerminalBehaviour getThreeGTerminalBehaviour() {
		return tgtb;
	}

	/**
	 * Implement the procedure behaviour.
	 * 
	 * @see #run(ResourceMap)
	 */
	abstract void run();

}
