package oracle.jbo;

/**
 * Turns view criteria into SQL clauses.
 */
public interface CriteriaAdapter
{
}
