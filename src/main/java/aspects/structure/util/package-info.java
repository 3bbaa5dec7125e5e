/**
 * Marks this package with the API annotation.
 */
@API
package aspects.structure.util;

import com.cytador.utilities.api.API;
