/*
 * Immutable holder of one page's rows and its totals, filled by the page adapters and read through
 * getters. pageNumber counts from zero, so the second page of a Spring request reads 1.
 */
package io.github.talsanex.datasource.search.model.resource;

import java.util.List;

// One page of results and the figures to page through the rest.
public class PageResource<T> {

    private final long totalElements;
    private final int totalPages;
    private final int pageSize;
    private final int pageNumber;
    /**
     * The list is stored as given; isolation from the caller's list depends on the adapter that
     * builds the page.
     */
    private final List<T> content;

    public PageResource(long totalElements, int totalPages, int pageSize, int pageNumber, List<T> content) {
        this.totalElements = totalElements;
        this.totalPages = totalPages;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.content = content;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public List<T> getContent() {
        return content;
    }
}
