// Stands in for the IDE's add-in interface: the IDE creates each manifest-named add-in and initializes it.
package oracle.ide;

public interface Addin
{
  void initialize();
}
