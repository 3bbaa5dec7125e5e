/**
 * Provides classes for envelope command associated with SIM Toolkit.
 */
@API
package aspects.applications.gsm.toolkit.envelopes;

import com.cytador.utilities.api.API;
