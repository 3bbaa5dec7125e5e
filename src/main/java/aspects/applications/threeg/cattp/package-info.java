/**
 * Applies the API annotation to this package declaration.
 */
@API
package aspects.applications.threeg.cattp;

import com.cytador.utilities.api.API;
