package oracle.adf.model.soap;

/**
 * A view object whose data comes from the operations of a SOAP web service.
 */
public interface SOAPProgrammaticVO {

    /** Calls the service's operation of that name with the arguments and answers its response. */
    Object invokeMethod(String methodName, Object... arg);
}
