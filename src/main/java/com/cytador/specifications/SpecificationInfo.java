/*
 * Holds a name with an array of specification strings; the array is stored and returned as given,
 * without being copied.
 */
package com.cytador.specifications;

public class SpecificationInfo {
    private String[] specifications;
    private String name;

    public SpecificationInfo(String name, String[] specifications) {
        super();
        this.name = name;
        this.specifications = specifications;
    }

    public String getName() {
        return name;
    }

    public String[] getSpecifications() {
        return specifications;
    }
}
