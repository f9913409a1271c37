package oracle.jbo.server;

/**
 * Names the generated source files of the scripts in definitions.
 */
public class MOMSourceManagerImpl
{
}
