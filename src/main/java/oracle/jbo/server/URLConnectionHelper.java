package oracle.jbo.server;

/**
 * Gets and releases JDBC connections by URL.
 */
public class URLConnectionHelper
{
}
