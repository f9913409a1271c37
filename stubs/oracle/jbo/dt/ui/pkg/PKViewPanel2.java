// Stand-in for the package wizards' page of views to make: the available selections (tables and
// the entities and views of them) on the left, those chosen on the right, moved with the shuttle
// buttons; a chosen one can be renamed; its package is the page's package.
package oracle.jbo.dt.ui.pkg;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.lang.model.SourceVersion;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.MutableTreeNode;

import oracle.jbo.dt.jdevx.ui.pkg.XPKComponentWizard;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.system.SysStructureNode;
import oracle.jbo.dt.ui.main.DtuHintText;
import oracle.jbo.dt.ui.main.DtuList;
import oracle.jbo.dt.ui.main.DtuListModel;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbo.dt.ui.main.tree.DtuBaseTree;

public class PKViewPanel2 extends DtuWizardPanel implements ActionListener, ListSelectionListener, DocumentListener
{
  /** The shuttle buttons between the two lists. */
  public static class ShuttleButtons extends JPanel
  {
    private final JButton mAdd = new JButton(">");
    private final JButton mAddAll = new JButton(">>");
    private final JButton mDelete = new JButton("<");
    private final JButton mDeleteAll = new JButton("<<");

    public ShuttleButtons()
    {
      super(new GridLayout(4, 1));
      add(mAdd);
      add(mAddAll);
      add(mDelete);
      add(mDeleteAll);
    }

    public JButton getAddButton() { return mAdd; }
    public JButton getAddAllButton() { return mAddAll; }
    public JButton getDeleteButton() { return mDelete; }
    public JButton getDeleteAllButton() { return mDeleteAll; }
  }

  protected XPKComponentWizard theWizard;
  protected PKModelPackagePanel pkPanel;
  protected final DtuHintText helpText = new DtuHintText();
  protected final JLabel entityLabel = new JLabel();
  protected final JLabel modelLabel = new JLabel();
  protected final JLabel renameLabel = new JLabel();
  protected final JTextField renameEdit = new JTextField();
  protected final DtuListModel availListModel = new DtuListModel();
  protected final DtuListModel entityListModel = new DtuListModel();
  protected final JList availList = new JList(availListModel);
  protected final JList entityList = new JList();
  protected final JScrollPane availListScroller = new DtuList();
  protected final JScrollPane entityListScroller = new DtuList();
  protected final ShuttleButtons buttonPanel = new ShuttleButtons();
  protected ArrayList entitySels;
  protected PKEntitySelection renameObject;
  protected boolean bRenamePending;
  protected boolean bCallLeaveOnBack;

  public PKViewPanel2(DtiWizard wiz)
  {
    super(wiz);
    theWizard = (XPKComponentWizard) wiz;
    availListScroller.setViewportView(availList);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void jbInit() throws Exception
  {
  }

  public void setWizard(XPKComponentWizard wiz)
  {
    theWizard = wiz;
  }

  /** The selections offered (those already chosen stay chosen). */
  public void setEntityList(ArrayList sels)
  {
    entitySels = sels;
    populateAvailableList();
  }

  public String getPackageName()
  {
    return pkPanel != null ? pkPanel.getPackageName() : null;
  }

  public void setPackageName(String pkName)
  {
    if (pkPanel != null)
      pkPanel.setPackageName(pkName);
  }

  public void enter(JboNamedObject obj)
  {
    populateAvailableList();
    resetModelButtons();
    super.enter(obj);
  }

  protected void populateAvailableList()
  {
    availListModel.clear();
    if (entitySels != null)
      availListModel.addAll(entitySels);
  }

  /** Moves the available selection at the index to the chosen ones; gives it. */
  protected PKEntitySelection addViewAction(int index)
  {
    PKEntitySelection sel = (PKEntitySelection) availListModel.remove(index);
    sel.setPackageName(getPackageName());
    entityListModel.add(sel);
    return sel;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    if (src == buttonPanel.getAddButton() || src == buttonPanel.getAddAllButton())
    {
      int[] indices = src == buttonPanel.getAddButton() ? availList.getSelectedIndices() : null;
      for (int i = (indices != null ? indices.length : availListModel.getSize()) - 1; i >= 0; i--)
      {
        if (addViewAction(indices != null ? indices[i] : i) == null)
          break;
      }
    }
    else if (src == buttonPanel.getDeleteButton() || src == buttonPanel.getDeleteAllButton())
    {
      int[] indices = src == buttonPanel.getDeleteButton() ? entityList.getSelectedIndices() : null;
      for (int i = (indices != null ? indices.length : entityListModel.getSize()) - 1; i >= 0; i--)
        entityListModel.remove(indices != null ? indices[i] : i);
      populateAvailableList();
    }
    resetModelButtons();
    resetRenameControls();
  }

  /** The buttons that have something to move are enabled. */
  protected void resetModelButtons()
  {
    buttonPanel.getAddButton().setEnabled(!availList.isSelectionEmpty());
    buttonPanel.getAddAllButton().setEnabled(availListModel.getSize() > 0);
    buttonPanel.getDeleteButton().setEnabled(!entityList.isSelectionEmpty());
    buttonPanel.getDeleteAllButton().setEnabled(entityListModel.getSize() > 0);
  }

  /** Renames the chosen selection with the name in the rename field. */
  public boolean renameAction(boolean redraw)
  {
    if (renameObject != null && bRenamePending)
    {
      renameObject.setViewName(renameEdit.getText());
      bRenamePending = false;
    }
    return true;
  }

  protected void resetRenameControls()
  {
    renameObject = entityList.getSelectedIndices().length == 1 ? (PKEntitySelection) entityList.getSelectedValue() : null;
    renameEdit.setText(renameObject != null ? renameObject.toString() : "");
    renameEdit.setEnabled(renameObject != null);
    bRenamePending = false;
  }

  /** Whether the name is an identifier that no other chosen selection and no object of the package has. */
  protected boolean isValidRenameName(JboPackage pkg, String pkName, String newName, PKEntitySelection obj)
  {
    if (!SourceVersion.isIdentifier(newName) || (pkg != null && !pkg.isValidUniqueChildName(newName)))
      return false;
    for (Object o : entityListModel.getItems())
    {
      if (o != obj && newName.equals(o.toString()))
        return false;
    }
    return true;
  }

  /** Puts every chosen selection in the package. */
  protected void resetNameListPackageNames(String pkName, JboPackage pkg)
  {
    for (Object o : entityListModel.getItems())
      ((PKEntitySelection) o).setPackageName(pkName);
  }

  protected Iterator getSelectedItemsIterator()
  {
    return entityListModel.getItems().iterator();
  }

  /** Adds a node of each name under the node. */
  protected void addSummaryTreeList(DtuBaseTree tree, MutableTreeNode node, ArrayList names, String image)
  {
    for (Object name : names)
      tree.addChild(node, new SysStructureNode((String) name, image));
  }

  public void valueChanged(ListSelectionEvent e)
  {
    if (e.getSource() == entityList)
      resetRenameControls();
    resetModelButtons();
  }

  public void insertUpdate(DocumentEvent e)
  {
    bRenamePending = true;
  }

  public void removeUpdate(DocumentEvent e)
  {
    bRenamePending = true;
  }

  public void changedUpdate(DocumentEvent e)
  {
  }
}
