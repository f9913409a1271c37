package oracle.jbo.mom;

/**
 * Reads definitions from XML files on the class path.
 */
public class MOMParserNonMDS extends MOMParser
{
}
