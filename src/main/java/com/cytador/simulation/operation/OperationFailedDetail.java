package com.cytador.simulation.operation;

/**
 * The name and description shown for a failed operation.
 */
public class OperationFailedDetail {

    private final String name;
    private final String description;

    /**
     * Creates a failure detail. The description may be {@code null}; the category is not kept,
     * since nothing reads it.
     */
    public OperationFailedDetail(String name, String description, OperationFailedCategory category) {
        // Both fields are final and unchecked, so a null name is kept as given.
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
