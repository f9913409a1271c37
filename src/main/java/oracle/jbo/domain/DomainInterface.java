package oracle.jbo.domain;

/**
 * A domain type: a value of the database that an attribute holds.
 */
public interface DomainInterface
{
  /** The value the domain wraps. */
  public Object getData();
}
