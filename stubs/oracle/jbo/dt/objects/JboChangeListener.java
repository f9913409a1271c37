// Stand-in for the design time's listener of object changes: an object told when another one it
// uses changes, and asked before that one is removed or renamed (it may refuse).
package oracle.jbo.dt.objects;

import oracle.jbo.dt.util.VetoException;

public interface JboChangeListener
{
  void objectChangedAction(JboChangeEvent e);

  void objectRemoveQuery(JboChangeEvent e) throws VetoException;

  void objectRenameQuery(JboChangeEvent e) throws VetoException;
}
