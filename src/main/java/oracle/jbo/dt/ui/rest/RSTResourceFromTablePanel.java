package oracle.jbo.dt.ui.rest;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.MutableTreeNode;

import oracle.adfdt.model.webservice.Version;
import oracle.adfdt.model.webservice.VersionProvider;
import oracle.ide.Ide;
import oracle.ide.model.Workspace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.Colors;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.jbo.dt.config.AdfConfigVersionCreatePanel;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.RSTXMLUtil;
import oracle.jbo.dt.system.SysApplication;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysStructureNode;
import oracle.jbo.dt.ui.main.DtuList;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.jbo.dt.ui.main.controls.DtcAction;
import oracle.jbo.dt.ui.main.controls.DtcActionListener;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanelDialog;
import oracle.jbo.dt.ui.main.tree.DtuBaseTree;
import oracle.jbo.dt.ui.main.tree.panel.DtuAppModulePanel;
import oracle.jbo.dt.ui.module.AMWizard;
import oracle.jbo.dt.ui.pkg.PKAppModulePanel;
import oracle.jbo.dt.ui.pkg.PKEntitySelection;
import oracle.jbo.dt.ui.pkg.PKModelPackagePanel;
import oracle.jbo.dt.ui.pkg.PKViewPanel2;
import oracle.jbo.dt.util.GridConstraints;

public class RSTResourceFromTablePanel extends PKViewPanel2 implements DtcActionListener, ActionListener {

    private VersionProvider mVersionProvider = null;
    private DtcAction mActionNew;
    private ControlBar mToolbar = new ControlBar(true);
    private JLabel releaseLabel        = new JLabel();
    private JComboBox releaseCombo     = new JComboBox();
    protected JLabel amNameLabel       = new JLabel();
    protected JTextField amNameEdit    = new JTextField();
    protected JButton amBrowseButton   = new JButton();
    protected JLabel hintText = new JLabel();

