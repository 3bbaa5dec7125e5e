/**
 * Marks the scp80 package with the API annotation.
 */
@API
package aspects.applications.threeg.scp80;

import com.cytador.utilities.api.API;
