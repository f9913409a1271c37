/*
 * Entity version of the view-object Java generation page, adding three row-class checkboxes for
 * create, remove and DML methods and hiding the interface, SDO, bind-variable and programmatic
 * options. The constructor lays out the extra boxes through jbInit2, and initValues sets them from
 * the re-read Java class when one is available, otherwise from the object's stored generate flags.
 * stateChanged enables the boxes only while the row class box is checked and isJavaSaveEnabled
 * returns true. saveSettings writes them back, each combined with the row class selection.
 */
package oracle.jbo.dt.ui.entity;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.util.ResourceUtils;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysStructureNode;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanelDialog;
import oracle.jbo.dt.ui.main.misc.DtmJavaPanel;
import oracle.jbo.dt.ui.main.tree.DtuBaseTree;
import oracle.jbo.dt.ui.view.VOCustomGenerationPanel;
import oracle.jbo.dt.util.GridConstraints;

public class EOCustomGenerationPanel extends VOCustomGenerationPanel
{
    JCheckBox chkDelete = new JCheckBox();
    JCheckBox chkInitialize = new JCheckBox();
    JCheckBox chkDML = new JCheckBox();
    /**
     * stateChanged combines these flags with the row-class state; initValues recomputes the
     * delete, validate and initialize flags, and a false flag keeps its box disabled.
     */
    boolean bEnableDML = true;
    boolean bEnableDelete = true;
    boolean bEnableValidate = true;
    boolean bEnableInitialize = true;

     public EOCustomGenerationPanel(DtiWizard wizard,  JboApplication app, JboObject theObject)
      {
        super (wizard, app, theObject);
        try {
            jbInit2();

      // Set default values for a new object
          if (theObject == null)
            {
              chkInitialize.setSelected(false);
              chkDelete.setSelected(false);
              chkDML.setSelected(false);
              // For a new object only the row class box takes a default from a property; every
              // other box starts unchecked.
              javaRowCheck.setSelected(JboUtil.getJboPropertyBoolean(JboApplication.ENTITY_JAVA_KEY));
              javaCollCheck.setSelected(false);
              javaDefCheck.setSelected(false);
            }

        }
        catch(Exception e)
        {
            // A layout failure is only printed, so the panel is still built, possibly without the
            // extra boxes.
            e.printStackTrace();
        }
      }

      protected void initValues()
      {
        super.initValues();
        Object jc = null;

        // The class is re-read only with no wizard, or in an edit wizard without Java errors;
        // otherwise jc stays null and the stored flags decide. With no wizard theObject must be
        // non-null here.
        if (theWizard == null ||
            (theWizard != null &&
             theWizard.isEditWizard() && !((DtuWizard) theWizard).hasJavaErrors()))
        {
            jc = theObject.reReadJavaClass();
        }

        boolean bGenerate;

        bGenerate = (jc != null) ?
            (JboFileUtil.findClassMethod(jc, "create", "void", 1) != null) :
            theObject.getGenerateCreate();
        // If the source has a void create method but getGenerateCreate is false, the box is
        // checked yet bEnableInitialize is false, so stateChanged leaves it disabled rather than
        // let the user toggle a state the file contradicts.
        bEnableInitialize = (bGenerate == theObject.getGenerateCreate());
        chkInitialize.setSelected(bGenerate);

        bGenerate = (jc != null) ?
            (JboFileUtil.findClassMethod(jc, "remove", "void", 0) != null) :
            theObject.getGenerateRemove();
        bEnableDelete = (bGenerate == theObject.getGenerateRemove());
        chkDelete.setSelected(bGenerate);

        bGenerate = (jc != null) ?
            (JboFileUtil.findClassMethod(jc, "validateEntity", "void", 0) != null) :
            theObject.getGenerateValidate();
        bEnableValidate = (bGenerate == theObject.getGenerateValidate());

        // DML counts as generated only when both doDML and lock are found, and no enable flag is
        // recomputed for it.
        bGenerate = (jc != null) ?
            ((JboFileUtil.findClassMethod(jc, "doDML", "void", 2) != null) &&
            (JboFileUtil.findClassMethod(jc, "lock", "void", 0) != null)) :
            theObject.getGenerateDML();
        chkDML.setSelected(bGenerate);
      }

      public void setObjectInfo(JboEntity object)
      {
        // theObject and theApp must be set first because initValues dereferences theObject.
        theObject = object;
        theApp = object.getApplication();
        initPanelBorderText();
        initValues();
      }