    public RSTResourceFromTablePanel(DtiWizard wiz) {
        super(wiz);

        try {
            // A failure while building the layout is only printed, so the panel is still created,
            // possibly only partly filled.
            jbInit2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty here. The layout for this panel is built by jbInit2, which the constructor calls.
     */
    public void jbInit() throws Exception {

    }

    public void jbInit2() throws Exception {
        this.setLayout(new GridBagLayout());
        
        JPanel versionPanel = new JPanel();
        versionPanel.setLayout(new GridBagLayout());
        ResourceUtils.resLabel(releaseLabel, releaseCombo, Res.getString(15));
        hintText.setText(Res.getString(38));
        hintText.setForeground(Colors.HINT_TEXT);
        
        versionPanel.add(hintText, new GridConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        versionPanel.add(releaseLabel, new GridConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
        versionPanel.add(releaseCombo, new GridConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));
        versionPanel.add(mToolbar, new GridConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                      GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        this.add(versionPanel, new GridConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                   GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0), 0, 0));
        // pkPanel is created here, so it is still null for any code that runs before jbInit2
        // completes.
        pkPanel = new PKModelPackagePanel(theWizard.getApplication(), "oracle.jbo.VOPackage");

        ResourceUtils.resLabel(amNameLabel, amNameEdit, oracle.jbo.dt.ui.pkg.Res.getString(231));
        DtuUtil.initNarrowButton(amBrowseButton, oracle.jbo.dt.ui.pkg.Res.getString(232));
        DtuUtil.setComponentAccessibleText(amBrowseButton, oracle.jbo.dt.ui.pkg.Res.getString(233));
        amBrowseButton.addActionListener(this);
        
        helpText.initSize(2);
        helpText.setText(Res.getString(40), 2);
        

        ResourceUtils.resLabel(entityLabel, availList, oracle.jbo.dt.ui.pkg.Res.getString(214));
        ResourceUtils.resLabel(modelLabel, entityList, oracle.jbo.dt.ui.pkg.Res.getString(215));
        ResourceUtils.resLabel(renameLabel, renameEdit, Res.getString(1));

        // Assemble main panel by adding package, AM name and renamed entities panels
        pkPanel.addCreateObjectsLabel("");
        pkPanel.addCreateObjectsLabel(Res.getString(39));
        pkPanel.add(amNameLabel,  new GridConstraints(0, 8, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                       new Insets(4, 16, 0, 8), 0, 0));

        pkPanel.add(amNameEdit,   new GridConstraints(1, 8, 2, 1, 1.0, 0.0,
                                                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                       new Insets(4, 0, 0, 0), 0,0));
        pkPanel.add(amBrowseButton,  new GridConstraints(3, 8, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                       new Insets(4, 8, 0, 0), 0,0));

        buttonPanel.getAddAllButton().addActionListener(this);
        buttonPanel.getAddButton().addActionListener(this);
        buttonPanel.getDeleteButton().addActionListener(this);
        buttonPanel.getDeleteAllButton().addActionListener(this);

        this.add(helpText,
                 new GridConstraints(0, 2, 5, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
                                     GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));

        ControlBar availControlBar = DtuUtil.createControlBar();
        ComponentWithTitlebar availPanel = new ComponentWithTitlebar(availListScroller, entityLabel, availControlBar);
        this.add(availPanel, new GridConstraints(0, 4, 2, 6, 0.5, 1.0, GridBagConstraints.WEST,
                                                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(buttonPanel,
                // Center buttons vertically in row between the lists - width first
                // to determine minimum column width.
                 new GridConstraints(2, 4, 1, 6, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
        
        ControlBar selectedControlBar = DtuUtil.createControlBar();
        ComponentWithTitlebar selectedPanel = new ComponentWithTitlebar(entityListScroller, modelLabel, selectedControlBar);
        this.add(selectedPanel, new GridConstraints(3, 4, 2, 6, 0.5, 1.0, GridBagConstraints.EAST,
                                                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        JPanel renamePanel = new JPanel();
        renamePanel.setLayout(new GridBagLayout());
        
        this.add(renamePanel,
                new GridConstraints(3, 14, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                    new Insets(6, 0, 6, 0), 0, 0));
        
        renamePanel.add(renameLabel, 
                        new GridConstraints(3, 14, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                        
        renamePanel.add(renameEdit,
                new GridConstraints(4, 14, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 8, 0, 0), 0, 0));

        bCallLeaveOnBack = true;  // Validate the package also when going back

        ((DtuList)entityListScroller).setViewportView(entityList);
        entityList.setModel(entityListModel);
        //allow name to change when typing in rename field
        renameEdit.getDocument().addDocumentListener(this);
        availList.addListSelectionListener(this);
        entityList.addListSelectionListener(this);
        // The version provider must be set before the combo is filled, since
        // populateReleaseComboBox reads from it.
        mVersionProvider = RSTXMLUtil.getVersionProvider(theWizard.getApplication());
        initToolbar();
        // Filling the combo also sets the initial enabled state of the whole panel.
        populateReleaseComboBox();
    }

     private void initToolbar() {
        mActionNew =
                new DtcAction(this, "NEW", Res.getString(11), Res.getString(10),
                              "add.png", this);
        mToolbar.add(new JButton(mActionNew));
        mActionNew.setEnabled(true);
    }

    // Return name to display on wizard action button
    public String getPanelName() {
        return Res.getString(37);
    }

    ///
    // Get application module name selected with this panel
    public String getAppModuleName() {
        return amNameEdit.getText();
    }

    ///
    // Initialize panel controls every time the panel
    // is entered.
    @Override
    @SuppressWarnings("deprecation")
    public void enter(JboNamedObject object) {
        // The defaults are computed only on the first entry. Later entries keep whatever package
        // and module name the user has set.
        if (!bEntered) {
            JboApplication app   = theWizard.getApplication();
            String         pkName = (pkPanel != null) ? pkPanel.getPackageName() : null;
            String         defaultAMName = null;
            JboPackage     pkg;

            // First check if default AM already exists in specified package, if package
            // already specified for wizards in general.
            pkg = app.findPackageByName(pkName);
            if (pkg != null) {
                defaultAMName = PKEntitySelection.getDefaultAppModuleName(app, pkg, null);
                // Keep the name only if an object of that name already exists in the package,
                // otherwise blank it and fall back to the project default package below.
                JboBaseObject test = (JboBaseObject) app.findObjectByName(pkName + "." + defaultAMName);
                // Example: package "model" with default name "AppModule" keeps that name only if
                // "model.AppModule" is already found in the application.
                defaultAMName = (test == null) ? null : defaultAMName;
            }
            // Falls back to the project default package, adjusted for application module packages.
            // If that package does not exist either, the name is the base AM name plus the
            // application's suffix, when one is defined.
            if (defaultAMName == null) {
                // Default to the project default package and pick up the AppModule name
                // same as elsewhere in wizards.
                pkName = ((SysApplication)app.getSysObject()).getProjectDefaultPackageName();
                pkName = JboFileUtil.adjustPackageName(pkName, "oracle.jbo.AMPackage");
                pkg    = app.findPackageByName(pkName);
                if (pkg != null) {
                    defaultAMName = PKEntitySelection.getDefaultAppModuleName(app, pkg, null);
                } else {
                    defaultAMName = AMWizard.DEFAULT_BASE_AM_NAME;
                    String appsSuffix = JboAppModule.getDefaultNameSuffix(app);
                    defaultAMName     = (appsSuffix != null) ? defaultAMName + appsSuffix : defaultAMName;
                }
            }
            // Set package name and default AM name
            pkPanel.enter(pkName);
            pkPanel.setPackageName(pkName);
            amNameEdit.setText(defaultAMName);
        }

        // Set the view name and view instance name in REST list  component panel wizard to the respective
        // values in associated tree node to keep it updated all the time in sync with project model
        if (theWizard instanceof RSTComponentsWizard) {
            ((RSTComponentsWizard)theWizard).setViewInstanceinRESTList();
        }
        // The superclass entry runs on every visit, after the REST list has been synced.
        super.enter(object);
    }

     private void setPanelEnabled(boolean enabled) {
        pkPanel.setEnabled(enabled);
        amNameLabel.setEnabled(enabled);
        amNameEdit.setEnabled(enabled);
        amBrowseButton.setEnabled(enabled);

        buttonPanel.getAddButton().setEnabled(enabled);
        buttonPanel.getAddAllButton().setEnabled(enabled);
        buttonPanel.getDeleteButton().setEnabled(enabled);
        buttonPanel.getDeleteAllButton().setEnabled(enabled);
        availList.setEnabled(enabled);
        entityList.setEnabled(enabled);
        renameLabel.setEnabled(enabled);
        renameEdit.setEnabled(enabled);
    }

    ///
    // Handle leaving panel by clicking next, back or finish,
    // We simply remember the changed, don't do creation here.
    // Returns true if leave is allowed
    @Override
    public boolean leave(int fromWhere) {
        // Remember selected package name and track package history in panel (or clear it if none)
        // Make sure package name is valid, else complain! Check for renamed objects in this package.
        JboPackage       pkg    = pkPanel.getPackage(false);
        String           pkName = pkPanel.getPackageName();
        JboApplication   app    = theWizard.getApplication();

        // The checks run in order and stop at the first failure: package validity, then whether a
        // package may be created there, then the module name, then the resource names.
        if (!pkPanel.isValidPackage(app, pkg)) {
            return false;
        }

        // Make sure package read only (standard package) or restricted (web extension/MT)
        if (!DtuUtil.canCreatePackage(app, pkg, pkName)) {
            return false;
        }

        // Make sure model name specified ok. Automatically check for duplicate checks in
        // package.
        if (!PKAppModulePanel.isValidAppModuleName(this, theWizard.getApplication(), pkg, pkName, true, amNameEdit)) {
            return false;
        }
        
        //make sure resource name is unique within the version
        for (int i=0; i<entityListModel.getSize(); i++) {
            RSTProjSelection sel = (RSTProjSelection)entityListModel.getElementAt(i);
            
            //check if unique resource name within version
            if (!RSTXMLUtil.isUniqueResourceName(theWizard.getApplication(),getVersion(), sel.getResourceName())) {
                DtuUtil.errorMessageDialog(this, oracle.jbo.dt.ui.pkg.Res.getString(22) + "\n\n" + sel.getResourceName(), null);
                return false;
            }
        }

        //set resource list
        ((RSTComponentsWizard)theWizard).setResourceList();

        return super.leave(fromWhere);
    }

    ///
    // Overload to populate two lists with views and entity objects
    // as appropriate, given the current list of view selections.
    protected void populateAvailableList() {
        int i, j;

        if (entitySels == null) {
            return;
        }

        // The selections are copied into a fresh list before clearing the model, so the model is
        // rebuilt from entitySels on every call. A null entitySels leaves both lists untouched.
        ArrayList items = new ArrayList();
        for (i = 0; i < entitySels.size(); i++) {
            Object obj = entitySels.get(i);
            items.add(obj);
        }

        availListModel.clear();
        availListModel.addAll(items);  // setInitialItems for DtuList

        // Remove already selected entities from the available list and drop
        // selections that are no longer available
        for (i = entityListModel.size() - 1; i >= 0; i--) {
            PKEntitySelection sel  = (PKEntitySelection)entityListModel.get(i);
            boolean           bFound = false;
            String            selEO  = sel.getEntityName();

            // The first available entry with the same entity name is removed from the available
            // list, so a table never shows in both lists. A selection with no match is dropped,
            // because its table is no longer offered.
            for (j = availListModel.size() - 1; j >= 0; j--) {
                PKEntitySelection avail = (PKEntitySelection)availListModel.get(j);
                String            availEO   = avail.getEntityName();

                if (availEO.equals(selEO)) {
                    bFound    = true;
                    availListModel.removeElement(avail);
                    break;
                }
            }

            if (!bFound) {
                entityListModel.removeElement(sel);
            }
        }

    }

    // Take action for add action in available list, based on index
    // parm
    protected PKEntitySelection addViewAction(int index) {
        // An invalid package aborts the add before anything is removed from the available list.
        JboPackage   pkg       = pkPanel.getPackage(false);
        String       pkName    = pkPanel.getPackageName();

        if (!pkPanel.isValidPackage(theWizard.getApplication(),pkg)) {
            return null;
        }

        // The selection on this row is cleared before the row is removed, so the selection indexes
        // stay in step with the model.
        availList.removeSelectionInterval(index, index);
        PKEntitySelection obj = (PKEntitySelection)availListModel.elementAt(index);
        availListModel.remove(index);
        
        // A new RSTProjSelection is built in the target package, rather than moving the available
        // item, so the resource name can be set on it.
        PKEntitySelection sel = new RSTProjSelection(obj.getApplication(),pkg, obj.getTableName());

        // Copy values of VO from info we got in available list
        sel.setEntityName(obj.getEntityName());
        sel.setViewName(obj.getViewName());
        sel.setPackageName(pkName);


        String resName = ((RSTProjSelection)sel).getDefaultResourceName();
        ((RSTProjSelection)sel).setResourceName(resName);
        
        entityListModel.add(sel);
        // Selects the row just appended, which is always the last one.
        entityList.addSelectionInterval(entityListModel.getSize() - 1, entityListModel.getSize() - 1);
        return sel;
    }
    
    ///
    // Capture generic events for let superclass handle
    // then check for our local button clicks.
    @Override
    public void actionPerformed(ActionEvent e) {
        // The superclass handles the shared list buttons first. Only the browse button is handled
        // here.
        super.actionPerformed(e);
        Object src = e.getSource();

        if (src == amBrowseButton) {
            browseModuleAction();
        }
    }

    // Browse for an application module, then update model based on its package.
    public void browseModuleAction() {
        JboApplication   app  = theWizard.getApplication();
        DtuAppModulePanel panel = new DtuAppModulePanel(null, app);
        String            labelText = oracle.jbo.dt.ui.pkg.Res.getString(234);

        panel.setLabelText(labelText);

        DtuWizardPanelDialog aDlg = new DtuWizardPanelDialog(DtuUtil.getParentDialog(this), SysIde.getIdeFrame(), panel,
                                                             null, true, false);

        // The module name and package change only when the dialog is confirmed.
        if (aDlg.showSubDialog()) {
            JboAppModule am = panel.getAppModule();
            // Set new model name
            amNameEdit.setText(am.getName());
            pkPanel.setPackageName(am.getPackageName());
        }
    }
    
    
    ////============ release combo box ======================================================//
    
    
    public void performAction(ActionEvent e) {
       String actionCommand = e.getActionCommand();
       // The command is compared in lower case, so it matches the "NEW" command given in
       // initToolbar.
       if (actionCommand.toLowerCase().equals("new")) {
          invokeAddVersion();
       }
    }

    private void invokeAddVersion() {
        try{
            Workspace ws = Ide.getActiveWorkspace();
      
            if (ws != null) {
                DtuWizardPanelDialog aDlg;
                SysIde.getInstance();
                aDlg = new DtuWizardPanelDialog(SysIde.getIdeFrame(), null, null, true, false); 
         
                //Show the create new release name dialog here
                AdfConfigVersionCreatePanel panel = new AdfConfigVersionCreatePanel(aDlg,mVersionProvider);
                aDlg.doNotSaveObject(); //no need to save any object
                aDlg.setWizardPanel(panel);
                aDlg.showSubDialog();
                // The display name is read before checking whether the dialog was applied. On
                // cancel it is still passed to setSelectedItem below, which leaves the selection
                // alone if no matching item exists.
                String newVersion = panel.getDisplayName();
                
                //check if the dialog has not been cancelled
                if (aDlg.getApply()) {
                    Version version = new Version(panel.getInternalName(), panel.getDisplayName());
                    mVersionProvider.createNewVersion(version);
                }
                // The combo is refilled in both the applied and cancelled cases, so its items
                // always match the provider's current list.
                populateReleaseComboBox();
                // The combo holds display names, not Version objects, so the new entry is selected
                // by its display name.
                releaseCombo.setSelectedItem(newVersion);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Rebuilds the release combo from the version provider. The whole panel is enabled only when
     * at least one release exists. With no releases, the package, module and list controls stay
     * disabled until one is created with the toolbar action.
     */
    private void populateReleaseComboBox() {
        try {
            DtuUtil.comboRemoveAllItems(releaseCombo);
            ArrayList<Version> versions = mVersionProvider.getVersionsList();
            
            // A null or empty version list leaves the combo empty, which disables the panel.
            if (!(versions == null || versions.isEmpty())) {
                for (int i = 0; i < versions.size(); i++) {
                    Version version = versions.get(i);
                    releaseCombo.addItem(version.getDisplayName());
                }
            }
            setPanelEnabled(releaseCombo.getItemCount()>0);
           
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the combo's selected index straight onto the provider's version list. This works only
     * because populateReleaseComboBox adds one display name per version, in list order. Returns
     * null when nothing is selected (index -1) or the index is past the end of the list.
     */
    public String getVersion() {
        int index = releaseCombo.getSelectedIndex();
        
        // The list is fetched again on every call, so the combo has to be refilled whenever
        // versions are added, or the indexes drift apart.
        ArrayList<Version> versions = mVersionProvider.getVersionsList();
        if (index >= 0 && index < versions.size()) {
            return versions.get(index).getInternalName();
        }
        return null;
    }
    
    public ArrayList getResources() {
        return entityListModel.getItems();
    }

    ///
    // Overload to rename item in list when renaming in edit field
    public boolean renameAction(boolean redraw) {
        // If renaming, perform name edit now.
        if (renameObject != null && bRenamePending) {
            String     newName    = renameEdit.getText();
            
            String     pkName = pkPanel.getPackageName();
            JboPackage pkg = theWizard.getApplication().findPackageByName(pkName);
            
            //if package has changed, validate it
            if (!pkName.equals(renameObject.getPackageName())) {
                if (!pkPanel.isValidPackage(theWizard.getApplication(), pkg)) {
                    //abort package
                    return false;
                }
                // Set new package to all the remaining objects that are also going to
                // package for consistency.
                resetNameListPackageNames(pkName, pkg);
                
            }
            
            if (!isValidRenameName(pkg, pkName, newName, renameObject)) {
                // The error shows both the current resource name and the rejected new name.
                Object[] args = { ((RSTProjSelection)renameObject).getResourceName(), newName };
                DtuUtil.errorMessageDialog(this, oracle.jbo.dt.ui.pkg.Res.format(219, args),
                                           null);
                return false;
            }
            
            try {
                ((RSTProjSelection)renameObject).setResourceName(renameEdit.getText());
            } catch (Exception ex) {
                DtuUtil.errorMessageDialog(this, oracle.jbo.dt.ui.pkg.Res.getString(220), ex);
                return false;
            }
            // Rename done, clear the pending modified flag.
            bRenamePending = false;
        }
        return true;
    }

    ///    
    // Enable rename controls for single selected object
    // in right-hand list. Disable otherwise
    protected void resetRenameControls() {
        // If pending rename in edit field, save it before resetting selection
        if (bRenamePending) {
            // A failed pending rename does not stop the selection reset. The flag stays set.
            if (!renameAction(false)) {
                // A failed rename leaves the selection as it is.
            }
        }

        int[]             indices     = entityList.getSelectedIndices();
        PKEntitySelection obj         = (PKEntitySelection)entityList.getSelectedValue();
        // Renaming is possible only with exactly one selected row. renameObject is updated only in
        // that case, so it can still point to the last single selection.
        boolean           renameAllowed = (obj != null && indices.length == 1);

        // Copy desired name into edit field for selected item if single selection
        if (indices.length == 1 && obj != null) {
            renameEdit.setText(((RSTProjSelection)obj).getResourceName());
            renameObject = obj;
        }

        renameEdit.setEnabled(renameAllowed);
        renameLabel.setEnabled(renameAllowed);
        if (!renameAllowed) {
            // The field is cleared whenever renaming is not possible, for example with several
            // rows or no row selected.
            renameEdit.setText("");
        }
    }
    
    //============= summary tree ===================================//
    
    public MutableTreeNode createSummaryTreeNode(DtuBaseTree summaryTree, MutableTreeNode top) {
        MutableTreeNode pageNode = null;
        String amLabel = Res.getString(41);

         pageNode = summaryTree.addChild(top, new SysStructureNode(amLabel, 31));
         addSummaryTreeInfo(summaryTree, pageNode);

        return pageNode;
    }
    
    @Override
    protected void resetModelButtons() {
        // The inherited model buttons are refreshed only while a release is available. Otherwise
        // they would re-enable themselves after setPanelEnabled(false).
        if (releaseCombo.getItemCount() > 0) {
            super.resetModelButtons();
        }
    }
    
    protected void addSummaryTreeInfo(DtuBaseTree summaryTree, MutableTreeNode pageNode) {
        String amName     = getAppModuleName();
        MutableTreeNode amNode = summaryTree.addChild(pageNode, new SysStructureNode(amName, "applicationModule.png"));

        // Example: release "v1" gives a node labelled with the panel name followed by "(v1)". It
        // shows "(null)" when no release is selected.
        String versionNodeName = Res.getString(37) + "(" + getVersion() + ")";
        MutableTreeNode versionNode = summaryTree.addChild(amNode, new SysStructureNode(versionNodeName, "folder.png"));
        
        ArrayList views = new ArrayList();
        Iterator iter = getSelectedItemsIterator();
        while (iter.hasNext()) {
            RSTProjSelection sel = (RSTProjSelection)iter.next();
            // Build list of Views and/or Entities to report on
            String resourceNodeName = amName + "_" + sel.getViewName() + "Resources" + " : " + sel.getResourceName();
            views.add(resourceNodeName);
        }
        // The resource list node is added only when at least one resource is selected.
        if (views.size() > 0) {
            addSummaryTreeList(summaryTree, versionNode, views, "bindingcontext.png");
        }
    }

}
