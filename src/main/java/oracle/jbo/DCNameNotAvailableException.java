package oracle.jbo;

/**
  * Exception when we can't create unique name in customized DC xml
  */
public class DCNameNotAvailableException extends JboException {

    /**
     * Uses the default message id "57107" from CSMessageBundle.
     */
    public DCNameNotAvailableException() {
        super(CSMessageBundle.class, "57107", null);
    }
    
    /**
     * s is a message id in CSMessageBundle, and args fills in that message's placeholders.
     */
    public DCNameNotAvailableException(String s, Object[] args) {
        super(CSMessageBundle.class, s, args);
    }
}
