/*
 * Exposes a display name, default application, description and icon URL.
 */
package aspects.configuration;

import java.net.URL;

public interface BasicInfo {

	String getDisplayName();

	String getDefaultApplication();

	String getDescription();

	URL getIcon();

}
