/**
 * Marks the whole aspects.structure.data package with the API annotation.
 */
@API
package aspects.structure.data;

import com.cytador.utilities.api.API;
