package oracle.adfinternal.view.faces.util;

/**
 * The reportable impl.
 */
public class ReportableImpl
{
}
