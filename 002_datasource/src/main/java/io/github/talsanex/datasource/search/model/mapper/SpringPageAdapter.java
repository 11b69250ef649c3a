package io.github.talsanex.datasource.search.model.mapper;

import io.github.talsanex.datasource.search.model.resource.PageResource;

import java.util.ArrayList;

import org.springframework.data.domain.Page;

/**
 * The Class SpringPageAdapter.
 */
public final class SpringPageAdapter {

    private SpringPageAdapter() {
        // Blocks instantiation, even through reflection, because only the static method is meant
        // to be used.
        throw new UnsupportedOperationException("Utility class");
    }

    /**
     * To page resource. The page content is copied into a new list.
     *
     * @param <T>
     *            the generic type
     * @param page
     *            the page
     * @return the page resource, or {@code null} if the page is {@code null}
     */
    public static <T> PageResource<T> toPageResource(final Page<T> page) {

        if (page == null) {
            return null;
        }

        // The copy keeps the resource's list independent of the page's own content list.
        // Spring Data page numbers are zero-based, so the first page passes 0 here.
        return new PageResource<>(page.getTotalElements(), page.getTotalPages(), page.getSize(), page.getNumber(),
                new ArrayList<>(page.getContent()));
    }
}
