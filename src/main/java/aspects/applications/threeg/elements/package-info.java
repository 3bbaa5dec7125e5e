/**
 * Marks the whole package with the API annotation from the utilities package.
 */
@API
package aspects.applications.threeg.elements;

import com.cytador.utilities.api.API;
