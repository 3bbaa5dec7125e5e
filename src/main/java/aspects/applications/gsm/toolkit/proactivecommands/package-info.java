/**
 * Applies the imported API annotation to the entire proactive command package.
 */
@API
package aspects.applications.gsm.toolkit.proactivecommands;

import com.cytador.utilities.api.API;
