/*
 * Holds one process-wide registry of pending URL override decisions, shared by every web view
 * client. Each request registers an id paired with a mutable decision that starts as UNDECIDED.
 * The caller must unregister the id after reading the outcome, or the entry stays in the map.
 */
package com.brivato.CustomWebView;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

abstract class OverrideDecisions {

    protected static final DecisionRegistry registry = new DecisionRegistry();

    /**
     * Keeps the pending URL override decisions by id. TerminationWebViewClient
     * registers one per request and waits briefly for it to be decided.
     */
    protected static class DecisionRegistry {
        private int nextId = 1;
        private final HashMap<Integer, AtomicReference<Decision>> pending = new HashMap<>();

        /**
         * Synchronized so that concurrent registrations get distinct ids, handed out as 1, 2, 3
         * and so on.
         */
        public synchronized Pair<Integer, AtomicReference<Decision>> register() {
            Integer key = nextId;
            ++nextId;

            AtomicReference<Decision> decision = new AtomicReference<>(Decision.UNDECIDED);
            pending.put(key, decision);

            return new Pair<>(key, decision);
        }

        public synchronized void unregister(Integer key) {
            pending.remove(key);
        }

        protected static enum Decision {
            UNDECIDED,
            SHOULD_OVERRIDE,
            DO_NOT_OVERRIDE,
        }
    }
}
