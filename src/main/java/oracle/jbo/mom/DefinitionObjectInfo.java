package oracle.jbo.mom;

/**
 * What is known about a definition before it is loaded.
 */
public class DefinitionObjectInfo
{
}
