/*
 * Singleton implementing g.a.a_2 with no members, which UltimaApplication hands to the g.b.a_2
 * hook.
 */
package ru.vellanix.apps.ultima;

import g.a.a_2;

final class EmptyErrorConsumer implements a_2 {
    private EmptyErrorConsumer() {

    }

    static final a_2 INSTANCE = new EmptyErrorConsumer();
}
