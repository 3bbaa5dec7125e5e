/*
 * Builds the ISO7816 application by pairing this package's command set with its status word table.
 */
package aspects.applications.iso7816;

import aspects.configuration.Application;

public class Iso7816 extends Application{

	public Iso7816() {
	    setCommandSet(new Iso7816CommandSet());
	    setResponseTable(new StatusWordTable());
	    setName("ISO7816");
	}
}
