package scope.filter;

/** A holder whose value is produced when it is asked for. */
public interface a_2 {
    Object h();
}
