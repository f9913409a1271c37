// Stand-in for the design time's wizard as its pages see it: the object edited, its original, and
// whether it edits an existing object.
package oracle.jbo.dt.ui.main.dlg;

public interface DtiWizard
{
  Object getOriginalObject();

  boolean isEditWizard();
}
