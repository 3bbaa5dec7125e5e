/*
 * Keeps the NodeListeners of one Results and dispatches change and insertion events to them,
 * wrapping each info in a ResultsChangeEvent whose source is that Results. The list is created
 * lazily on first registration and holds each listener once.
 */
package com.cytador.certificate.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodeListenerNotifier {
	
	private List nodeListeners = null;
	private Results results;

	NodeListenerNotifier(Results results) {
		
		this.results = results;
	}

	public void addNodeListener(NodeListener listener) {
		
		// Allocated on first add, so a notifier without listeners holds no list and the fire
		// methods return early.
		if (nodeListeners == null) {
			
			nodeListeners = new ArrayList(2);
		}
		// A repeated registration is ignored, so a listener is notified once per event.
		if (!nodeListeners.contains(listener)) {
			
			nodeListeners.add(listener);
		}
	}
	
	public void removeNodeListener(NodeListener listener) {
		
		if (nodeListeners != null) {
			
			nodeListeners.remove(listener);
		}
	}

	public void fireNodeChanged(NodeChangeInfo info) {
		
		if (nodeListeners != null) {
			
			ResultsChangeEvent event = new ResultsChangeEvent(results, info);
			// Listeners are called in registration order, from a copy of the list, so a callback
			// may add or remove listeners.
			for (Iterator i = new ArrayList(nodeListeners).iterator(); i.hasNext(); ) {
				
				NodeListener l = (NodeListener) i.next();
				l.nodeChanged(event);
			}
		}
		
	}

	public void fireNodeInserted(NodeInsertedInfo info) {

		if (nodeListeners != null) {
			
			ResultsChangeEvent event = new ResultsChangeEvent(results, info);
			for (Iterator i = new ArrayList(nodeListeners).iterator(); i.hasNext(); ) {
				
				NodeListener l = (NodeListener) i.next();
				l.nodeInserted(event);
			}
		}
	}
	
}
