/*
 * Static helper that wraps one page of results and its paging counts into a PageResource.
 */
package io.github.talsanex.datasource.search;

import io.github.talsanex.datasource.search.model.resource.PageResource;

import java.util.ArrayList;
import java.util.List;

public final class QuarkusPageAdapter {

    private QuarkusPageAdapter() {
        throw new UnsupportedOperationException("Utility class");
    }

    public static <T> PageResource<T> toPageResource(
            List<T> content,
            long totalElements,
            int totalPages,
            int pageSize,
            int pageNumber
    ) {
        // A null list gives null rather than an empty page, so callers must handle a null result.
        if (content == null) {
            return null;
        }

        // The resource gets a new ArrayList copy, so later changes to the caller's list don't
        // reach it. The counts pass through unchecked.
        return new PageResource<>(
                totalElements,
                totalPages,
                pageSize,
                pageNumber,
                new ArrayList<>(content)
        );
    }
}
