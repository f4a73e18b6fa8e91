package org.ocpsoft.prettytime.c;

/**
 * Length b is 31,556,926 s per year × 1000 ms × 1000 years.
 */
public final class Millennium extends org.ocpsoft.prettytime.b.c_2 implements org.ocpsoft.prettytime.e_2 {

    {
        // 1000 years in milliseconds
        b = 31556926000000L;
    }

    @Override
    protected final String c() {
        return "Millennium";
    }
}