      protected String getDefaultRuntimeRowClassName()
      {
        return ((JboEntity)theObject).getRowSuperClassName(true);
      }

      protected String getDefaultRuntimeDefClassName()
      {
        return ((JboEntity)theObject).getDefSuperClassName(true);
      }

      /**
       * Left empty so entities show no interface section.
       */
      protected void initIntfPanel()
      {
      }

      protected void initDefinitionPanel()
      {
        doInitDefinitionPanel();
      }

      /**
       * Left empty so entities show no SDO section.
       */
      protected void initSDOPanel()
      {
      }

      protected void initCollectionPanel()
      {
        super.initCollectionPanel();

        // Bind variable accessors and programmatic objects are not offered for entities.
        bindVarAccessorsCheck.setVisible(false);
        programmaticObjCheck.setVisible(false);

        // An empty panel with horizontal weight fills the row below the remaining checkboxes.
        collPanel.add(new JPanel(),  new GridConstraints(1, 0, 1, 1, 1.0, 0.0,
           GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
           new Insets(0, 0, 0, 0), 0, 0));
      }

      protected void initCollClassLabel2(JboObject obj)
      {
        JboEntity eo = (JboEntity)obj;
        // An already generated class keeps its recorded name; otherwise the name is derived from
        // the application and entity name.
        String javaFileName = eo.isCollClassGenerated() ? 
          eo.getCollClassName() : JboEntity.getEntityCollClassName(theApp, eo.getName());
        String label = DtuUtil.getJavaClassLabel(javaCollCheck.isSelected(),
             Res.getString(252), javaFileName);

        ResourceUtils.resButton(javaCollCheck, label);
        DtuUtil.setComponentAccessibleText(javaCollCheck, javaCollCheck.getText());
      }

      protected void initRowClassLabel2(JboObject obj)
      {
        JboEntity eo = (JboEntity)obj;
        String javaFileName = eo.isClassGenerated() ? 
          eo.getClassName() : JboEntity.getEntityClassName(theApp, eo.getName());
        String label = DtuUtil.getJavaClassLabel(javaRowCheck.isSelected(),
             Res.getString(253), javaFileName);

        ResourceUtils.resButton(javaRowCheck, label);
        DtuUtil.setComponentAccessibleText(javaRowCheck, javaRowCheck.getText());
      }

      protected void initDefClassLabel2(JboObject obj)
      {
        JboEntity eo = (JboEntity)obj;
        String javaFileName  = eo.isDefClassGenerated() ? 
          eo.getDefClassName() : JboEntity.getEntityDefClassName(theApp, eo.getName());
        String label = DtuUtil.getJavaClassLabel(javaDefCheck.isSelected(),
             Res.getString(251), javaFileName);

        ResourceUtils.resButton(javaDefCheck, label);
        DtuUtil.setComponentAccessibleText(javaDefCheck, javaDefCheck.getText());
      }

      protected void initPanelHints()
      {
        // The hint is formatted with the lower-cased term as its single argument.
        Object args[] = {DtuUtil.terms2Lcase(Res.getString(249))};

        hintText.setText(Res.format(269, args),       1);
      }

