/**
 * Marks the misc package with the API annotation from the utilities library.
 */
@API
package aspects.structure.misc;

import com.cytador.utilities.api.API;
