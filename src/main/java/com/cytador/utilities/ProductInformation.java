package com.cytador.utilities;

/**
 * Provides product information.
 */
public interface ProductInformation {

	/**
	 * Gets the product version.
	 * @return the product version
	 */
	ProductVersion getProductVersion();

	/**
	 * Gets the product specifications.
	 * @return the specifications
	 */
	String[] getSpecifications();

	/**
	 * Gets some additional information (e.g for the 'About' screen).
	 * @return the information
	 */
	String getAdditionalInfo();

	/**
	 * Gets the licence text that must be shown to the user.
	 * @return the licence text
	 */
	String getLicenseText();

	/**
	 * Indicates whether the product has already been licensed.
	 * @return {@code true} if the product has been licensed;
	 * {@code false} otherwise
	 */
	boolean isLicensed();

    /**
     * Gets the build information.
     * @return the information
     */
    String getBuildInformation();

    /**
     * Gets the associated application data folder for this application, such as: "ProductName", "MyProduct", etc.
     * @return the application data folder hierarchy name (should not contain spaces)
     */
    String getAppDataFolder();
}
