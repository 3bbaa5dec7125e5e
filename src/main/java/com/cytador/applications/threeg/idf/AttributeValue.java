/*
 * Holds one parsed attribute: its name and source line, set at construction, and its text value,
 * which stays null until setValue is called; toString prints that value with its line.
 */
package com.cytador.applications.threeg.idf;

public class AttributeValue {
    private String theValue;
    private int lineNo;
    private String name;
    
    
    public AttributeValue(String name, int lineNo) {
        this.name = name;
        this.lineNo = lineNo;
    }
    
    public int getLineNo() {
        return lineNo;
    }
    
    public String getName() {
        return name;
    }
    
    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }
    
    public String getValue() {
        return theValue;
    }
    
    public void setValue(String theValue) {
        this.theValue = theValue;
    }
    
    public String toString() {
        return theValue + " : (line " + lineNo + ")\n\t";
    }
}
