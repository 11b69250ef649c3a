package io.github.talsanex.datasource.config;

import net.ttddyy.dsproxy.listener.logging.DefaultQueryLogEntryCreator;

import org.hibernate.engine.jdbc.internal.FormatStyle;
import org.hibernate.engine.jdbc.internal.Formatter;

/**
 * The Class PrettyQueryEntryCreator.
 */
public class PrettyQueryEntryCreator extends DefaultQueryLogEntryCreator {

    private final Formatter formatter;

    /**
     * Instantiates a new pretty query entry creator.
     */
    public PrettyQueryEntryCreator() {
        // Defaults to FormatStyle.NONE, so logged queries keep their original text unless another
        // style is passed.
        this(FormatStyle.NONE);
    }

    /**
     * Instantiates a new pretty query entry creator.
     *
     * @param formatStyle
     *            the format style
     */
    public PrettyQueryEntryCreator(final FormatStyle formatStyle) {
        this.formatter = formatStyle.getFormatter();
    }

    /* (non-Javadoc)
     * @see net.ttddyy.dsproxy.listener.logging.DefaultQueryLogEntryCreator#formatQuery(java.lang.String)
     */
    @Override
    protected String formatQuery(final String query) {
        // Overrides the parent's query formatting with the Hibernate formatter chosen at
        // construction.
        return this.formatter.format(query);
    }
}
