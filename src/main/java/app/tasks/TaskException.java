/*
 * Checked exception that carries a message and can also wrap an underlying cause.
 */
package app.tasks;

public final class TaskException extends Exception {
    public TaskException(String m) {
        super(m);
    }

    public TaskException(String m, Throwable t) {
        super(m, t);
    }
}
