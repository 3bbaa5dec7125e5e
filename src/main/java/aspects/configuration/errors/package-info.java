/**
 * Annotates the error-level package with the imported API annotation.
 */
@API
package aspects.configuration.errors;

import com.cytador.utilities.api.API;
