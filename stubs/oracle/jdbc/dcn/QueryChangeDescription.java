// Stand-in for the maker's driver description of a changed query result.
package oracle.jdbc.dcn;

/**
 * Which tables of a registered query changed.
 */
public interface QueryChangeDescription
{
  public enum QueryChangeEventType { DEREG, QUERYCHANGE }

  public QueryChangeEventType getQueryChangeEventType();

  public TableChangeDescription[] getTableChangeDescription();
}
