/*
 * Holds one named definition and its attributes, kept twice: a map from upper-cased attribute name
 * to the list of attributes with that name, and one list of all attributes in the order added.
 * Lookups by name ignore case because both adding and lookup upper-case the name, and repeated
 * names are all kept rather than replaced.
 */
package com.cytador.applications.threeg.idf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DefinitionValue {
    private HashMap attributeMap = new HashMap();
    private List attributeList = new ArrayList();
    private String name;
    private int lineNo;
    
    
    public DefinitionValue(String name, int lineNo) {
        this.name = name;
        this.lineNo = lineNo;
    }
    
    public int getLineNumber() {
        return lineNo;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Adds to the per-name list, creating that list on first use, and to the ordered list; a null
     * attribute, or one with a null name, throws NullPointerException at getName or toUpperCase.
     */
    public void addAttribute(AttributeValue anAttributeValue) {
    
        String attributeName = anAttributeValue.getName();
        ArrayList attributeList = (ArrayList) attributeMap.get(attributeName.toUpperCase());
        if(attributeList == null) {
            attributeList = new ArrayList();
            attributeMap.put(attributeName.toUpperCase(), attributeList);
        }
        
        attributeList.add(anAttributeValue);
        this.attributeList.add(anAttributeValue);
        
        
        
    }
    
    public boolean hasAttribute(String attributeName) {
        return attributeMap.containsKey(attributeName.toUpperCase());
    }
    
    public int getAttributeCount(String attributeName) {
        List list = getAttributes(attributeName);
        return (list != null ? list.size() : 0);       
    }
    
    public int getAttributeCount() {
        return attributeList.size();
    }
    
    /**
     * Returns the map's live key set, so names come back upper-cased, e.g. FILEID for FileID.
     */
    public Set getAttributeNames() {
        return attributeMap.keySet();
    }
    
    /**
     * Returns null, not an empty list, for an absent name, and otherwise the map's own list;
     * getAttribute(String) returns that list's first element, or null.
     */
    public List getAttributes(String attributeName) {
        return (List) attributeMap.get(attributeName.toUpperCase());
    }
    
    public List getAttributes() {
        return Collections.unmodifiableList(attributeList);
    }
    
    public AttributeValue getAttribute(int index) {
        return (AttributeValue) attributeList.get(index);
    }
    
    public AttributeValue getAttribute(String attributeName) {
        List theAttributes = getAttributes(attributeName);
        if(theAttributes != null) {
            return (AttributeValue) theAttributes.get(0);
        } else {
            return null;
        }
    }
    
    public String toString() {
        
        return "\n\t" + attributeMap.toString() + " : (line " + lineNo + ")\n";
    }
    
}
