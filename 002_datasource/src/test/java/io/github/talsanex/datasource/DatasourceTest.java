/*
 * Exercises the search library against an in-memory H2 database of four products, created through
 * Hibernate and wrapped in a datasource proxy so every SQL statement passes through a logging
 * listener. The tests share one static EntityManager set up before all of them, and the log test
 * relies on the last entry of LOG being the query it just ran. Spring Data runs
 * JpaSearchSpecification through SimpleJpaRepository and pages with SpringPageAdapter. panachePage
 * builds a criteria query from PanacheSearchSpecification and wraps the whole result as one page
 * with QuarkusPageAdapter.
 */
package io.github.talsanex.datasource;

import static org.junit.jupiter.api.Assertions.*;

import io.github.talsanex.datasource.config.PrettyQueryEntryCreator;
import io.github.talsanex.datasource.search.*;
import io.github.talsanex.datasource.search.model.SearchCriterium;
import io.github.talsanex.datasource.search.model.mapper.SpringPageAdapter;
import io.github.talsanex.datasource.search.model.resource.PageResource;
import jakarta.persistence.*;
import java.util.*;
import net.ttddyy.dsproxy.listener.logging.*;
import net.ttddyy.dsproxy.support.ProxyDataSourceBuilder;
import org.h2.jdbcx.JdbcConnectionPool;
import org.hibernate.engine.jdbc.internal.FormatStyle;
import org.hibernate.jpa.HibernatePersistenceConfiguration;
import org.hibernate.tool.schema.Action;
import org.junit.jupiter.api.*;
import org.springframework.data.domain.*;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

/**
 * The tests, and the example: {@link #main}.
 */
public class DatasourceTest {

    /**
     * Entity keyed by name; toString returns only the name, so page content prints as [apple,
     * banana] for the assertions.
     */
    @Entity(name = "Product")
    public static class Product {

        @Id
        String name;

        int price;

        /**
         * No-argument constructor for Hibernate to instantiate the rows it loads.
         */
        Product() {
        }

