package com.cytador.utilities;

/**
 * Product Version.  This defines all version detail for a Product.
 */
public interface ProductVersion {
    
    /**
     * Gets the product name.
     * @return the name
     */
    String getProductName();

    /**
     * Gets the (main part of the) product version.
     * @return the main version
     */
    String getMainVersion();
    
    /**
     * Gets the product patch number.
     * @return patch number
     */
    String getPatchNumber();

    /**
     * Gets the build type.
     * @return the type
     */
    BuildType getBuildType();

    /**
     * Gets the build number.
     * @return the build number
     */
    public int getBuildNumber();

    /**
     * Gets the version string.
     * @return the version string
     */
    public String getVersionString();
    
    /**
     * Gets the build information.
     * @return build information
     */
    public String getBuildInfo();

    /**
     * Indicates whether this should be treated as 'development mode'.
     * @return {@code true} for development mode; {@code false} otherwise
     */
    public boolean isDevelopmentMode(); 
    
    
}
