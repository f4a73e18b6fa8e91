package org.ocpsoft.prettytime.c;

public final class Millisecond extends org.ocpsoft.prettytime.b.c_2 implements org.ocpsoft.prettytime.e_2 {

    {
        // Lengths are in milliseconds, so this unit is exactly 1.
        b = 1;
    }

    @Override
    protected final String c() {
        return "Millisecond";
    }
}
