/**
 * Marks the GSM command classes in this package with the API annotation.
 */
@API
package aspects.applications.gsm.commands;

import com.cytador.utilities.api.API;
