/**
 * Marks the elements package with the API annotation from the utilities library.
 */
@API
package aspects.applications.iso7816.elements;

import com.cytador.utilities.api.API;
