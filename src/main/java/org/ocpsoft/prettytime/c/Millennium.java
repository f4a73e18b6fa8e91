/*
 * Time unit of one millennium: 1000 years of 31,556,926 seconds each, so 31,556,926,000,000 ms per
 * unit, with the resource key prefix "Millennium".
 */
package org.ocpsoft.prettytime.c;

public final class Millennium extends org.ocpsoft.prettytime.impl.ResourcesTimeUnit implements org.ocpsoft.prettytime.TimeUnit {

    {
        // 1000 years in milliseconds
        setMillisPerUnit(31556926000000L);
    }

    @Override
    protected final String getResourceKeyPrefix() {
        return "Millennium";
    }
}
