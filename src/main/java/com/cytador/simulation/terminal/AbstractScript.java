/*
 * Base class for scripts that run against a ResourceMap and also receive batch execution events.
 * Both run(ResourceMap) and handleEvent store the map in a field only for the length of the call
 * and clear it afterwards. As a result, the resource helpers work only from inside run() or the
 * onBatchSetup and onBatchTeardown hooks.
 */
package com.cytador.simulation.terminal;

import com.cytador.certificate.Certificate;
import com.cytador.simulation.ResourceKey;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.impl.SimulationResourceKeys;

import java.io.PrintWriter;

public abstract class AbstractScript implements Script, ExecutionListener {

	/**
	 * This field is null outside run and handleEvent, so calling the helpers at any other time
	 * throws a NullPointerException.
	 */
	private ResourceMap resourceMap;

	protected AbstractScript() {
	}

	@Override
	public final void run(ResourceMap resourceMap) {
		this.resourceMap = resourceMap;
		try {
			run();
		} finally {
			// The map is cleared in finally so that it is not kept after run() returns or throws.
			this.resourceMap = null;
		}
	}

	protected abstract void run();

	protected final <T> boolean isResourceAvailable(ResourceKey<T> key) {
		return resourceMap.isResourceAvailable(key);
	}

	protected final <T> T getResource(ResourceKey<T> key) {
		return resourceMap.getResource(key);
	}

	protected final Certificate getCertificate() {
		return getResource(SimulationResourceKeys.CERTIFICATE);
	}

	protected final PrintWriter getScriptOutput() {
		return getResource(SimulationResourceKeys.SCRIPT_OUTPUT);
	}

	protected void println(String s) {
		getResource(SimulationResourceKeys.SCRIPT_OUTPUT).println(s);
	}

	@Override
	public void handleEvent(ExecutionEvent event) {
		resourceMap = event.getResourceMap();
		try {
			switch (event.getType()) {
			case BATCH_SETUP:
				onBatchSetup();
				break;
			case BATCH_TEARDOWN:
				onBatchTeardown();
				break;
			}
		} finally {
			resourceMap = null;
		}
	}

	protected void onBatchSetup() {
	}

	protected void onBatchTeardown() {
	}
}
