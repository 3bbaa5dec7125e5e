/*
 * Rebuilds a load file from a CAP archive. The constructor walks every JAR entry and stores each
 * non-empty entry under the name mapped from its first byte. It then concatenates the stored
 * components in a fixed order into loadFileBytes. The debug component can be stored but is never
 * written out. The descriptor is written only when optional components are requested; otherwise
 * bytes 23 and 24 of the directory component are zeroed first. All work happens in the
 * constructor, so loadFileBytes() is ready once construction succeeds.
 */
package nl.dalrenor.internal.simulation.gp;

import com.cytador.utilities.StreamUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Utility class that extracts the bytes of the load file from a CAP file (that comes as an InputStream).
 */
public final class CAPLoadFileBytesExtractor {

	private static final String HEADER = "header";
	private static final String DIRECTORY = "directory";
	private static final String IMPORT = "import";
	private static final String APPLET = "applet";
	private static final String CLASS = "class";
	private static final String METHOD = "method";
	private static final String STATIC_FIELD = "staticfield";
	private static final String EXPORT = "export";
	private static final String CONSTANT_POOL = "constantpool";
	private static final String REFERENCE_LOCATION = "reflocation";
	private static final String DESCRIPTOR = "descriptor";
	private static final String DEBUG = "debug";	
	
	/**
	 * Output order, which differs from the tag numbering: import (tag 4) precedes applet (tag 3),
	 * and constant pool (tag 5) follows export (tag 10).
	 */
	private static final ImmutableList<String> ORDERED_CAP_COMPONENTS = ImmutableList.of(HEADER, DIRECTORY, IMPORT, APPLET, CLASS, 
			METHOD, STATIC_FIELD, EXPORT, CONSTANT_POOL, REFERENCE_LOCATION);
	
	private static final ImmutableList<String> OPTIONAL_CAP_COMPONENTS = ImmutableList.of(DESCRIPTOR);

	private static final ImmutableMap<Integer,String> COMPONENT_NAMES = new ImmutableMap.Builder<Integer, String>()
            .put(1, HEADER)
            .put(2, DIRECTORY)
            .put(3, APPLET)
            .put(4, IMPORT)
            .put(5, CONSTANT_POOL)
            .put(6, CLASS)
            .put(7, METHOD)
            .put(8, STATIC_FIELD)
            .put(9, REFERENCE_LOCATION)
            .put(10, EXPORT)
            .put(11, DESCRIPTOR)
            .put(12, DEBUG)
            .build();
	
	private byte[] loadFileBytes;
	
	/**
	 * Keyed by component name; if two entries carry the same tag, the later one replaces the
	 * earlier.
	 */
	private Map<String,byte[]> capComponents = new HashMap<>();
	
	/**
	 * 
	 * @param inputStream A InputStream to the complete CAP file.
	 * @param optionalComponents flag that indicates whether the optional components should be extracted as well.
	 * @throws IOException
	 */
	public CAPLoadFileBytesExtractor(InputStream inputStream, boolean optionalComponents) throws IOException {
			
        JarInputStream jis = new JarInputStream(inputStream);        

        //Iterate the (JAR) entries in the load file
        JarEntry jarEntry;        
        // Each call positions the stream at the next entry's data, so addComponent reads only that
        // entry.
        while((jarEntry= jis.getNextJarEntry()) != null) {
            addComponent(jis, jarEntry);
        }
        
        // Reached when no entry had a tag found in COMPONENT_NAMES.
        if(capComponents.size() == 0){
            throw new IOException("Failed to read any components from the CAP load file");
        }
	    
        constructLoadBytes(optionalComponents);
	}
	
	public byte[] loadFileBytes() {
		// Returns a copy so callers cannot alter the stored bytes.
		return Arrays.copyOf(loadFileBytes, loadFileBytes.length);
	}

    private void addComponent(InputStream is, JarEntry je) throws IOException {
        long size = je.getSize();

        // getSize() is -1 when the size is unknown, which passes this check, and the entry is
        // still read.
        if(size > Integer.MAX_VALUE) {
            throw new IOException("InputStream contains an entry with size: " + size);
        }

        byte[] component = StreamUtils.loadBytesFromStream(is);

        // Empty entries (e.g. directories) carry no component tag
        if(component.length == 0) {
            return;
        }

        // Masking turns the signed byte into 0..255, e.g. 0x81 gives 129 rather than -127;
        // unmapped tags are skipped.
        int componentTag = ( component[0] & 0xFF );
        String componentName = COMPONENT_NAMES.get(componentTag);

        if(componentName != null) {
            capComponents.put(componentName, component);
        }
    }

	private void constructLoadBytes(boolean optionalComponents) throws IOException {
	    List<String> components = new ArrayList<>();

	    components.addAll(ORDERED_CAP_COMPONENTS);

	    if(optionalComponents) components.addAll(OPTIONAL_CAP_COMPONENTS);

    	ByteArrayOutputStream out = new ByteArrayOutputStream();

		for(String componentName : components) {
	    	if (capComponents.containsKey(componentName)) {
				byte[] component = capComponents.get(componentName);

				// The stored array is modified in place, so the directory bytes stay zeroed in
				// capComponents.
				if(!optionalComponents) {
	    			correctForDescriptorComponent(componentName, component);
	    		}

	    		out.write(component);
	    	}
		}

		loadFileBytes = out.toByteArray();
	}

	private void correctForDescriptorComponent(String componentName, byte[] component) {
		// The length check keeps index 24 in bounds.
		if(componentName.equalsIgnoreCase(DIRECTORY) && component.length > 24){
			component[23] = (byte) 0x00;
    		component[24] = (byte) 0x00;
		}		
	}
}
