// Stand-in for the view wizard's page of view criteria: a list of the view's criteria (some may be
// taken off the list) to pick one from, with its add, edit and delete buttons; the editing itself
// is not rebuilt here.
package oracle.jbo.dt.ui.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewCriteria;
import oracle.jbo.dt.ui.main.DtuHintText;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;

public class VOViewCriteriaPanel extends DtuWizardPanel
{
  public final JButton addButton = new JButton("Add");
  public final JButton editButton = new JButton("Edit");
  public final JButton deleteButton = new JButton("Delete");
  public final DtuHintText hintText = new DtuHintText();
  protected final DefaultListModel mListModel = new DefaultListModel();
  protected final JList mList = new JList(mListModel);
  protected JboView mView;

  public VOViewCriteriaPanel(VOWizard wiz)
  {
    super(wiz);
    setLayout(new BorderLayout());
    add(hintText, BorderLayout.NORTH);
    add(new JScrollPane(mList), BorderLayout.CENTER);
    JPanel buttons = new JPanel(new GridLayout(3, 1));
    buttons.add(addButton);
    buttons.add(editButton);
    buttons.add(deleteButton);
    add(buttons, BorderLayout.EAST);
  }

  /** A new criteria of the view (not yet one of the view's criteria). */
  public static JboViewCriteria createViewCriteria(JboView vo, String name)
  {
    JboViewCriteria vc = new JboViewCriteria();
    vc.setName(name);
    vc.setObjectOwner(vo);
    return vc;
  }

  public void setObjectInfo(JboView object, JboView originalObject, JboPackage pkg)
  {
    mView = object;
  }

  /** Lists the view's criteria. */
  public void initValues()
  {
    mListModel.clear();
    if (mView != null)
    {
      for (Object vc : mView.getViewCriteriaList())
        mListModel.addElement(vc);
    }
  }

  public void removeViewCriteriaFromList(String fullName)
  {
    for (int i = mListModel.size() - 1; i >= 0; i--)
    {
      if (((JboViewCriteria) mListModel.get(i)).getFullName().equals(fullName))
        mListModel.remove(i);
    }
  }

  public JboViewCriteria getSelectedViewCriteria()
  {
    return (JboViewCriteria) mList.getSelectedValue();
  }
}
