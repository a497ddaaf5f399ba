package tasks;

/**
 * Receives the result of a special task (the Facebook login): d on success, b when cancelled, c
 * on failure.
 */
public interface SpecialTaskCallback {
    void b();

    void c(Throwable error);

    void d(boolean newUser);
}
