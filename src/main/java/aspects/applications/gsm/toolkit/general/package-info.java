/**
 * Marks the whole package with the API annotation imported below.
 */
@API
package aspects.applications.gsm.toolkit.general;

import com.cytador.utilities.api.API;
