/*
 * Callers choose both types, and process receives the two values together in one call.
 */
package br.vellerex.storecomponent.listeners;

/**
 * Answers a store call: its result, or the exception that stopped it.
 */
public interface CallbackTwo<A, B> {
    void process(A a, B b);
}
