package com.cytador.xmlio;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Used to force the parser to load an external DTD via an internal resource.
 * 
 * <p/>
 * When parsing an XML document that refers to an external DTD file it may not always
 * be possible to read the dtd from an external URL. For this purpose, one can install
 * this EntityResolver in order to provide another location for the parser to
 * find the entity reference.
 * 
 * <p/>
 * Used like this:
 * <PRE>
 * SAXBuilder builder = new SAXBuilder();
 * ResourceEntityResolver resolver = new ResourceEntityResolver(&quot;projects.dtd&quot;, &quot;resources/projects.dtd&quot;);
 * builder.setEntityResolver(resolver);
 * Document document = builder.build(myFile);
 * </PRE>
 * 
 */
public class ResourceEntityResolver implements EntityResolver {

    private String systemIDMatch;

    private String resource;

    /**
     * Create a new resolver; <code>systemIDMatch</code> will return an InputSource if
     * it matches the end of the entity's systemID regardless of path information.
     * 
     * @param systemIDMatch an end-match tag for the systemID of the incoming systemID of
     *  the dtd, if blank all hits will be made.
     * @param resource the name of the resource to load when the systemID matches.
     */
    public ResourceEntityResolver(String systemIDMatch, String resource) {
        this.systemIDMatch = systemIDMatch;
        this.resource = resource;
    }

    /** {@inheritDoc} */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        // This is a suffix match, so the path part of the system ID is ignored: any system ID
        // ending in "projects.dtd" matches "projects.dtd". A null system ID never matches.
        if (systemId != null && systemId.endsWith(systemIDMatch)) {
            // The resource name is resolved relative to this class's package unless it starts with
            // "/". A missing resource yields an InputSource whose stream is null.
            return new InputSource(getClass().getResourceAsStream(resource));
        }
        else {
            // Returning null lets the parser use its default resolution for this entity.
            return null;
        }
    }

}
