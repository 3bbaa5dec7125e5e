/**
 * Applies the imported API annotation to this whole proactive commands package.
 */
@API
package aspects.applications.threeg.toolkit.proactivecommands;

import com.cytador.utilities.api.API;
