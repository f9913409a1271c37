package oracle.jbo.server;

/**
 * Helps the row match parser on the server.
 */
public class ServerParserHelper
{
}