      /**
       * Runs from the constructor after the superclass has built rowCheckPanel, rowPanel and
       * collPanel, which it reuses.
       */
      public void jbInit2() throws Exception
      {
        DtuUtil.initShortCheckBox(rowAccessorsCheck, Res.getString(254));
        DtuUtil.initShortCheckBox(chkDelete, Res.getString(256));
        DtuUtil.initShortCheckBox(chkInitialize, Res.getString(260));
        DtuUtil.initShortCheckBox(chkDML, Res.getString(262));

        rowCheckPanel.setBorder(createComponentBorder(Res.getString(270)));
        DtuUtil.setComponentAccessibleText(rowAccessorsCheck, Res.getString(270) + " " + rowAccessorsCheck.getText());
        DtuUtil.setComponentAccessibleText(chkDelete, Res.getString(270) + " " + chkDelete.getText());
        DtuUtil.setComponentAccessibleText(chkInitialize, Res.getString(270) + " " + chkInitialize.getText());
        DtuUtil.setComponentAccessibleText(chkDML, Res.getString(270) + " " + chkDML.getText());

        //-------------------------------------------------------------------
        // Initialize panel stuff
        //-------------------------------------------------------------------

        remoteAccessorsCheck.setVisible(false);
        // Removing the remote accessors box frees its grid cell for the DML box added next.
        rowCheckPanel.remove(remoteAccessorsCheck);
        rowCheckPanel.add (chkDML, new GridConstraints(0, 1, 1, 1, 1.0, 0.0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
             new Insets(5, 0, 5, 0), 0, 0));
        rowCheckPanel.add (chkInitialize, new GridConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        rowCheckPanel.add ( chkDelete, new GridConstraints( 1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST,  GridBagConstraints.NONE,  new Insets(5, 0, 5, 0), 0, 0));

        rowAccessorsCheck.setToolTipText(Res.getString(255));
        chkDelete.setToolTipText(Res.getString(257));
        chkInitialize.setToolTipText(Res.getString(261));
        chkDML.setToolTipText(Res.getString(263));

        add(rowPanel, new GridConstraints(0, 1, 1, 1, 1.0, 0.0,
                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                 new Insets(BEFOREPANEL, DtuWizard.LEFT_OFFSET, 0, 0), 0, 0));
        add(collPanel,  new GridConstraints(0, 2, 1, 1, 1.0, 0.0,
                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                 new Insets(BEFOREPANEL, DtuWizard.LEFT_OFFSET, 0, 0), 0, 0));
      }

      protected String getExtendHelpSuffix(Object btn)
      {
        return "Entity";
      }

      protected void saveSettings(JboObject object)
      {
        super.saveSettings(object);

        // Each flag is true only when both boxes are checked; with the row class unchecked all
        // three become false even if their own boxes stay checked.
        object.setGenerateCreate(javaRowCheck.isSelected() && chkInitialize.isSelected());
        object.setGenerateRemove(javaRowCheck.isSelected() && chkDelete.isSelected());
        object.setGenerateDML(javaRowCheck.isSelected() && chkDML.isSelected());
      }

      public void stateChanged(ChangeEvent e)
      {
        super.stateChanged(e);

        // The null check matters because field initializers run after the superclass constructor,
        // which can fire this before chkDelete exists; programmatic objects skip the update.
        if (chkDelete != null && !theObject.isProgrammatic())
        {
          boolean bEnable = javaRowCheck.isSelected() && isJavaSaveEnabled();
          chkDelete.setEnabled(bEnable && bEnableDelete);
          chkInitialize.setEnabled(bEnable && bEnableInitialize);
          chkDML.setEnabled(bEnable && bEnableDML);
        }
      }

      /**
       * Only the collection and row class boxes follow isJavaSaveEnabled here; the definition box
       * is left unchanged.
       */
      protected void enableCheckBoxesForEJB()
      {
        boolean bEnable = isJavaSaveEnabled();
        javaCollCheck.setEnabled(bEnable);
        javaRowCheck.setEnabled(bEnable);
      }

    public void actionPerformed (ActionEvent e)
    {
        if (e.getSource() == extendsBtn)
        {
            // The extends button opens a modal sub-dialog holding a DtmJavaPanel instead of the
            // superclass behaviour.
            DtuWizardPanelDialog aDlg = new DtuWizardPanelDialog(
                DtuUtil.getParentDialog(this),
                SysIde.getIdeFrame(), null, null, true, false);

            final DtmJavaPanel panel = new DtmJavaPanel(aDlg,  theApp);
            panel.setState(true, false, false);
            panel.initEntityProperties((JboEntity) theObject);
            aDlg.setWizardPanel(panel);
            aDlg.setWizardSize(440, 230);

            // Entity properties are saved only when showSubDialog returns true, so a cancelled
            // dialog leaves the object unchanged.
            if (aDlg.showSubDialog())
              panel.saveEntityProperties((JboEntity) theObject, true);
        }
        else
            super.actionPerformed(e);
    }

    protected void addSummaryTreeInfo(DtuBaseTree summaryTree,
                                      MutableTreeNode pageNode)
    {
      // One argument array is reused; for each of the definition, collection and row boxes, one of
      // two resource strings is chosen by its checked state and formatted into that line's summary
      // text.
      Object[] args  =  {" "};
      args[0] = Res.getString(javaDefCheck.isSelected() ? 271 : 272);
      summaryTree.addChild(pageNode, new SysStructureNode(Res.format(273, args), 9));
      args[0] = Res.getString(javaCollCheck.isSelected() ? 271 : 272);
      summaryTree.addChild(pageNode, new SysStructureNode(Res.format(274, args), 9));
      args[0] = Res.getString(javaRowCheck.isSelected() ? 271 : 272);
      summaryTree.addChild(pageNode, new SysStructureNode(Res.format(275, args), 9));
  }

}
