package oracle.jbo.server;

/**
 * The code source of a script expression held in a definition.
 */
public class CodeSourceImpl
{
}
