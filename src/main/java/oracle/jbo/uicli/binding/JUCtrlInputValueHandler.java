package oracle.jbo.uicli.binding;

/**
 * Turns the values a client sends into the values the bindings set; the application may name its
 * own.
 */
public interface JUCtrlInputValueHandler {
}
