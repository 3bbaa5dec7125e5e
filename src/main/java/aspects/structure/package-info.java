/**
 * Marks the structure package with the API annotation.
 */
@API
package aspects.structure;

import com.cytador.utilities.api.API;
