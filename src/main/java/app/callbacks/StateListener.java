/*
 * Callback contract that delivers one result of a generic state type.
 */
package app.callbacks;

public interface StateListener<StateT> {
    void onResult(final StateT state);
}
