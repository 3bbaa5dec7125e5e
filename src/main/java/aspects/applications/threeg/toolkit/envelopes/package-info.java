/**
 * Marks the whole envelopes package with the imported API annotation.
 */
@API
package aspects.applications.threeg.toolkit.envelopes;

import com.cytador.utilities.api.API;
