/*
 * Makes datasource-proxy query log entries print SQL through a Hibernate formatter, which is
 * chosen once at construction. The inherited entry building sends each query through formatQuery.
 */
package io.github.talsanex.datasource.listener.logger;

import net.ttddyy.dsproxy.listener.logging.DefaultQueryLogEntryCreator;

import org.hibernate.engine.jdbc.internal.FormatStyle;
import org.hibernate.engine.jdbc.internal.Formatter;

public class PrettyQueryEntryCreator extends DefaultQueryLogEntryCreator {

    private final Formatter formatter;

    public PrettyQueryEntryCreator() {
        // The NONE style leaves the SQL text as it is.
        this(FormatStyle.NONE);
    }

    public PrettyQueryEntryCreator(FormatStyle formatStyle) {
        this.formatter = formatStyle.getFormatter();
    }

    @Override
    protected String formatQuery(String query) {
        return formatter.format(query);
    }
}
