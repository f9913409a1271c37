// Stands in for the IDE's progress of a long search.
package oracle.ide.dependency;

public interface ProgressIndicator
{
  void setProgress(String message);
}
