/*
 * Keeps a list of change listeners and calls each of them with the same ChangeEvent, built once
 * from the constructor's source, whenever fireChangeEvent runs.
 */
package com.cytador.utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A utility class to notify interested listeners when something changes.
 * 
 */
public class ChangeNotifier implements ChangeEventSource
{
	/**
	 * Created on the first add, so fire and remove treat a null list as having no listeners.
	 */
	private List listeners = null;
	private ChangeEvent evt;

	public ChangeNotifier( Object source )
	{
		evt = new ChangeEvent( source );
	}

	public void fireChangeEvent()
	{
		if ( listeners != null )
		{
			// Iterates over a copy so a listener may add or remove listeners during notification
			// without disturbing this pass.
			for ( Iterator i = new ArrayList( listeners ).iterator(); i.hasNext(); )
			{
				( (ChangeListener)i.next() ).stateChanged( evt );
			}
		}
	}

	@Override
	public void addChangeListener( ChangeListener listener )
	{
		if ( listeners == null )
		{
			listeners = new ArrayList( 1 );
		}
		if ( !listeners.contains( listener ) )
		{
			listeners.add( listener );
		}
	}

	@Override
	public void removeChangeListener( ChangeListener listener )
	{
		if ( listeners != null )
		{
			listeners.remove( listener );
		}
	}
}
