// Stand-in for the view criteria editor's operators page: the operators of the selected item
// (display text and name), listed when the page is entered; defining operators is not rebuilt.
package oracle.jbo.dt.ui.view;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboViewCriteriaItem;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbodt.common.ResourceOwner;

public class VOViewCriteriaItemOperatorPanel extends DtuWizardPanel
{
  protected final VOViewCriteriaEditPanel mEditPanel;
  protected final DefaultListModel mOperators = new DefaultListModel();
  protected ResourceOwner mResOwner;

  public VOViewCriteriaItemOperatorPanel(VOWizard wiz, VOViewCriteriaEditPanel editPanel)
  {
    super(wiz);
    mEditPanel = editPanel;
    setLayout(new BorderLayout());
    add(new JScrollPane(new JList(mOperators)), BorderLayout.CENTER);
  }

  public void setResourceOwner(ResourceOwner owner)
  {
    mResOwner = owner;
  }

  public void enter(JboNamedObject obj)
  {
    mOperators.clear();
    Object sel = mEditPanel.getViewCriteriaTree().getSelectedUserObject();
    if (sel instanceof JboViewCriteriaItem)
    {
      for (String[] oper : ((JboViewCriteriaItem) sel).getCompOpers(null))
        mOperators.addElement(oper[0] + " (" + oper[1] + ")");
    }
    super.enter(obj);
  }
}
