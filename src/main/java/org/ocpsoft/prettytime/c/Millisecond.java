/*
 * Time unit of exactly one millisecond per unit, returning "Millisecond" as its resource key
 * prefix.
 */
package org.ocpsoft.prettytime.c;

public final class Millisecond extends org.ocpsoft.prettytime.impl.ResourcesTimeUnit implements org.ocpsoft.prettytime.TimeUnit {

    {
        setMillisPerUnit(1);
    }

    @Override
    protected final String getResourceKeyPrefix() {
        return "Millisecond";
    }
}
