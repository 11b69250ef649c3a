/*
 * Turns a list of search conditions into one JPA criteria predicate. The public toPredicate
 * resolves each criterion's key to an attribute path of the root, and the private overload builds
 * one predicate for that path from the operation. The results are then joined with AND. Subclasses
 * supply the list through the constructor.
 */
package io.github.talsanex.datasource.search.model;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.List;

public abstract class BaseSearchSpecification<T> {

    private final List<SearchCriterium> searchCriteria;

    protected BaseSearchSpecification(List<SearchCriterium> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    // All criteria must hold; with no criteria every row matches.
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
        return builder.and(searchCriteria.stream()
                .map(criterium -> toPredicate(root.get(criterium.getKey()), builder, criterium))
                .toArray(Predicate[]::new));
    }

    /**
     * The raw Path and the Comparable casts let one method compare attributes of any type; a value
     * that is not Comparable fails here with a ClassCastException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Predicate toPredicate(Path path, CriteriaBuilder builder, SearchCriterium criterium) {
        Object value = criterium.getValue();
        return switch (criterium.getOperation()) {
            // Text matches when it is contained, anything else when it is equal.
            case ":" -> value instanceof String ? builder.like(path, "%" + value + "%") : builder.equal(path, value);
            // Both bounds are inclusive, so price > 8 keeps cherry at 8 as well as pineapple at
            // 12.
            case ">" -> builder.greaterThanOrEqualTo(path, (Comparable) value);
            case "<" -> builder.lessThanOrEqualTo(path, (Comparable) value);
            // Any other operation string, such as "!", stops the whole predicate build, and the
            // message names it.
            default -> throw new IllegalArgumentException("Unknown search operation: " + criterium.getOperation());
        };
    }
}
