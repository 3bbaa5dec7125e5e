/*
 * Adds no methods to ISOResponse. It gives this package its own response type.
 */
package aspects.applications.threeg.terminal;

import com.cytador.simulation.iso7816.ISOResponse;

public interface Response extends ISOResponse {

}
