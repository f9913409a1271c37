package oracle.adfinternal.view.faces.partition;

/**
 * A library partition: one script file of the client library, by name, that holds one or more
 * features.
 */
public class Partition
{
  /**
   * The manager creates each partition with a feature's name, so a partition name and its feature
   * name are the same.
   */
  public Partition(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  private final String _name;
}
