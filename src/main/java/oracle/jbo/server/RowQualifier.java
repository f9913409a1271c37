package oracle.jbo.server;

/**
 * Qualifies rows by a condition.
 */
public class RowQualifier
{
}