        Product(String name, int price) {
            this.name = name;
            this.price = price;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Creates the schema, which is dropped when the factory closes, and inserts apple 3, banana 5,
     * cherry 8 and pineapple 12 in one transaction. Then it returns a new EntityManager on that
     * data.
     */
    static EntityManager products(AbstractQueryLoggingListener listener) {
        var dataSource = JdbcConnectionPool.create("jdbc:h2:mem:products", "", "");
        // The proxy routes every statement, the inserts included, through listener.
        var factory = new HibernatePersistenceConfiguration("products").managedClass(Product.class)
                .property("jakarta.persistence.nonJtaDataSource",
                        ProxyDataSourceBuilder.create(dataSource).listener(listener).build())
                .schemaToolingAction(Action.CREATE_DROP).createEntityManagerFactory();
        factory.runInTransaction(em -> List.of(new Product("apple", 3), new Product("banana", 5),
                new Product("cherry", 8), new Product("pineapple", 12)).forEach(em::persist));
        return factory.createEntityManager();
    }

    static PageResource<Product> springPage(EntityManager em, Specification<Product> specification,
            Pageable pageable) {
        return SpringPageAdapter.toPageResource(
                new SimpleJpaRepository<Product, String>(Product.class, em).findAll(specification, pageable));
    }

    // A criteria query, as a Panache caller runs it, in one page.
    static PageResource<Product> panachePage(EntityManager em, List<SearchCriterium> criteria) {
        var builder = em.getCriteriaBuilder();
        var query = builder.createQuery(Product.class);
        var root = query.from(Product.class);
        // Ordering by name fixes the row order, so the tests can compare content as strings.
        query.where(new PanacheSearchSpecification<Product>(criteria).toPredicate(root, query, builder))
                .orderBy(builder.asc(root.get("name")));
        var rows = em.createQuery(query).getResultList();
        // All rows form page 0 of 1, with size equal to the row count; no match gives size 0.
        return QuarkusPageAdapter.toPageResource(rows, rows.size(), 1, rows.size(), 0);
    }

    /**
     * Collects every message from the shared LISTENER in order and is never cleared, so log reads
     * only its last entry.
     */
    private static final List<String> LOG = new ArrayList<>();

    /**
     * Overrides writeLog to capture lines instead of printing them.
     */
    private static final SystemOutQueryLoggingListener LISTENER = new SystemOutQueryLoggingListener() {
        @Override
        protected void writeLog(String message) {
            LOG.add(message);
        }
    };

    private static EntityManager em;

    // Logs the SQL on the products, searches them twice and prints both pages.
    public static void main(String[] args) {
        var listener = new SystemOutQueryLoggingListener();
        listener.setQueryLogEntryCreator(new PrettyQueryEntryCreator(FormatStyle.BASIC));
        em = products(listener);
        var criteria = List.of(new SearchCriterium("name", ":", "apple"));
        // The Panache page holds apple and pineapple together as page 1 of 1, size 2. The Spring
        // request of size 1 prints page 1 of 2, size 1, 2 rows, with one of the two matches.
        for (var page : List.of(panachePage(em, criteria),
                springPage(em, new JpaSearchSpecification<>(criteria), PageRequest.of(0, 1)))) {
            System.out.printf("page %d of %d, size %d, %d rows: %s%n", page.getPageNumber() + 1,
                    page.getTotalPages(), page.getPageSize(), page.getTotalElements(), page.getContent());
        }
    }

    @BeforeAll
    static void products() {
        em = products(LISTENER);
    }

    /**
     * Swaps the entry creator on the shared listener, runs a native query and returns the entry it
     * produced, so nothing may log in between.
     */
    private static String log(QueryLogEntryCreator creator) {
        LISTENER.setQueryLogEntryCreator(creator);
        em.createNativeQuery("select 1, 2").getResultList();
        return LOG.get(LOG.size() - 1);
    }

    @Test
    void bothCreatorsLogTheQueryInTheirStyle() {
        // BASIC formatting breaks the statement over indented lines, while the no-argument
        // creators keep it on one line.
        String basic = "[\"\n    select\n        1,\n        2\"]";
        String plain = "[\"select 1, 2\"]";
        // Two classes named PrettyQueryEntryCreator, from two packages, are each checked in both
        // styles.
        assertTrue(log(new io.github.talsanex.datasource.listener.logger.PrettyQueryEntryCreator(FormatStyle.BASIC))
                .contains(basic));
        assertTrue(log(new io.github.talsanex.datasource.listener.logger.PrettyQueryEntryCreator()).contains(plain));
        assertTrue(log(new PrettyQueryEntryCreator(FormatStyle.BASIC)).contains(basic));
        assertTrue(log(new PrettyQueryEntryCreator()).contains(plain));
    }

    /**
     * Figures come in this order: total elements (a long, hence 3L), total pages, page size, page
     * number, then the content as printed.
     */
    private static void assertPage(PageResource<?> page, Object... figures) {
        assertEquals(List.of(figures), List.of(page.getTotalElements(), page.getTotalPages(), page.getPageSize(),
                page.getPageNumber(), page.getContent().toString()));
    }

    @Test
    void jpaSpecificationsCombineIntoASpringPage() {
        var cheap = new JpaSearchSpecification<Product>(List.of(new SearchCriterium("price", "<", 5)));
        var apple = new JpaSearchSpecification<Product>(List.of(new SearchCriterium("name", ":", "apple")));
        // price < 5 matches apple and banana, and name contains apple matches apple and pineapple.
        // OR gives 3 rows, so page 1 of size 2, sorted by name, holds the third, pineapple. AND
        // leaves only apple, and unpaged gives one page sized to its content.
        assertPage(springPage(em, cheap.or(apple), PageRequest.of(1, 2, Sort.by("name"))), 3L, 2, 2, 1, "[pineapple]");
        assertPage(springPage(em, cheap.and(apple), Pageable.unpaged()), 1L, 1, 1, 0, "[apple]");
        // A null Spring page converts to null.
        assertNull(SpringPageAdapter.toPageResource(null));
    }

    private static String panache(SearchCriterium... criteria) {
        return panachePage(em, List.of(criteria)).getContent().toString();
    }

    @Test
    void panacheSpecificationAppliesEachOperation() {
        // Criteria in one list are joined with AND, so app and price at most 5 leave only apple;
        // ":" with a number is an equality.
        assertEquals("[apple]", panache(new SearchCriterium("name", ":", "app"), new SearchCriterium("price", "<", 5)));
        assertEquals("[banana]", panache(new SearchCriterium("price", ":", 5)));
        assertEquals("[cherry, pineapple]", panache(new SearchCriterium("price", ">", 8)));
        // No criteria match every product, in name order.
        assertEquals("[apple, banana, cherry, pineapple]", panache());
        assertTrue(assertThrows(IllegalArgumentException.class, () -> panache(new SearchCriterium("price", "!", 5)))
                .getMessage().contains("!"));
    }

    @Test
    void quarkusPageAdapterKeepsItsOwnCopy() {
        var rows = new ArrayList<>(List.of("a", "b"));
        // Figures pass through unchanged even when they disagree with the rows, and clearing the
        // caller's list afterwards leaves the page's two rows.
        var page = QuarkusPageAdapter.toPageResource(rows, 7, 4, 2, 3);
        rows.clear();
        assertPage(page, 7L, 4, 2, 3, "[a, b]");
        assertNull(QuarkusPageAdapter.toPageResource(null, 0, 0, 0, 0));
    }
}
