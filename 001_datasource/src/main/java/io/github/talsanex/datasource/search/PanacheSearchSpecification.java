/*
 * Ties the shared base search specification to an entity type T and adds no behavior. The criteria
 * list passes straight to the base constructor.
 */
package io.github.talsanex.datasource.search;

import io.github.talsanex.datasource.search.model.BaseSearchSpecification;
import io.github.talsanex.datasource.search.model.SearchCriterium;

import java.util.List;

public class PanacheSearchSpecification<T> extends BaseSearchSpecification<T> {

    public PanacheSearchSpecification(List<SearchCriterium> searchCriteria) {
        super(searchCriteria);
    }
}
