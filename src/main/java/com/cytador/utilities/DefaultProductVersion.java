package com.cytador.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DefaultProductVersion implements ProductVersion {

    /**
     * -1 marks a value that was never read; getBuildInfo leaves the build number out when it is
     * -1.
     */
    private int buildNumber = -1;
    private int majorVersion = -1;
    private int minorVersion = -1;
    private int patchVersion = -1;
    private BuildType buildType = BuildType.RELEASE;
    private String productName;

    /**
     * Creates a ProductVersion from the version properties file to get the version information and resources contained in the resourceFolder to get the build number and build type.
     * <p>This simply calls {@code DefaultProductVersion (productName, resourceFolder + "/version.properties", resourceFolder + "/build.number")}.</p>
     * @param productName
     * @param resourceFolder The folder in the classpath where resources can be found
     * @see DefaultProductVersion(String, String, String)
     */
    public DefaultProductVersion (String productName, String resourceFolder) {
        this (productName, resourceFolder + "/version.properties", resourceFolder + "/build.number");
    }

    /**
     * Creates a ProductVersion from the version properties resource to get the version information and the build number resource to get the build number and build type.
     * @param productName
     * @param versionPropertiesResource The resource to get the main version details from, the major/minor/patch version
     * @param buildNumberResource The resource to get the build number and build type from. This can be null, if there is no build number to use
     * @see DefaultProductVersion (String, String)
     * @see DefaultProductVersion (String, int, int, int, int, BuildType)
     */
    public DefaultProductVersion(String productName, String versionPropertiesResource, String buildNumberResource) {
        this.productName = productName;

        // A resource that cannot be found gives a null stream, which the readers skip, leaving the
        // -1 defaults.
        try (InputStream in = DefaultProductVersion.class.getResourceAsStream (versionPropertiesResource)) {
            readVersionNumber (in);
        } catch (IOException e) {}

        // A null resource name means no build number is read, keeping -1 and RELEASE.
        if (buildNumberResource != null) {
            try (InputStream in = DefaultProductVersion.class.getResourceAsStream (buildNumberResource)) {
                readBuildNumber (in);
            } catch (IOException e) {}
        }
    }

    /**
     * Create a DefaultProductVersion with the given information
     * @param productName The name of the product
     * @param majorVersion
     * @param minorVersion
     * @param patchVersion
     * @param buildNumber
     * @param buildType
     * @see DefaultProductVersion (String, String)
     * @see DefaultProductVersion (String, String, String)
     * @see DefaultProductVersion (String, File)
     */
    public DefaultProductVersion (String productName, int majorVersion, int minorVersion, int patchVersion, int buildNumber, BuildType buildType) {
        this.buildNumber = buildNumber;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.patchVersion = patchVersion;
        this.buildType = buildType;
        this.productName = productName;
    }

    /**
     * Creates a ProductVersion from the "version.properties" file to get the version information and the "build.number" file to get the build number and build type.
     * @param productName The name of the product
     * @param resourceFolder The folder to look in to get the version properties and build number files.
     * @see DefaultProductVersion (String, String)
     * @see DefaultProductVersion (String, String, String)
     * @see DefaultProductVersion (String, int, int, int, int, BuildType)
     */
    public DefaultProductVersion(String productName, File resourceFolder) {
        this.productName = productName;

        // Get the version information
        try (InputStream in = new FileInputStream(new File(resourceFolder, "version.properties"))) {
            readVersionNumber (in);
        } catch (IOException e) {}

        // Get the build number
        try (InputStream in = new FileInputStream(new File(resourceFolder, "build.number"))) {
            readBuildNumber (in);
        } catch (IOException e) { }
    }

    private void readVersionNumber (InputStream in) throws IOException {
        Properties properties = new Properties();

        if (in != null) {
            properties.load (in);
            // A missing or non-numeric key throws NumberFormatException, which is not caught by
            // the constructors.
            majorVersion = Integer.parseInt(properties.getProperty("major.version"));
            minorVersion = Integer.parseInt(properties.getProperty("minor.version"));
            patchVersion = Integer.parseInt(properties.getProperty("patch.version"));
        }
    }

    private void readBuildNumber (InputStream in) throws IOException {
        Properties properties = new Properties();

        if (in != null) {
            properties.load(in);
            buildNumber = Integer.parseInt(properties.getProperty("build.number"));

            // A build type matching no enum name exactly, case included, keeps the current type.
            String type = properties.getProperty("build.type");
            BuildType[] buildTypes = BuildType.values();
            for (BuildType buildType : buildTypes) {
                if (buildType.name().equals(type)) {
                    this.buildType = buildType;
                    break;
                }
            }
        }
    }

    @Override public String getProductName () {
        return productName;
    }

    @Override public String getMainVersion() {
        return Integer.toString(majorVersion) + "." + Integer.toString(minorVersion);
    }

    @Override public String getPatchNumber() {
        return Integer.toString(patchVersion);
    }

    @Override public BuildType getBuildType() {
        return buildType;
    }

    @Override public String getVersionString() {
        return majorVersion + "." + minorVersion + "." + patchVersion;
    }

    @Override public int getBuildNumber() {
        return buildNumber;
    }

    @Override public String getBuildInfo() {
        StringBuilder builder = new StringBuilder(getVersionString());

        if (buildNumber != -1) {
            builder.append(".").append(buildNumber);
        }

        builder.append(getBuildTypeString(buildType));

        return builder.toString();
    }

    private static String getBuildTypeString(BuildType buildType) {
        if (buildType == null) {
            return "";
        }
        switch (buildType) {
            case DEVELOPMENT:
                return " (Development)";
            case TEST:
                return " (Test)";
            case BETA:
                return " (Beta)";
            // RELEASE and any other type add no suffix.
            default:
                return "";
        }
    }

    @Override public boolean isDevelopmentMode() {
        return buildType != null && buildType.equals(BuildType.DEVELOPMENT);
    }
}
