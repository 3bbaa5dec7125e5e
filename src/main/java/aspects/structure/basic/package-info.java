/**
 * Marks the aspects.structure.basic package with the API annotation.
 */
@API
package aspects.structure.basic;

import com.cytador.utilities.api.API;
