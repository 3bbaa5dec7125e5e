/**
 * Applies the API annotation to the whole SMS package declaration.
 */
@API
package aspects.applications.threeg.sms;

import com.cytador.utilities.api.API;
