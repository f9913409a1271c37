package oracle.adfinternal.view.faces.datatransfer;

/**
 * The j s client encoder.
 */
public class JSClientEncoder
{
}
