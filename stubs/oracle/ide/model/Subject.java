// Stands in for the IDE's observable-object interface.
package oracle.ide.model;

public interface Subject
{
  void attach(Observer observer);

  void detach(Observer observer);

  void notifyObservers(Object observed, UpdateMessage change);
}
