/*
 * Holds the features a device reports and checks requested features against them; RESOURCE_KEY
 * identifies it as a resource.
 */
package com.cytador.devices;

import com.cytador.simulation.ResourceKey;
import com.cytador.simulation.impl.ResourceKeyImpl;
import com.cytador.utilities.Key;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HardwareFeatureSet {

    public static final ResourceKey<HardwareFeatureSet> RESOURCE_KEY = new ResourceKeyImpl<HardwareFeatureSet>(
            new Key<HardwareFeatureSet>("HardwareFeatureSet"));

    private List<HardwareFeature> features;

    public HardwareFeatureSet() {
        this.features = new ArrayList<HardwareFeature>();
    }

    public HardwareFeatureSet(HardwareFeature... features) {
        // Arrays.asList wraps the caller's array, so later writes to it show through.
        this.features = Arrays.asList(features);
    }

    /**
     * Calling with no arguments returns true, as containsAll of an empty list holds.
     */
    public boolean providesFeatures(HardwareFeature... features) {
        return this.features.containsAll(Arrays.asList(features));
    }
    
}
