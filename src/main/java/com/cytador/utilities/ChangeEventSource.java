/*
 * Lets listeners register for change events; NULL_CHANGE_EVENT_SOURCE is a shared source whose add
 * and remove calls keep no listener, so nothing is ever notified through it.
 */
package com.cytador.utilities;

import javax.swing.event.ChangeListener;

public interface ChangeEventSource
{
	public static ChangeEventSource NULL_CHANGE_EVENT_SOURCE = new ChangeEventSource()
	{
		@Override
		public void addChangeListener( ChangeListener listener )
		{
			// It doesn't ever fire.
		}

		@Override
		public void removeChangeListener( ChangeListener listener )
		{
			// It doesn't ever fire.
		}
	};

	void addChangeListener( ChangeListener listener );

	void removeChangeListener( ChangeListener listener );
}
