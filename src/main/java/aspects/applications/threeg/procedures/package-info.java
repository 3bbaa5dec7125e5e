/**
 * Marks the procedures package with the utilities API annotation.
 */
@API
package aspects.applications.threeg.procedures;

import com.cytador.utilities.api.API;
