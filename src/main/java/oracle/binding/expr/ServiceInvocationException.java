package oracle.binding.expr;

/**
 * A failure of a call to a service, with the exceptions that came with it.
 */
public class ServiceInvocationException extends RuntimeException {
    /**
     * Starts empty, so getExceptions never returns null.
     */
    private Throwable[] mExceptions = new Throwable[0];

    public ServiceInvocationException(Throwable cause) {
        super(cause);
    }

    public Throwable[] getExceptions() {
        return mExceptions;
    }

    public void setExceptions(Throwable[] exceptions) {
        // A null argument becomes an empty array; any other array is kept as given, not copied.
        mExceptions = exceptions == null ? new Throwable[0] : exceptions;
    }
}
