package oracle.jbo;

/**
 * A row qualifier: a where-clause-like condition that rows are matched against in memory.
 */
public class RowMatch
{
}
