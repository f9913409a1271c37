package oracle.jbo.mom;

/**
 * Reads definitions from their XML documents.
 */
public abstract class MOMParser
{
}
