/**
 * Annotates the aspects.terminal package with the imported API annotation.
 */
@API
package aspects.terminal;

import com.cytador.utilities.api.API;
