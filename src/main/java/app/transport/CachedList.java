/*
 * Holds a shared static list and records, under a lock, that it has been read.
 */
package app.transport;

import java.util.List;

abstract class CachedList {
    private static List items = null;
    private static boolean accessed = false;

    static synchronized List getItems() {
        accessed = true;
        return items;
    }
}
