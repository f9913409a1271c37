package oracle.adf.model.dcframe;

/**
 * Properties a transaction is begun with, handed on by the frame to its transaction handler.
 */
public class TransactionProperties {
}
