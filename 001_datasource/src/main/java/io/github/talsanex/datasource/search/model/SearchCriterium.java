/*
 * Fields are set once in the constructor and only read back. The key must name an attribute of the
 * searched entity, and the operation must be ":", ">" or "<", the only ones
 * BaseSearchSpecification accepts.
 */
package io.github.talsanex.datasource.search.model;

// One condition of a search: attribute, operation and value.
public class SearchCriterium {

    private final String key;
    private final String operation;
    private final Object value;

    public SearchCriterium(String key, String operation, Object value) {
        this.key = key;
        this.operation = operation;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getOperation() {
        return operation;
    }

    public Object getValue() {
        return value;
    }
}
