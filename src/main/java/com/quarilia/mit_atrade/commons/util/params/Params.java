/*
 * A mutable holder of a title, name, retry count, flags, position and extra values; name, position
 * and extras change through methods, the rest only through constructors.
 */
package com.quarilia.mit_atrade.commons.util.params;

import java.util.HashMap;
import java.util.Map;

public final class Params {
    private String title;
    private String name;
    private int retryCount;
    private boolean cacheable;
    private boolean closed;
    private Map<String, Object> extras;
    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;

    /**
     * Leaves title null; the other fields get Java defaults matching what the titled constructor
     * sets.
     */
    public Params() {
        this.extras = new HashMap<String, Object>();
    }

    public Params(final String title) {
        this.title = title;
        this.retryCount = 0;
        this.cacheable = false;
        this.closed = false;
        this.extras = new HashMap<String, Object>();
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setPosition(final int position) {
        this.position = position;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public final void putExtra(final String key, final String data) {
        if (this.extras != null) {
            this.extras.put(key, data);
        }
    }
}
