package oracle.jbo.mom;

/**
 * Reads definitions through the metadata services.
 */
public class MOMParserMDS extends MOMParser
{
}
