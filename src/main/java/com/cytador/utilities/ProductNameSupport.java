package com.cytador.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Support class to map internal product names to real (friendly) product names.
 * Also supports looking up the (Windows) executable filename for the given product.
 * This is a helper class for classes that want to provide support for this.
 */
public class ProductNameSupport {

    private final String productNamesResource;
    /**
     * Loaded lazily on first use; it stays an empty map if the resource is missing or unreadable,
     * so lookups then fall back to the key.
     */
    private Properties productNameMap = null;

    /**
     * Creates a support instance.
     * @param productNamesResource the name of the resource containing product names
     */
    protected ProductNameSupport(String productNamesResource) {
        this.productNamesResource = productNamesResource;
    }

    /**
     * Gets the mapped product name.
     * @param productKey the product key
     * @return the actual (mapped) product name
     */
    public synchronized String productName(String productKey) {
        // Synchronized with ensureInitialised so the map is built only once across threads.
        ensureInitialised();
        String productName = productNameMap.getProperty(productKey);
        if (productName == null) {
            // No mapping, just use same name
            productName = productKey;
        }
        return productName;
    }

    /**
     * Gets the mapped (Windows) executable filename for the product associated
     * with the given product key.
     * @param productKey the product key
     * @return the associated executable filename (without {@code .exe} extension)
     */
    public synchronized String exeName(String productKey) {
        ensureInitialised();
        // Returns null when the resource has no "<key>.exename" entry; unlike productName there is
        // no fallback.
        return productNameMap.getProperty(productKey + ".exename");
    }

    private synchronized void ensureInitialised() {
        if (productNameMap == null) {
            // The map is assigned before loading, so a failed load is never retried and later
            // calls see whatever was read.
            productNameMap = new Properties();
            // Get map from resource
            InputStream inputStream = getClass().getClassLoader().getResourceAsStream(productNamesResource);
            if (inputStream == null) {
                LoggerUtil.log(this, Level.SEVERE, "Could not get product names resource.");
            } else {
                try {
                    productNameMap.load(inputStream);
                    // The stream is closed only after a successful load; if load throws, close is
                    // skipped.
                    inputStream.close();                    
                } catch (IOException e) {
                    LoggerUtil.log(this, Level.SEVERE, "Error reading product names resource.");
                }
            }
        }
    }
}
