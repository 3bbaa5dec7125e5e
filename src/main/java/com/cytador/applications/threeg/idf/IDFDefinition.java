/*
 * Stores parsed definitions by name, ignoring case: each name is upper-cased and maps to a list of
 * every DefinitionValue with that name in the order added, so repeated definitions such as several
 * EF blocks are all kept.
 */
package com.cytador.applications.threeg.idf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class IDFDefinition {
    private HashMap definitions = new HashMap();
    
    
    public IDFDefinition() {
        
    }
    
    public void addDefinition(DefinitionValue aValue) {
        
        String definitionName = aValue.getName();
        if(definitions.containsKey(definitionName.toUpperCase())) {
            ArrayList definitionList = (ArrayList) definitions.get(definitionName.toUpperCase());
            definitionList.add(aValue);
        } else {
            ArrayList definitionList = new ArrayList();
            definitionList.add(aValue);
            definitions.put(definitionName.toUpperCase(), definitionList);
        }
    }
    
    public void displayDefinitions() {
        System.out.println(definitions);
    }
    
    public boolean hasDefinition(String definitionName) {
        return definitions.containsKey(definitionName.toUpperCase());
    }
    
    public Set getDefinitionNames() {
        return definitions.keySet();
    }
    
    /**
     * Returns the stored list itself, or the shared immutable Collections.EMPTY_LIST when the name
     * is absent, so callers never get null but must not add to the empty result.
     */
    public List getDefinitions(String definitionName) {
        List theDefinitions = (List) definitions.get(definitionName.toUpperCase());
        if(theDefinitions != null) {
            return theDefinitions;
        } 
        else {
            return Collections.EMPTY_LIST;
        }
    }
    
    /**
     * Returns the first definition added under that name, or null if there is none.
     */
    public DefinitionValue getDefinition(String definitionName) {
        List theDefinitions = getDefinitions(definitionName);
        if(!theDefinitions.isEmpty()) {
            return (DefinitionValue) theDefinitions.get(0);
        } else {
            return null;
        }
    }
    
}
