package io.github.talsanex.datasource.search;

import io.github.talsanex.datasource.search.model.BaseSearchSpecification;
import io.github.talsanex.datasource.search.model.SearchCriterium;

import java.util.List;

import org.springframework.data.jpa.domain.Specification;

/**
 * The Class JpaSearchSpecification.
 *
 * @param <T>
 *            the generic type
 */
public class JpaSearchSpecification<T> extends BaseSearchSpecification<T> implements Specification<T> {

    /**
     * Instantiates a new jpa search specification.
     *
     * @param searchCriteria
     *            the search criteria
     */
    public JpaSearchSpecification(final List<SearchCriterium> searchCriteria) {
        // The criteria go to the base class; this class only adds the Spring Data Specification
        // contract.
        super(searchCriteria);
    }

    /* (non-Javadoc)
     * @see org.springframework.data.jpa.domain.Specification#and(org.springframework.data.jpa.domain.Specification)
     */
    @Override
    public Specification<T> and(final Specification<T> other) {
        // Uses the Specification interface's default combination explicitly, not any inherited
        // version.
        return Specification.super.and(other);
    }

    /* (non-Javadoc)
     * @see org.springframework.data.jpa.domain.Specification#or(org.springframework.data.jpa.domain.Specification)
     */
    @Override
    public Specification<T> or(final Specification<T> other) {
        // Same as and: the interface default builds the combined specification.
        return Specification.super.or(other);
    }
}
