/**
 * Applies the imported API annotation to this whole terminal package.
 */
@API
package aspects.applications.threeg.terminal;

import com.cytador.utilities.api.API;
