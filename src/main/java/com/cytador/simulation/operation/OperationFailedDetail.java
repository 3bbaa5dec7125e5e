package com.cytador.simulation.operation;

/**
 * The name, description and category shown for a failed operation.
 */
public class OperationFailedDetail {

    private final String name;
    private final String description;
    private final OperationFailedCategory category;

    /**
     * Creates a failure detail. The description may be {@code null}.
     */
    public OperationFailedDetail(String name, String description, OperationFailedCategory category) {
        this.name = name;
        this.description = description;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public OperationFailedCategory getCategory() {
        return category;
    }
}
