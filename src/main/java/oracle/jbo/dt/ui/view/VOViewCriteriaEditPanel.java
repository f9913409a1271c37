/*
 * Edits one view criteria through a Swing wizard panel that shows the criteria as a tree of
 * criteria, rows, items and criteria usages, the generated where text beside it, and a tabbed area
 * of controls for the selected node. A tree selection runs selectItem, which copies the selected
 * item into the controls while their listeners are detached and bInSelect is set. A user change to
 * a control then reaches itemStateChanged, stateChanged or a DocumentListenerImpl, which writes it
 * back into the item, rebuilds the where text and repaints the tree. The variables and namedItems
 * lists back the bind variable and named criteria combos, and newVariableNames records variables
 * created in this session so onClose can remove them when the wizard is cancelled. onFinish
 * validates the whole criteria tree and pushes it into the same-named criteria of the original
 * view object.
 */
package oracle.jbo.dt.ui.view;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.resourcebundle.ResourceBundlePreferences;
import oracle.ide.resourcebundle.res.ResourceBundleUIArb;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.javatools.ui.TitledSeparator;
import oracle.jbo.AttributeDef;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.dt.jdevx.JdvIde;
import oracle.jbo.dt.jdevx.ui.editors.common.JeoNumericDocument;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboDTCompOper;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboObjectReference;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboQueryClause;
import oracle.jbo.dt.objects.JboResourceObject;
import oracle.jbo.dt.objects.JboRowFinder;
import oracle.jbo.dt.objects.JboRowFinderManager;
import oracle.jbo.dt.objects.JboScriptExpression;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.objects.JboVariableHelper;
import oracle.jbo.dt.objects.JboVariableManager;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewAttr;
import oracle.jbo.dt.objects.JboViewCriteria;
import oracle.jbo.dt.objects.JboViewCriteriaItem;
import oracle.jbo.dt.objects.JboViewCriteriaItemCompound;
import oracle.jbo.dt.objects.JboViewCriteriaRow;
import oracle.jbo.dt.objects.JboViewCriteriaUsage;
import oracle.jbo.dt.objects.JboViewLinkEnd;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.ui.main.DtuHintText;
import oracle.jbo.dt.ui.main.DtuListModel;
import oracle.jbo.dt.ui.main.DtuMenuManager;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.jbo.dt.ui.main.controls.DtcComboModel;
import oracle.jbo.dt.ui.main.controls.DtcTextArea;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanelDialog;
import oracle.jbo.dt.ui.main.misc.DtmEnterNamePanel;
import oracle.jbo.dt.ui.main.misc.DtmVariablesPanel;
import oracle.jbo.dt.ui.main.misc.ResourcePickerComponent;
import oracle.jbo.dt.ui.main.tree.DtuBaseTree;
import oracle.jbo.dt.util.GridConstraints;
import oracle.jbo.dt.util.VetoException;
import oracle.jbodt.common.ResourceOwner;

/***
 *  Custom panel for editing view criteria in the context of a view object.
 *  It provides editing full boolean view criteria and allows mapping of bind 
 *  variables
 */
public class VOViewCriteriaEditPanel extends DtuWizardPanel
    implements ActionListener, TreeSelectionListener, 
      ListSelectionListener, ItemListener, ChangeListener
{
  /**
   * Wizard that hosts the panel; it may be null, so the SQL and view lookups check it before use
   * and fall back to theView.
   */
  protected VOWizard              theWizard;           // the wizard
  /**
   * Variable kind stamped on every bind variable created by createVariableAction; the constructors
   * default it to "viewcriteria".
   */
  protected String                mVariableKind;           
  
  protected JPanel                editPanel = new JPanel();
  protected JPanel                topPanel = new JPanel();
  protected JPanel                buttonPanel = new JPanel();
  
  // Criteria Item Tab
  protected JTabbedPane           tabbedPane = new JTabbedPane();
  
  protected JTabbedPane           mItemTabPanel = new JTabbedPane();
  
  // Definition Tab
  protected JPanel                mDefinitionPanel = new JPanel();
  
  // Hints Tab
  protected VOViewCriteriaItemHintsPanel      mItemHintsPanel = null;
  
  // Operators Tab
  protected VOViewCriteriaItemOperatorPanel   mOperatorsPanel = null;  
  protected int                               mItemTabIndex = 0;  

  /**
   * Resource owner handed on to the operators and hints tabs by setResourceOwner.
   */
  private ResourceOwner           mResOwner = null;
  
  // Top Tree Controls
  protected JLabel                criteriaLabel    = new JLabel();
  /**
   * Inner tree subclass whose root node carries the criteria name as its user object, and which
   * maps that label back to the criteria object when asked for a selection.
   */
  protected CustomVOViewCriteriaTree      criteriaTree     = new CustomVOViewCriteriaTree();
  
  // Left Edit Controls
  protected JLabel                attrsLabel           = new JLabel();
  /**
   * Holds the AttributeDef entries of the selected criteria's structure definition;
   * getSelectedAttribute casts the selected entry to JboNamedObject, so the entries must also be
   * named objects.
   */
  protected JComboBox             attrsCombo           = new JComboBox();

  protected JLabel                operandTypeLabel      = new JLabel();
  /**
   * Its selected resource string decides which first-operand value control is visible (literal
   * text, bind variable combo or named criteria combo) and how setItemValue stores the value.
   */
  protected JComboBox             operandTypeCombo      = new JComboBox();

  protected JButton               createVariableButton      = new JButton();          
  protected JButton               editVariableButton      = new JButton();          

  protected JLabel                operand2TypeLabel     = new JLabel();
  /**
   * Second operand type, shown only for operators whose maximum cardinality is above 1.
   */
  protected JComboBox             operand2TypeCombo     = new JComboBox();

  protected JButton               createVariable2Button      = new JButton();          
  protected JButton               editVariable2Button      = new JButton();          

  protected JLabel                rightEditLabel  = new JLabel();
  
  protected JButton               addItemButton    = new JButton();          
  protected JButton               addRowButton     = new JButton();          
  protected JButton               addCriteriaButton= new JButton();          
  protected JButton               addUsageButton   = new JButton();          
  protected JButton               deleteButton     = new JButton();          


  protected JLabel                itemOperatorLabel    = new JLabel();
  /**
   * Shows column 0 (display text) of getItemOperatorInfo rows in row order, so a combo index maps
   * straight back to the operator code in column 1.
   */
  protected JComboBox             itemOperatorCombo    = new JComboBox();

  protected JLabel                valueLabel = new JLabel();
  protected JTextField            valueEdit = new JTextField();
  protected JLabel                parameterLabel = new JLabel();
  /**
   * Lists names of non-temporary bind variables only, so its indexes do not line up with the
   * variables list; code that needs the helper looks it up by name.
   */
  protected JComboBox             parameterCombo = new VOSmallComboBox();

  protected JLabel                value2Label = new JLabel();
  protected JTextField            value2Edit = new JTextField();
  protected JLabel                parameter2Label = new JLabel();
  protected JComboBox             parameter2Combo = new VOSmallComboBox();

  protected JLabel                namedItemLabel = new JLabel();
  /**
   * Filled from namedItems in the same order, so a selected index here is used directly as an
   * index into namedItems.
   */
  protected JComboBox             namedItemCombo = new JComboBox();

  protected JButton               namedItemButton    = new JButton();          
  protected JRadioButton          existingNamedItemCB    = new JRadioButton();

  /**
   * Container panels swapped between by operandTypeChanged; value2Panel starts hidden and is shown
   * only for multi-operand operators.
   */
  protected JPanel valuePanel;
  protected JPanel value2Panel;

  /**
   * Splits the criteria tree on the left from the generated where text on the right.
   */
  protected JSplitPane        criteriaSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

  // Right Edit Controls
  protected JLabel                conjunctionLabel= new JLabel();
  protected JComboBox             conjunctionCombo= new JComboBox();

  protected JLabel                optionLabel = new JLabel();
  /**
   * Three entries whose selected index is stored on the item as its required value; index 2 also
   * turns off bind variable validation and is the only index under which ignore null values can be
   * enabled.
   */
  protected JComboBox             optionCombo = new JComboBox();

  protected JCheckBox             ignoreCaseCB = new JCheckBox();
  protected JCheckBox             ignoreNullValuesCB = new JCheckBox();
 
  protected JLabel                whereLabel = new JLabel();
  protected boolean               bToolbarInit = false;  
          
  /**
   * Read-only view of the generated clause; it is rewritten by updateWhereEdit after each change
   * to the criteria.
   */
  protected JTextArea             whereEdit = new DtcTextArea();
  protected JScrollPane           whereEditScroller = new JScrollPane();

  protected JButton               testBtn = new JButton();
  protected JButton               explainPlanBtn = new JButton();
  
  /**
   * Set once initValues has filled the fixed combos; itemStateChanged ignores every event until
   * then.
   */
  protected boolean               bInit = false;          // Have the combo boxes been initialized
  protected DtuHintText             hintText = new DtuHintText();
  
  // Where to populate attribute list
  protected JboPackage             thePackage = null;
  
  // The main view object we are editing view criteria for
  protected JboView                theView = null;
  /**
   * Original view object, passed on to the criteria-picking sub panel in selectedCriteriaDialog.
   */
  protected JboView                theOriginalView = null;
 
  // The view criteria tree reports current criteria item
  protected JboViewCriteria        currentCriteria = null;
  /**
   * The item loaded by selectItem; isCurrItemAllowed checks it when leaving, and
   * deleteButtonAction clears it so a deleted item is not checked.
   */
  protected JboViewCriteriaItem    currentCritItem = null;
 
  // The top level criteria being edited
  protected JboViewCriteria        criteria = null;

  // Bind variables and named view criteria offered in the combo boxes
  protected ArrayList             variables = null;
  /**
   * Together with variables, these hold the helpers and criteria behind the parameter and named
   * criteria combos; namedItems order matches namedItemCombo exactly.
   */
  protected ArrayList             namedItems = null;
  
  // VO to be used as reference point in populating list of view criteria
  // or bind variables
  protected JboView                selVOParam = null;
  /**
   * Together with selVOParam, remembers the view the named criteria (or parameter) combo was last
   * built for, so repopulation is skipped while the view is unchanged.
   */
  protected JboView                selVONamedItem = null;
  
  // In selection processing
  protected boolean               bInSelect = false;

  // In attribute control processing
  protected boolean               bAttrComboChanging = false;

  // List of new variable names used in cleaning up
  // when the cancel button is pressed
  private ArrayList newVariableNames = new ArrayList();

  /**
   * Left inset shared by the splitter and the button panel so their edges line up.
   */
  protected static int LEFT_OFFSET = 5;

  /***
   * Create a new ViewCriteria editing panel with the specified view object.
   * 
   * @param wiz               wizard in which the panel is included
   * @param voc                criteria to be edited
   * 
   */
  public VOViewCriteriaEditPanel(VOWizard wiz, JboViewCriteria voc)
  {
    // Delegates with the "viewcriteria" variable kind.
    this(wiz, voc, "viewcriteria");
  }
  
  /***
   * Create a new ViewCriteria editing panel with the specified view object.
   * 
   * @param wiz               wizard in which the panel is included
   * @param voc                criteria to be edited
   * @param variableKind     kind/type of variable; allowable values are: viewcriteria, where
   */
  public VOViewCriteriaEditPanel(VOWizard wiz, JboViewCriteria voc, String variableKind) {
    super(wiz);
    theWizard = wiz;  
    criteria = voc;
    mVariableKind = variableKind;
    // Without a wizard the package and view fields stay null until setObjectInfo supplies them.
    if(wiz != null)
    {
      thePackage = wiz.getContainer();
      theView = (JboView)wiz.getObject();
      theOriginalView = (JboView)wiz.getOriginalObject();
    }
    try
    {
      // jbInit dereferences criteria, so a null criteria throws; exceptions here are only printed,
      // leaving a partly built panel.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();  
    }
  }

  public void jbInit() throws Exception {

    // Builds all controls, lays them out, then registers listeners last so that filling models
    // during setup does not fire change handlers.
    this.setLayout(new GridBagLayout());

        // ---------------------------------------------------------------
        // Labels    
        // ---------------------------------------------------------------
    ResourceUtils.resLabel(criteriaLabel, criteriaTree, Res.getString(356));
    ResourceUtils.resLabel(attrsLabel, attrsCombo, Res.getString(364));
    ResourceUtils.resLabel(conjunctionLabel, conjunctionCombo, Res.getString(366));
    ResourceUtils.resLabel(itemOperatorLabel, itemOperatorCombo, Res.getString(365));
    ResourceUtils.resLabel(optionLabel, optionCombo, Res.getString(374));
    ResourceUtils.resLabel(valueLabel, valueEdit, Res.getString(372));
    ResourceUtils.resLabel(value2Label, value2Edit, Res.getString(373));
    ResourceUtils.resLabel(parameterLabel, parameterCombo, Res.getString(379));
    ResourceUtils.resLabel(parameter2Label, parameter2Combo, Res.getString(380));
    ResourceUtils.resLabel(namedItemLabel, namedItemCombo, Res.getString(419));
    ResourceUtils.resLabel(whereLabel, whereEdit, Res.getString(579));

    ResourceUtils.resButton(ignoreCaseCB, Res.getString(375));        
    ResourceUtils.resButton(ignoreNullValuesCB, Res.getString(376));        
    
    ResourceUtils.resLabel(operandTypeLabel, operandTypeCombo, Res.getString(367));
    ResourceUtils.resLabel(operand2TypeLabel, operand2TypeCombo, Res.getString(368));

    // Buttons and labels take their text and mnemonics from the resource strings; every button
    // below is routed to actionPerformed.
    rightEditLabel.setText(Res.getString(367));
        // ---------------------------------------------------------------
        // Buttons    
        // ---------------------------------------------------------------
    DtuUtil.initNarrowButton(addItemButton, Res.getString(401));        
    DtuUtil.initNarrowButton(addRowButton, Res.getString(402));        
    DtuUtil.initNarrowButton(addCriteriaButton, Res.getString(403));        
    DtuUtil.initNarrowButton(addUsageButton, Res.getString(404));        
    DtuUtil.initNarrowButton(deleteButton, Res.getString(406));        
    DtuUtil.initNarrowButton(testBtn, Res.getString(121));        
    DtuUtil.initNarrowButton(explainPlanBtn, Res.getString(124));        
    DtuUtil.initNarrowButton(namedItemButton, Res.getString(420));      

    DtuUtil.initIconicButton(createVariableButton, OracleIcons.getIcon("add.png"), Res.getString(407));        
    DtuUtil.initIconicButton(createVariable2Button, OracleIcons.getIcon("add.png"), Res.getString(408));        
    DtuUtil.initIconicButton(editVariableButton, OracleIcons.getIcon("edit.png"), Res.getString(409));        
    DtuUtil.initIconicButton(editVariable2Button, OracleIcons.getIcon("edit.png"), Res.getString(410));        

    // All buttons share this panel as listener; actionPerformed tells them apart by event source.
    addItemButton.addActionListener(this);        
    addRowButton.addActionListener(this);        
    addCriteriaButton.addActionListener(this);        
    addUsageButton.addActionListener(this);        
    deleteButton.addActionListener(this);        
    testBtn.addActionListener(this);        
    explainPlanBtn.addActionListener(this);        
    namedItemButton.addActionListener(this);        
    createVariableButton.addActionListener(this);
    createVariable2Button.addActionListener(this);
    editVariableButton.addActionListener(this);
    editVariable2Button.addActionListener(this);

    
        // ---------------------------------------------------------------
        // Text Where    
        // ---------------------------------------------------------------
    whereEdit.setEditable(false);
    whereEdit.setLineWrap(true);
    whereEdit.setWrapStyleWord(true);
    whereEditScroller.setViewportView(whereEdit);
    
        // ---------------------------------------------------------------
        // Layout    
        // ---------------------------------------------------------------

        // -------------------------------
        // Right editing area          
        // -------------------------------
    JPanel rightSplitterPanel = new JPanel();
    rightSplitterPanel.setLayout(new GridBagLayout());
    rightSplitterPanel.add(whereLabel,    new GridConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                               new Insets(0, 3, 0, 0), 0, 0));    
    rightSplitterPanel.add(whereEditScroller,    new GridConstraints(0, 1, 0, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));    

        // -------------------------------
        // Criteria tree            
        // -------------------------------
    JPanel leftSplitterPanel = new JPanel();
    leftSplitterPanel.setLayout(new GridBagLayout());
    leftSplitterPanel.add(criteriaLabel, new GridConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                               new Insets(0, 3, 0, 5), 0, 0));    
    leftSplitterPanel.add(criteriaTree,    new GridConstraints(0, 1, 0, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));    

    criteriaSplitter.setRightComponent(rightSplitterPanel);
    criteriaSplitter.setLeftComponent(leftSplitterPanel);
    // Divider starts at 335 pixels; right after setLeftComponent and setRightComponent, getParent
    // of either side panel is the split pane itself, so the two following border calls clear the
    // split pane's own border.
    criteriaSplitter.setDividerLocation(335);
    ((JComponent)(leftSplitterPanel.getParent())).setBorder(BorderFactory.createEmptyBorder());
    ((JComponent)(rightSplitterPanel.getParent())).setBorder(BorderFactory.createEmptyBorder());
    leftSplitterPanel.setBorder(BorderFactory.createEmptyBorder());
    rightSplitterPanel.setBorder(BorderFactory.createEmptyBorder());
      

    add(criteriaSplitter, 
        new GridConstraints(0,2,5,1,1,2,
                            GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(5, LEFT_OFFSET, 0, 5),0,0));

    add(buttonPanel,    new GridConstraints(0, 8, 5, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(7, LEFT_OFFSET, 0, 5), 0, 0));    

    buttonPanel.setLayout(new GridBagLayout());
    buttonPanel.add(addItemButton,    new GridConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0,0,0,0), 0, 0));    
    buttonPanel.add(addRowButton,    new GridConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0,5,0,0), 0, 0));    
    buttonPanel.add(addCriteriaButton,    new GridConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0,5,0,0), 0, 0));    
    buttonPanel.add(addUsageButton,  new GridConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0,5,0,0), 0, 0));    
    buttonPanel.add(deleteButton,   new GridConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0,5,0,0), 0, 0));    

    JPanel spacerPanel = new JPanel();
    buttonPanel.add(spacerPanel, new GridConstraints(6, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    buttonPanel.add(explainPlanBtn, new GridConstraints(7, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    buttonPanel.add(testBtn, new GridConstraints(8, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                                                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));


        // -------------------------------
        // Row Operator area          
        // -------------------------------
    JPanel rowOperPanel = new JPanel();
    rowOperPanel.setLayout(new GridBagLayout());
                                                        
    JPanel spacerPanelx = new JPanel();
    rowOperPanel.add(spacerPanelx, new GridConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    add(rowOperPanel,    new GridConstraints(0, 9, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 5, 0, 0), 0, 0));    
    
    add(new TitledSeparator(Res.getString(425)),
                              new GridConstraints(0,10,5,1,1,0,
                                                  GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(0, 5, 7, 5),0,0));
  
    // Holds three alternative first-operand inputs: literal text, bind variable combo with create
    // and edit buttons, and named criteria combo; operandTypeChanged makes the one matching the
    // operand type visible.
    valuePanel = new JPanel();
    valuePanel.setLayout(new GridBagLayout());
    valuePanel.add(valueLabel,    new GridConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(1, 0, 2, 0), 0, 0));    
    valuePanel.add(valueEdit,    new GridConstraints(1, 0, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(1, 8, 2, 0), 0, 0));    
    valuePanel.add(parameterLabel,    new GridConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));    
    valuePanel.add(parameterCombo,    new GridConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 8, 0, 0), 0, 0));    
    valuePanel.add(createVariableButton,  new GridConstraints(2, 1, 1, 1, 0, 1, GridBagConstraints.EAST, 
                                                              GridBagConstraints.NONE, new Insets(0,8,0,0), 0, 0));    
    valuePanel.add(editVariableButton,  new GridConstraints(3, 1, 1, 1, 0, 1, GridBagConstraints.EAST, 
                                                              GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));    
    valuePanel.add(namedItemLabel,    new GridConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0, 16, 0, 0), 0, 0));    
    valuePanel.add(namedItemCombo,    new GridConstraints(1, 2, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 8, 0, 0), 0, 0));    
    // Second-operand copy of valuePanel without the named criteria controls, since a criteria
    // usage is only handled for the first operand.
    value2Panel = new JPanel();
    value2Panel.setLayout(new GridBagLayout());
    value2Panel.add(value2Label,    new GridConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(1, 0, 2, 0), 0, 0));    
    value2Panel.add(value2Edit,    new GridConstraints(1, 0, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(1, 8, 2, 0), 0, 0));    
    value2Panel.add(parameter2Label,    new GridConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));    
    value2Panel.add(parameter2Combo,    new GridConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 8, 0, 0), 0, 0));    
    value2Panel.add(createVariable2Button,  new GridConstraints(2, 1, 1, 1, 0, 1, GridBagConstraints.EAST, 
                                                              GridBagConstraints.NONE, new Insets(0,8,0,0), 0, 0));    
    value2Panel.add(editVariable2Button,  new GridConstraints(3, 1, 1, 1, 0, 1, GridBagConstraints.EAST, 
                                                              GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));    

        // ---------------------------------------------------------------
        // Tabs    
        // ---------------------------------------------------------------


    tabbedPane.addChangeListener(this);
    // The hints tab registers itself as a listener on criteriaTree, which the field initializer
    // has already created; its constructor does not use the criteria or variable kind passed here.
    mItemHintsPanel = new VOViewCriteriaItemHintsPanel(theWizard, criteria, null);
    
    mDefinitionPanel.setLayout(new GridBagLayout());
    mDefinitionPanel.add(editPanel, new GridConstraints(0, 0, 5, 1, 1, 0, GridBagConstraints.NORTHWEST, 
                                                              GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

    mOperatorsPanel = new VOViewCriteriaItemOperatorPanel(theWizard, this);
    // The definition tab must stay at index 0, because stateChanged repopulates the operator and
    // operand lists when index 0 is selected.
    addToTab(Res.getString(429), mDefinitionPanel);
    addToTab(Res.getString(430), mItemHintsPanel);
    addToTab(Res.getString(431), mOperatorsPanel);

    add(this.tabbedPane,       new GridConstraints(0, 11, 5, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                               new Insets(2, 3, 2, 5), 0, 0));    

    // ---------------------------------------------------------------
    // "Distrubute the controls" layout    
    // ---------------------------------------------------------------

    editPanel.setLayout(new GridBagLayout());
    editPanel.add(conjunctionLabel,   new GridConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
    editPanel.add(conjunctionCombo,   new GridConstraints(1, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 8, 0, 0), 0, 0));
    editPanel.add(ignoreCaseCB,      new GridConstraints(2, 0, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 16, 0, 0), 0, 0));


    editPanel.add(attrsLabel,           new GridConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(6, 0, 0, 0), 0, 0));
    editPanel.add(attrsCombo,           new GridConstraints(1, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 8, 0, 0), 0, 0));
    editPanel.add(ignoreNullValuesCB,      new GridConstraints(2, 1, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 16, 0, 0), 0, 0));


    editPanel.add(itemOperatorLabel,   new GridConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(6, 0, 0, 0), 0, 0));
    editPanel.add(itemOperatorCombo,     new GridConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 8, 0, 0), 0, 0));
    editPanel.add(optionLabel,       new GridConstraints(2, 2, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(6, 16, 0, 0), 0, 0));
    editPanel.add(optionCombo,       new GridConstraints(3, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 8, 0, 0), 0, 0));

    editPanel.add(operandTypeLabel,       new GridConstraints(0, 3, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(6, 0, 0, 0), 0, 0));
    editPanel.add(operandTypeCombo,       new GridConstraints(1, 3, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 8, 0, 0), 0, 0));
    editPanel.add(operand2TypeLabel,       new GridConstraints(2, 3, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(6, 16, 0, 0), 0, 0));
    editPanel.add(operand2TypeCombo,       new GridConstraints(3, 3, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 8, 0, 0), 0, 0));
                                               
    editPanel.add(valuePanel,     new GridConstraints(0, 4, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 16, 0, 0), 0, 0));
    editPanel.add(value2Panel,     new GridConstraints(2, 4, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 32, 0, 0), 0, 0));

    // ---------------------------------------------------------------
    // Listeners
    // --------------------------------------------------------------
    attrsCombo.addItemListener(this);
    // The listener is attached before the model is replaced, so later selections in the new model
    // still reach itemStateChanged.
    attrsCombo.setModel(new DtcComboModel());

    // Tree selections reach valueChanged(TreeSelectionEvent), which runs selectItem.
    criteriaTree.getTree().addTreeSelectionListener(this);
    operandTypeCombo.addItemListener(this);
    operand2TypeCombo.addItemListener(this);
    
    
    itemOperatorCombo.addItemListener(this);
    conjunctionCombo.addItemListener(this);
    optionCombo.addItemListener(this);
    
    ignoreCaseCB.addChangeListener(this);
    ignoreNullValuesCB.addChangeListener(this);    
    
    // Each text field gets its own listener tagged with the operand index, 0 for the first value
    // and 1 for the second.
    valueEdit.getDocument().addDocumentListener(
      new DocumentListenerImpl(0));
    value2Edit.getDocument().addDocumentListener(
      new DocumentListenerImpl(1));

    parameterCombo.addItemListener(this);
    // Only the first parameter combo gets the custom model; the second keeps the default model.
    parameterCombo.setModel(new DtcComboModel());
    parameter2Combo.addItemListener(this);
    
    this.value2Panel.setVisible(false);

    // A read-only criteria disables the add and delete buttons and every definition control; later
    // enable methods also check isReadOnly so they do not turn them back on.
    if(criteria.isReadOnly())
    {
      DtuWizardPanel.enableContainer(buttonPanel, false);
      DtuWizardPanel.enableContainer(editPanel, false);
    }
  }

  protected void addToTab(String title, Component comp)
  {
    // The finally block reattaches the listener even if add throws, so tab switching keeps
    // working.
    tabbedPane.removeChangeListener(this);
    try
    {
      tabbedPane.add(title, comp);
    }
    finally
    {
      tabbedPane.addChangeListener(this);
    }
  }

  public VOViewCriteriaTree getViewCriteriaTree()
  {
    return criteriaTree;
  }
  public JTabbedPane getItemTabbedPane()
  {
    return tabbedPane;
  }
  public VOViewCriteriaItemOperatorPanel getOperatorsPanel()
  {
    return mOperatorsPanel;
  }

  /**
   * Tells whether current JboViewCriteriaItem is allowed to be edited
   * @return true if the current view criteria item is queriable
   */
  private boolean isCurrItemAllowed()
  {
    // Only a non-queriable attribute in a criteria whose mode is not cache mode is rejected, and
    // the error dialog is shown as a side effect; with no current item or criteria the check
    // passes.
    if(currentCritItem != null && currentCriteria != null &&
       currentCriteria.getCriteriaMode() != ViewCriteria.CRITERIA_MODE_CACHE &&
       !currentCritItem.isQueriableAttribute())
    {
      String msg = Res.getString(424);
      DtuUtil.errorMessageDialog(null, msg, null, 0);
      return false; 
    }
    return true;
  }  
  

  /**
   * Tells whether current JboViewCriteriaItem has a value
   * @return true if the current view criteria item has a value
   */
  private boolean currItemHasValue()
  {
    if (currentCritItem != null)
    {
      Object valueObj = currentCritItem.getValue();
      JboDTCompOper compOper = currentCritItem.getCompOper();
      // A value is expected unless the compare operator takes no operands
      if ((compOper == null ||
          (compOper != null && compOper.getMaxCardinality() > 0)) &&
          (valueObj == null ||
          (valueObj instanceof String && (((String)valueObj).length() == 0))))
      {
        return false;
      }      
    }
    return true;
  }  

  /**
   * On leaving the panel, return false to prevent leaving 
   * the panel when there is a unqueriable current item
   * @return false to prevent panel refresh 
   */
  public boolean leave(int fromWhere)
  {
    // The hints tab leaves first so that its pending control hints are written into the selected
    // item before anything can block the move.
    boolean bLeaving = mItemHintsPanel.leave(fromWhere);
    if (!bLeaving)
    {
      return false;
    }

    bLeaving = mOperatorsPanel.leave(fromWhere);
    if (!bLeaving)
    {
      return false;
    }
    
    if(isCurrItemAllowed())
    {
      // Queriable check comes last; a failing sub panel or a non-queriable item keeps the user on
      // this page.
      return super.leave(fromWhere);
    }
    else
      return false;
  }  

  public boolean onFinish(JboNamedObject object)
  {
    // A count of exactly 1 blocks finishing with an error; 0 or 2 and more pass this check.
    if(criteria.getSelectivelyRequiredAttrCount() == 1)
    {
      showMessageBox(Res.getString(412), 0, 1);
      return false;
    }

    if(criteria.hasEmptyBindVars())
    {
      showMessageBox(Res.getString(413), 0, 1);
      return false;
    }

    // For an empty criteria the user is asked, and a reply of 2 cancels finishing; any other reply
    // continues.
    if(criteria.isEmpty())
    {
      int bRet = showMessageBox(Res.getString(415), 3, 3);
      if(bRet == 2)
      {
        return false;
      }
    }
    else if(criteria.hasEmptyCriteriaOrRows())
    {
      // A reply of 2 cancels, a reply of 4 strips the empty criteria or rows before continuing,
      // and any other reply keeps them.
      int bRet = showMessageBox(Res.getString(414), 3, 14);
      if(bRet == 2)
      {
        return false;
      }
      else if(bRet == 4)
      {
        criteria.removeEmptyCriteriaOrRows();
      }

    }
    // The helper returns a string in which each transient attribute is prefixed with ", ", so
    // substring(1) drops only the first comma; for attributes A and B the message receives " A,
    // B". A reply of 8 cancels.
    String items = validateItemsForTransientAttr(criteria.getChildren());
    if (items != null && items.length() > 1)
    {
      int bRet = showMessageBox(Res.format(428, items.substring(1)), 3, 12);
      if (bRet == 8)
      {
        return false;
      }
    }
    
    // Rejects the first item found that takes a bind variable value while its
    // allow-multiple-values hint is true, naming that item in the error.
    items = validateItems(criteria.getChildren());

    if(items != null)
    {
      showMessageBox(Res.format(645, items), 0, 1);
      return false;  
    }

    // Find the criteria of the same name in the original view object
    JboViewCriteria vc = null;
    // The edited criteria is a working copy; its content is pushed into the criteria of the same
    // name in the original view, and a veto from that update keeps the wizard open.
    if (theWizard != null)
    {
      JboView vo = (JboView)theWizard.getOriginalObject();
      if (vo != null)
      {
        vc = vo.findViewCriteriaByName(criteria.getName());
      }
    }
    // Row finder mappings are trimmed before the copy so that finders do not keep names of bind
    // variables this criteria no longer has.
    cleanRowFinders(criteria);
    if (vc != null)
    {
      try
      {
        vc.updateObjectQuery(criteria);
      }
      catch (VetoException ex)
      {
        DtuUtil.vetoExceptionMessageDialog(ex.getVetoMessage(), vc, vc);
        return false;
      }
    }

    // finished is read by onClose to decide whether variables created here must be removed.
    finished = super.onFinish(object);
    return finished;
  }

  protected int showMessageBox(Object msg, int msgType, int btnType)
  {
    // Returns the code of the pressed button; callers compare it with fixed numeric codes.
    return SysIde.getInstance().messageBox(msg, msgType, btnType);
  }
  
  private String validateItemsForTransientAttr(ArrayList children) {
    // Walks nested criteria and rows depth first and collects every transient view attribute as ",
    // Name"; with none found it returns an empty string rather than null.
    StringBuffer buf = new StringBuffer();
    if (children != null && children.size() > 0) {
       for (Iterator iter = children.iterator(); iter.hasNext(); )
       {
         Object child = iter.next();
         if(child instanceof JboViewCriteria)
         {
           String result = validateItemsForTransientAttr(((JboViewCriteria)child).getChildren());
           if(result != null) buf.append(result);
         }
         else if(child instanceof JboViewCriteriaRow)
         {
           String result = validateItemsForTransientAttr(((JboViewCriteriaRow)child).getChildList());
           if(result != null) buf.append(result);
         }
         else if(child instanceof JboViewCriteriaItem)
         {
           JboViewCriteriaItem item = (JboViewCriteriaItem) child;
           JboNamedObject object = item.getViewAttr();
           if (object instanceof JboViewAttr && JboViewAttr.isTransientAttr((JboViewAttr)object)) {
             buf.append( ", " +  object.getName() );
           }
         }
       }
    }
    
    return buf.toString();
  }

  private String validateItems(ArrayList children)
  {
    // Depth-first search that stops at the first offending item and returns its name, or null when
    // the whole subtree passes.
    if(children != null && children.size() > 0)
    {
       for (Iterator iter = children.iterator(); iter.hasNext(); )
       {
         Object child = iter.next();
         if(child instanceof JboViewCriteria)
         {
           String result = validateItems(((JboViewCriteria)child).getChildren());
           if(result != null) return result;
         }
         else if(child instanceof JboViewCriteriaRow)
         {
           String result = validateItems(((JboViewCriteriaRow)child).getChildList());
           if(result != null) return result;
         }
         else if(child instanceof JboViewCriteriaItem)
         {
           JboViewCriteriaItem item = (JboViewCriteriaItem) child;
           // Boolean.valueOf(String) is true only for "true" in any letter case, so any other hint
           // value passes.
           if(item.isBindVarValue() && 
              Boolean.valueOf(item.getControlHintAllowMultipleValues()))
            return item.getName();
         }
       }
    }
    return null;
  }
// Remove the stale variable names in row finders if their variable usages become invalid 
  private void cleanRowFinders(JboViewCriteria vc)
  {
    // Only finders whose criteria usage references this criteria by full name are touched;
    // mappings are walked from the last index down so that removing one does not shift the entries
    // still to be visited.
    JboView vo = (JboView)vc.getOwningBaseObject();
    if (vo != null)
    {
      JboRowFinderManager finderMgr = vo.getRowFinderManager();
      if (finderMgr != null)
      {
        HashMap finders = finderMgr != null ? finderMgr.getFinders() : null;
        if (finders != null && finders.size() > 0)
        {
          ArrayList vars = vc.getBindVariables();
          boolean bFound;
          for (Iterator iter = finders.values().iterator(); iter.hasNext(); )
          {
            JboRowFinder rf = (JboRowFinder)iter.next();
            JboViewCriteriaUsage vcu = rf.getViewCriteriaUsage();
            if (vcu != null && vc.getFullName().equals(vcu.getReferencedObjectFullName()))
            {
              int count = rf.getVariableExpressionMappingCount();
              for (int i = count - 1; i >= 0; i--)
              {
                String varName = rf.getMappedVariableName(i);
                if (varName != null)
                {
                  // When the criteria has no bind variables at all, every mapped variable name of
                  // a matching finder is removed.
                  bFound = vars != null ? (JboUtil.findObjectInList(vars, varName) != null) : false;
                  if (!bFound)
                  {
                    rf.removeVariableToExpressionMapping(varName);
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  public void onClose()
  {
    // On cancel every variable created or renamed in this session is removed from the variable
    // manager of the selected criteria's view, and the list is cleared so a second close does
    // nothing.
    if (!finished)
    {
      // user pressed the cancel button
      // remove the variables created in the session
      JboView vo = getView();
      JboVariableManager mgr = vo.getVariableManager();
      if (mgr != null)
      {
        for (int i = 0; i < newVariableNames.size(); i++)
        {
          String nm = (String)newVariableNames.get(i);
          mgr.removeVariable(nm);
        }
      }
      newVariableNames.clear();
    }

    // let the hints tab do its own close processing
    mItemHintsPanel.onClose();
    
    super.onClose();
  }

  private boolean finished = false;

  protected JboView getView()
  {
    // Uses the view of the selected sub criteria, which can differ from theView for nested
    // criteria.
    return getSelectedViewCriteria().getView();
  }

  /**
   * For a view link end the owning view of that end is returned, so named criteria are offered
   * from the linked view; otherwise it falls back to getView.
   */
  protected JboView getViewFromAttrList()
  {
    JboView vo = getView();
    JboNamedObject vAttr = getSelectedAttribute();
    if (vAttr != null)
    {
      if (vAttr instanceof JboViewAttr)
      {
        vo = ((JboViewAttr)vAttr).getOwningView();
      }
      else if ((Object)vAttr instanceof JboViewLinkEnd)
      {
        vo = ((JboViewLinkEnd)(Object)vAttr).getOwningView();
      }      
    }
    return vo;
  }
  
  protected JboViewCriteria getSelectedViewCriteria()
  {
    JboViewCriteria vc = criteriaTree.getSelectedCriteria();
    // With nothing selected in the tree, the top-level criteria is used.
    return vc != null ? vc : criteria;
  }

  protected void setRootLabel(String label)
  {
    criteriaTree.setRootLabel(label);
  }

  /**
   * Set the context in which editing is taking place
   * @param object       edited/modified view object
   * @param originalObject  original view object 
   * @param pkg          owning package/project 
   */
  public void setObjectInfo(JboView object, JboView originalObject, JboPackage pkg)
  {
    // Used when the panel is embedded without a wizard; it fills the context fields, then
    // initializes lists and passes the view as resource owner to both sub tabs.
    theView = object;
    theOriginalView = originalObject;
    thePackage = pkg;
    initValues();
    setResourceOwner(object);
  }

  /**
   * Initialize the panel with criteria, lists of attributes, parameters
   * @param object
   */
  public void enter(JboNamedObject object)
  {
    // initValues must run before the synthetic tree selection so that the combos selectItem fills
    // from already hold their entries.
    initValues();
    valueChanged((TreeSelectionEvent)null);
    enableControls();
    mItemHintsPanel.enter(object);
    mOperatorsPanel.enter(object);
    super.enter(object);    
  }
  
  /**
   * Initialize all of the various lists and combo boxes that are
   * needed to edit the criteria
   *
   */
  protected void initValues()
  {
    // The attribute list is rebuilt on every entry because the structure can change between
    // visits, while the other combos are filled only on the first call.
    criteriaTree.setViewCriteria(criteria);
    criteriaTree.setSelectedObject(criteria.getName());
    populateAttributeList();
    if (!bInit)
    {
      populateParameterCombo();
      populateNamedItemCombo();
      populateOperandTypeCombo();
      populateItemOperatorCombo();
      populateConjunctionCombo(criteria);
      // The three option entries must stay in this order because their index is stored as the
      // item's required value.
      optionCombo.addItem(Res.getString(397));
      optionCombo.addItem(Res.getString(398));
      optionCombo.addItem(Res.getString(399));
      updateWhereEdit();
      bInit = true;
    }
  }

  /**
   * Show the test and explain plan buttons only when the view object
   * is not in SQL independence mode
   *
   */
  protected void enableControls()
  {
    // Leaves the test and explain plan buttons as they are for a read-only criteria; otherwise
    // they are hidden in SQL independence mode.
    if(criteria.isReadOnly()) return;
    JboView qo = theView;
    if(qo == null && theWizard != null)
      qo = (JboView)theWizard.getObject();
    if(qo != null)
    {
      testBtn.setVisible(!qo.isSQLIndependenceMode());
      explainPlanBtn.setVisible(!qo.isSQLIndependenceMode());
    }
  }

  protected void updateCriteria()
  {
    // Rebuilds the tree from the model and regenerates the where text after a structural change.
    criteriaTree.populateTree();
    updateWhereEdit();
  }

  protected void updateWhereEdit()
  {
    // Shows the criteria clause alone in expert mode or when the view has no where clause of its
    // own; otherwise it previews the combination of both.
    CriteriaClauses clauses = getCriteriaClauses(theWizard, criteria);
    String whereClause = clauses != null ? clauses.getClauseForQuery() : "";
    boolean bExpertMode = theView.isExpertMode();
    if( ! bExpertMode)
    {
    	JboQueryClause queryClause = theView.getQueryClause();
    	if (queryClause != null)
    	{
      	String originalWhere = queryClause == null?null:queryClause.getWhereClause();
      	if (originalWhere != null && originalWhere.length()>0)
      	{
	        try
	        {
	          // The criteria clause is temporarily appended to the view's where clause with the
	          // criteria's conjunction, the merged text is read, and the finally block restores
	          // the original so the view's query clause ends up unchanged.
	          queryClause.appendToWhereClause(whereClause, criteria.getConjunction());
	          whereClause = queryClause.getWhereClause();
	        }
	        finally
	        {
	          queryClause.setWhereClause(originalWhere);
	        }
      	}
    	}
    }
    whereEdit.setText(whereClause);
  }

  private void loadVariablesForKind(ArrayList variables, VariableManager varMgr, String kind)
  {
    // Appends the helpers of one variable kind to the shared list; a null result from the helper
    // adds nothing.
    ArrayList vars = DtmVariablesPanel.getVariableHelperList(varMgr, kind, true);
    if (vars != null)
    {
      for (Iterator iter = vars.iterator(); iter.hasNext(); )
      {
        variables.add(iter.next());
      }
    }
  }
  
  protected void populateParameterCombo()
  {
    populateParameterCombo(false);
  }
  
  protected void populateParameterCombo(boolean forceRefresh)
  { 
    try
    {
      // Listeners are detached so that clearing and refilling both combos does not write a changed
      // value into the selected item.
      parameterCombo.removeItemListener(this);
      parameter2Combo.removeItemListener(this);
  
      // Populate the parameterCombo
      JboView vo = theView;
      if (vo == null) vo = getView();
      // Rebuilding is skipped while the combos already belong to this view, unless a create or
      // edit of a variable forces it.
      if (forceRefresh || vo != selVOParam)
      {
        parameterCombo.removeAllItems();
        parameter2Combo.removeAllItems();
        if(variables != null)
          variables.clear();
        else
          variables = new ArrayList();
        // Variables of kind "where" are listed before those of kind "viewcriteria".
        loadVariablesForKind(variables, vo.getVariableManager(), "where");
        loadVariablesForKind(variables, vo.getVariableManager(), "viewcriteria");
        if(variables != null)
        {
          for(int i = 0; i < variables.size(); i++)
          {
            Variable var = ((JboVariableHelper)variables.get(i)).getVariable();
            // Temporary variables stay in the variables list but are left out of both combos,
            // which is why the combo indexes do not match the list.
            if(!ViewCriteria.isTemporaryVariable(var))
            {
              parameterCombo.addItem(((JboNamedObject)variables.get(i)).getName());
              parameter2Combo.addItem(((JboNamedObject)variables.get(i)).getName());
            }
          }
        }
        selVOParam = vo;
      }
    }
    finally
    {
      parameterCombo.addItemListener(this);
      parameter2Combo.addItemListener(this);
    }
  } 

  protected void populateNamedItemCombo()
  {
    // Populate the named item combo
    JboView vo = getViewFromAttrList();
    // Skipped when the combo was already built for this view, so a new criteria usage added for
    // the same view is not excluded until the view changes.
    if (vo != selVONamedItem)
    {
      namedItemCombo.removeAllItems();
      if (namedItems != null)
        namedItems.clear();
      if (vo != null)
      {
        // Offer all view criteria except the edited one and those already used
        namedItems = (ArrayList)getViewCriteriaList(vo).clone();
        List vcUsages = getCriteriaUsages();
        // Walks backwards so removals do not shift unvisited entries; the edited criteria itself
        // and every criteria already used in the selected criteria are dropped.
        for(int i=namedItems.size()-1; i>=0; --i)
        {
          JboViewCriteria vc = (JboViewCriteria)namedItems.get(i);
          if (vc.getFullName().equals(criteria.getFullName()))
          {
            namedItems.remove(i);
          }
          else if (vcUsages.contains(vc.getFullName()))
          {
            namedItems.remove(i);
          }
        }            
        for(int i = 0; i < namedItems.size(); i++)
        {
          JboViewCriteria vc = (JboViewCriteria)namedItems.get(i);
          namedItemCombo.addItem(vc.getName());
        }
      }
      selVONamedItem = vo;
    }
  } 

  protected List<String> getCriteriaUsages()
  {
    // Collects the full names of usages that are direct children of the selected criteria; usages
    // deeper in the tree are not included.
    List<String> vcUsages = new ArrayList();
    JboViewCriteria vc = getSelectedViewCriteria();
    ArrayList children = vc.getChildren();
    if (children != null)
    {
      for(Iterator iter=children.iterator(); iter.hasNext(); )
      {
        Object child = iter.next();
        if(child instanceof JboViewCriteriaUsage)
        {
          vcUsages.add(((JboViewCriteriaUsage)child).getFullName());
        }
      }
    }
    return vcUsages;
  }
    
  public ArrayList getViewCriteriaList(JboView vo)
  {
    return vo.getViewCriteriaList();
  }
  
  public void populateAttributeList()
  {
    try
    {
      attrsCombo.removeItemListener(this);
      // Without a package the old entries are left in place.
      if(thePackage != null)
      {
        JboViewCriteria vc = getSelectedViewCriteria();
        // Clearing the cached structure definition forces it to be rebuilt, so attributes added or
        // changed elsewhere in the wizard show up.
        vc.clrStructureDef();        
        AttributeDef[] aDefs = vc.getStructureDef().getAttributeDefs();
        attrsCombo.removeAllItems();
        if (aDefs != null && aDefs.length > 0)
        {
          for(int i = 0; i < aDefs.length; i++)
          {
            attrsCombo.addItem(aDefs[i]);
          }
        }
      }
    }
    finally
    {
      // Reattached in finally so the combo keeps reporting user changes even if building the
      // structure throws.
      attrsCombo.addItemListener(this);
    }
  } 

  protected void populateItemOperatorCombo()
  {
    itemOperatorCombo.removeAllItems();
    
    getSelectedAttribute();
    
    // The selected item's operator code decides which display row is preselected.
    Object selObj = criteriaTree.getSelectedUserObject();
    String oper = null;
    if(selObj != null && selObj instanceof JboViewCriteriaItem)
    {
      oper = ((JboViewCriteriaItem)selObj).getOperator();
    }
    boolean found = false;
    String[][] operInfo = getItemOperatorInfo();
    if(operInfo != null)
    {
      for(int j = 0; j < operInfo.length; j++)
      {
        itemOperatorCombo.addItem(operInfo[j][0]);
        // Operator codes are matched ignoring case, so a stored "between" selects the row whose
        // code is "BETWEEN".
        if(operInfo[j][1].equalsIgnoreCase(oper))
        {
          itemOperatorCombo.setSelectedItem(operInfo[j][0]);
          found = true;
        }
      }
      // If the item's operator is not in the list, reset it to the first one
      if(!found && selObj != null &&
         selObj instanceof JboViewCriteriaItem)
      {
        ((JboViewCriteriaItem)selObj).setOperator(operInfo[0][1]);
      }
    }
    
    // Enabling of the operand controls depends on the operator just chosen.
    enableValuePanels();

  } 

  protected void populateOperandTypeCombo(JComboBox combo, int[] types)
  {
    String strType1 = Res.getString(types[0]);
    // Rebuilt only when empty or when its first entry differs, so moving between attributes of the
    // same kind keeps the chosen operand type; a view link end list starts with entry 384 and
    // other attributes start with 381, which forces a rebuild when switching between them.
    if (combo.getItemCount() == 0 || !strType1.equals((String)combo.getItemAt(0)))
    {
      combo.removeAllItems();
      for(int i = 0; i < types.length; i++)
      {
        combo.addItem(Res.getString(types[i]));
      }
    }
  }
  
  protected void populateOperandTypeCombo()
  {
    JboNamedObject attr = getSelectedAttribute();
    

    // View link ends are offered only the nested criteria operand type, other attributes the
    // literal and bind variable types.
    if(attr != null && (Object)attr instanceof JboViewLinkEnd)
    {
      int[] types =  new int[] {
        384
      };
      populateOperandTypeCombo(operandTypeCombo, types);
      populateOperandTypeCombo(operand2TypeCombo, types);
     }
    else
    {
      int[] types =  new int[] {
        381,
        382
      };
      populateOperandTypeCombo(operandTypeCombo, types);
      populateOperandTypeCombo(operand2TypeCombo, types);
    }
    // Called with false, these only update which value controls are visible and write nothing to
    // the item.
    operandTypeChanged(0, false);
    operandTypeChanged(1, false);
  }
    
  public void actionPerformed(ActionEvent e)
  {
    // Dispatches each button to its action; index 0 targets the first operand controls and index 1
    // the second.
    Object src = e.getSource();
    if(src == addItemButton)
      addItemButtonAction();
    else if(src == addRowButton)
      addRowButtonAction();
    else if(src == addCriteriaButton)
      addCriteriaButtonAction();
    else if(src == addUsageButton)
      addUsageButtonAction();
    else if(src == namedItemButton)
      namedItemButtonAction();
    else if(src == deleteButton)
      deleteButtonAction();
    else if(e.getSource() == testBtn)
      testAction(true);
    else if(e.getSource() == explainPlanBtn)
      explainPlanAction();
    else if(e.getSource() == createVariableButton)
      createVariableAction(0);
    else if(e.getSource() == createVariable2Button)
      createVariableAction(1);
    else if(e.getSource() == editVariableButton)
      editVariableAction(0);
    else if(e.getSource() == editVariable2Button)
      editVariableAction(1);
  }

  public JComboBox getAttrsCombo(){
    return attrsCombo;
  }
  
  protected void setItemValue(int valueIndex, JboViewCriteriaItem item)
  {
    if(item != null )
    {
      String selItem = null;
      if (valueIndex == 0)
      {
        selItem = (String)operandTypeCombo.getSelectedItem();
      }
      else
      {
        selItem = (String)operand2TypeCombo.getSelectedItem();
      }
      
      // A null operand type falls back to a literal value.
      boolean bLitVisible = selItem == null ? true : selItem.equals(Res.getString(381));
      boolean bBindVarVisible = selItem == null ? false : selItem.equals(Res.getString(382));
      boolean bCriteriaVisible = selItem == null ? false : selItem.equals(Res.getString(384));
      boolean bCriteriaUsageVisible = selItem == null ? false : selItem.equals(Res.getString(383));
      // Choosing the nested criteria type builds a fresh criteria named after the view plus
      // "NestedCriteria", on the linked view for a view link end, with one empty OR row, and
      // attaches it to the item.
      if (bCriteriaVisible)
      {
        JboView vo = getView();
        JboNamedObject attr = item.getViewAttr();
        if ((Object)attr instanceof JboViewLinkEnd)
        {
          JboView vlVO = ((JboViewLinkEnd)(Object)attr).getOwningView();
          vo = vlVO != null ? vlVO : vo;
        }
        JboViewCriteria vcx = VOViewCriteriaPanel.createViewCriteria(vo, vo.getName() + "NestedCriteria");
        addViewCriteriaRow(vcx, "OR");
        item.setNested(vcx);
      }
      else if (bCriteriaUsageVisible)
      {
        // The combo index is used directly in namedItems; with no selection the item's value is
        // set to an empty string instead of a usage.
        int index = namedItemCombo.getSelectedIndex();
        if (index >= 0)
        {
          JboViewCriteria vc = (JboViewCriteria)namedItems.get(index);
          JboViewCriteriaUsage vcUsage = new JboViewCriteriaUsage(); 
          vcUsage.setObject(vc);
          item.setNestedUsage(vcUsage);
        }
        else
        {
          item.setValue("");
        }
      }
      else
      {
        // The second value is written only for BETWEEN and NOTBETWEEN, so stale second-operand
        // controls do not leak into single-value operators.
        if (valueIndex == 0 || "BETWEEN".equals(item.getOperator()) || "NOTBETWEEN".equals(item.getOperator()))
        {
          item.setValue(valueIndex, getSelectedValue(valueIndex));
          item.setIsBindVarValue(valueIndex, bBindVarVisible);
        }
      }
      // The following section handles the bind variable to validate
      updateValidateBindVariables(item);
      
    }
  }
  
  private void updateValidateBindVariables(JboViewCriteriaItem item)
  {
    if (item == null)
    {
      return;
    }
    
    // Required index 2 turns validation off even when a bind variable is used; otherwise
    // validation is on exactly when either operand is a bind variable.
    if(item.getRequired() == 2)
    {
      item.setValidateBindVariables(false);
    } else if (item.isBindVarValue(0) || item.isBindVarValue(1)) {
        item.setValidateBindVariables(true);
    }  
    else if (!item.isBindVarValue(0) && !item.isBindVarValue(1)) {
        item.setValidateBindVariables(false);
    }  
  }  

  protected void addItemButtonAction()
  {
    JboViewCriteria vc =getSelectedViewCriteria();
    JboViewCriteriaRow vcRow = criteriaTree.getSelectedCriteriaRow();

    // When a criteria node is selected, the row returned by the tree is ignored and the new item
    // goes into that criteria's first row, or into a new OR row if it has none.
    Object selObj = criteriaTree.getSelectedUserObject();
    if(selObj instanceof JboViewCriteria)
      vcRow = null;
    if (vcRow == null)
    {
      ArrayList vcChildren = vc.getChildList();
      if (vcChildren != null)
      {
        for(int i = 0; i < vcChildren.size(); i++)
        {
          if(vcChildren.get(i) instanceof JboViewCriteriaRow)
          {
            vcRow = (JboViewCriteriaRow)vcChildren.get(i);
            break;
          }
        }
      }
      if (vcRow == null)
      {
        vcRow = addViewCriteriaRow(vc, "OR");
      }
    }
    if (vcRow != null)
    {
      // Find an attribute that is not already in this row
      // Otherwise defalt to first attribute in list
      JboNamedObject attr = null;
        // Picks the first attribute not yet used in the row; when every attribute is used, the
        // first attribute is reused and addViewCriteriaItem turns the existing item into a
        // compound one.
        for(int i = 0; i < attrsCombo.getItemCount(); i++)
        {
          JboNamedObject vAttr = (JboNamedObject)attrsCombo.getItemAt(i);
          JboViewCriteriaItem vCrit = vcRow.getCriteriaItem(vAttr.getName());
          if (vCrit == null)
          {
            attr = vAttr;
            break;
          }
        }    
        if (attr == null)
        {
          attr = (JboNamedObject)attrsCombo.getItemAt(0);
        }
      JboApplication app = thePackage != null ? thePackage.getApplication() : null;

      // Use the first operator in the list
      String[][] info = app != null ? getItemOperatorInfo(app, attr) : (String[][])null;
      String oper = null;
      if (info != null && info.length > 0)
      {
        oper = info[0][1];
      }
      // An empty attribute list leaves attr null, in which case addViewCriteriaItem returns null
      // and no item is added.
      JboViewCriteriaItem item = addViewCriteriaItem(app, vc, vcRow, attr, oper, "");
      updateCriteria();
      setEditDirty(false);
      criteriaTree.setSelectedObject(item);
      // Runs after the new item is selected so that the operator combo reflects that item.
      populateItemOperatorCombo();
    }
    attrsCombo.requestFocusInWindow();
  }
  
  protected void addRowButtonAction()
  {
    JboViewCriteria vc =getSelectedViewCriteria();
    JboViewCriteriaRow vcRow = criteriaTree.getSelectedCriteriaRow();
    // New rows are always appended with the OR conjunction to the selected criteria, whatever row
    // is selected.
    vcRow = addViewCriteriaRow(vc, "OR");
    updateCriteria();
    setEditDirty(false);
    criteriaTree.setSelectedObject(vcRow);
  }

  private boolean invokeEditVariable(JboView vo, JboVariableHelper varHelper, boolean bNew)
  {
    // The dialog works on the helper directly and does not save an object; nothing changes unless
    // the user applies.
    DtuWizardPanelDialog aDlg = new DtuWizardPanelDialog(SysIde.getIdeFrame(), null,
                                                     varHelper);
    DtmEnterNamePanel panel =
      new DtmEnterNamePanel(aDlg, vo, varHelper.getName(),
                            bNew ? Res.getString(359) : Res.getString(360),
                            vo.getApplication(),
                            varHelper.getJavaTypeName());
    aDlg.doNotSaveObject();
    aDlg.setWizardPanel(panel);

    aDlg.showSubDialog();    
    if(aDlg.getApply())
    {
      JboVariableManager varMgr = vo.getVariableManager(true);
      // A changed name is renamed in the variable manager and on the variable itself so both stay
      // consistent.
      if(!panel.getName().equals(varHelper.getName()))
      {
        varMgr.renameVariable(varHelper.getName(), panel.getName());
        varHelper.getVariable().setName(panel.getName());
      }
      varHelper.setJavaTypeName( getType(vo.getApplication(), panel.getType()) );
      return true;
    }
    return false;
  }

  private String getType(JboApplication app, Object typeVal)
  {
    String typeText = null;
    if(typeVal != null)
    {
      // A type name string goes through the application's type map; a JboObjectReference is kept
      // as its own text only if it resolves, otherwise it yields "".
      if(typeVal instanceof String)
      {
        typeText = app.getDTTypeMap().attrTypeToJavaType((String)typeVal);    
      }
      else if (typeVal instanceof JboObjectReference)
      {
        JboBaseObject fieldType = 
            (JboBaseObject) ((JboObjectReference)typeVal).getReferencedObjectNoException(app); 

        typeText = fieldType != null ? typeVal.toString() : "";
      }
    }
    if (typeText == null || typeText.length() == 0)
    {
      // Falls back to String.class.toString(), which gives "class java.lang.String".
      typeText = String.class.toString();
    }
    return typeText;
  }
  
  protected void editVariableAction(int index)
  {
    try
    { 
      JboVariableHelper varHelper = null;
      JboView vo = theView != null ? theView : getView();

      String varName = index == 0 ? (String)parameterCombo.getSelectedItem() : (String)parameter2Combo.getSelectedItem();
      // The helper is found by name because the combo indexes do not match the variables list; if
      // the name is not found, nothing happens.
      for(int i = 0; i < variables.size(); i++)
      {
         Object obj = variables.get(i);
         if(((JboNamedObject)obj).getName().equals(varName))
         {
           varHelper = (JboVariableHelper)variables.get(i);
           break;
         }
      }

      if(varHelper == null)
         return;
      if (invokeEditVariable(vo, varHelper, false))
      {
        // After a rename the cancel list is updated to the new name, both combos are rebuilt, and
        // the other combo's selection is saved first and restored afterwards because rebuilding
        // clears both.
        if (!varName.equals(varHelper.getName()))
        {
          newVariableNames.remove(varName);
          varName = varHelper.getName();
          
          Object savedVarName = null;
          if (index == 0)
          {
            savedVarName = parameter2Combo.getSelectedItem();
          }
          else
          {
            savedVarName = parameterCombo.getSelectedItem();
          }
          populateParameterCombo(true);
          if (index == 0)
          {
            parameterCombo.setSelectedItem(varName);
            parameter2Combo.setSelectedItem(savedVarName);
          }
          else
          {
            parameter2Combo.setSelectedItem(varName);
            parameterCombo.setSelectedItem(savedVarName);
          }
          newVariableNames.add(varName);
          parameterComboChanged();
        }
      }      
    }
    catch(Exception ex)
    {
      // Any failure, including a failed dialog or lookup, is only printed and leaves the panel as
      // it was.
      ex.printStackTrace();  
    }    
  }

  protected void createVariableAction(int index)
  {
    try
    { 
      JboView vo = theView != null ? theView : getView();
      DtuWizardPanelDialog aDlg = new DtuWizardPanelDialog(SysIde.getIdeFrame(), null, theView);
      // Default the variable type to the data type of the selected item's attribute
      String defaultType = null;
      Object selObj = criteriaTree.getSelectedUserObject();
      // The new variable's type defaults to the type of the selected item's attribute, otherwise
      // to the display name of String.
      if (selObj instanceof JboViewCriteriaItem)
      { 
        defaultType = ((JboViewAttr)((JboViewCriteriaItem)selObj).getViewAttr()).getType();
      }
      DtmEnterNamePanel panel =
        new DtmEnterNamePanel(aDlg, vo, "", Res.getString(359),
                              vo.getApplication(), (defaultType != null) ?  defaultType : JboVariableHelper.getTypeDisplayName(String.class, String.class.getName()));
      aDlg.doNotSaveObject();
      aDlg.setWizardPanel(panel);
      aDlg.showSubDialog();

      if(aDlg.getApply())
      {
        // The variable is created with String as its class; the type picked in the dialog is
        // applied afterwards as the helper's Java type name.
        Variable varx = new VariableImpl(panel.getName(), String.class);
        JboVariableHelper varHelper = new JboVariableHelper(varx);
        varx.setVariableKind(mVariableKind);
        JboVariableManager varMgr = vo.getVariableManager(true);

        // Added before the type is set, so the manager already holds the helper when its type
        // changes.
        varMgr.addJboVariable(varHelper, false);

        if (vo.getBindingStyle() != 2 && mVariableKind == "where")
          varx.setExtendedData(new int[] {0});
 
        varHelper.setJavaTypeName( getType(vo.getApplication(), panel.getType()) );
              
        String varName = varx.getName();
        Object savedVarName = null;
        if (index == 0)
        {
          savedVarName = parameter2Combo.getSelectedItem();
        }
        else
        {
          savedVarName = parameterCombo.getSelectedItem();
        }
        // Same save, rebuild and restore sequence as in editVariableAction, so the untouched combo
        // keeps its selection.
        populateParameterCombo(true);
        if (index == 0)
        {
          parameterCombo.setSelectedItem(varName);
          parameter2Combo.setSelectedItem(savedVarName);
        }
        else
        {
          parameter2Combo.setSelectedItem(varName);
          parameterCombo.setSelectedItem(savedVarName);
        }
        // Recording the name lets onClose remove the variable on cancel and enables its edit
        // button.
        if (!newVariableNames.contains(varName))
        {
          newVariableNames.add(varName);
        }
        parameterComboChanged();
        if (index == 0)
        {
          enableEditVariableButton(true);
        }
        else
        {
          enableEditVariable2Button(true);
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();  
    }
  }

  /**
   * Builds the stored value for one operand from the control that matches the operand type: a bind
   * variable becomes ":" plus its name, for example ":DeptId", or "" with nothing selected.
   */
  public String getSelectedValue(int valueIndex)
  {
    JComboBox thisOperandTypeCombo = valueIndex == 0 ? operandTypeCombo : operand2TypeCombo;
    JComboBox thisParameterCombo = valueIndex == 0 ? parameterCombo : parameter2Combo;
    JTextField thisValueEdit = valueIndex == 0 ? valueEdit : value2Edit;
    String selItem = (String)thisOperandTypeCombo.getSelectedItem();
    boolean bLitVisible = selItem == null ? true : selItem.equals(Res.getString(381));
    boolean bBindVarVisible = selItem == null ? false : selItem.equals(Res.getString(382));
    boolean bCriteriaVisible = selItem == null ? false : selItem.equals(Res.getString(384));
    boolean bCriteriaUsageVisible = selItem == null ? false : selItem.equals(Res.getString(383));
    String value = thisValueEdit.getText();
    
    if(bBindVarVisible)
    {
      value = "";
      int index = thisParameterCombo.getSelectedIndex();
      if(index >= 0)
      {
        String sel = (String)thisParameterCombo.getSelectedItem();
        value = ":" + sel;
      }
    } 
    else if (valueIndex == 0 && bCriteriaUsageVisible)
    {
      // A criteria usage applies only to the first operand and becomes the fixed prefix "XXX"
      // followed by the criteria name, or "" with nothing selected.
      value = "";
      int index = namedItemCombo.getSelectedIndex();
      if(index >= 0)
      {
        Object obj = namedItems.get(index);
        if (obj != null)
        {
          value = "XXX" + ((JboNamedObject)obj).getName();
        }
      }
    } 
    else 
    {
      value = thisValueEdit.getText();
      if (value.length() == 0) value = "";
    }
    return value;
  }

  protected String getSelectedItemOperator()
  {
    String[][] info = getItemOperatorInfo();
    int index = itemOperatorCombo.getSelectedIndex();
    // Maps the combo index back to the operator code in column 1; with nothing selected or an
    // index past the list, "" is returned.
    if (index >= 0 && index < info.length) return info[index][1];
    return "";
  }

  protected String getItemOperatorDisplayText(String oper)
  {
    String disp = null;
    String[][] info = getItemOperatorInfo();
    if (info != null)
    {
      for (int i = 0; i < info.length; i++)
      {
        if (info[i][1].equals(oper))
        {
          disp = info[i][0];
          break;
        }
      }
    }
    // Reverse lookup from operator code to display text; an unknown code is shown as the raw code.
    return disp != null ? disp : oper;
  }
  
  protected String[][] getItemOperatorInfo()
  {
    Object selObj = criteriaTree.getSelectedUserObject();
    JboNamedObject attr = null;
    // A selected tree item takes precedence over the attribute combo when deciding which operator
    // list applies.
    if (selObj instanceof JboViewCriteriaItem)
    {
      attr = (JboNamedObject)selObj;
    }
    else
    {
      attr = getSelectedAttribute();
    }
    if (thePackage != null && attr != null)
    {
      return getItemOperatorInfo(thePackage.getApplication(), attr);
    }
    return (String[][])null;
  }

  /**
   * Each returned row holds the display text at index 0 and the operator code at index 1;
   * attributes and view link ends are asked without a locale context, criteria items with the
   * application's, and anything else, including null, gets the base operator list.
   */
  public static String[][] getItemOperatorInfo(JboApplication app, JboNamedObject attr)
  {
    String[][] operInfo;
    if ((Object)attr instanceof JboAttribute)
    {
      operInfo = ((JboAttribute)(Object)attr).getCompOpers(null);
    }
    else if ((Object)attr instanceof JboViewLinkEnd)
    {
      operInfo = ((JboViewLinkEnd)(Object)attr).getCompOpers(null);
    }
    else if ((Object)attr instanceof JboViewCriteriaItem)
    {
      operInfo = ((JboViewCriteriaItem)(Object)attr).getCompOpers(app.getLocaleContext());
    }
    else
    {
      operInfo = JboAttribute.getBaseCompOpers(app.getLocaleContext());
    }
    return operInfo;
  }

  public static JboViewCriteriaRow addViewCriteriaRow(JboViewCriteria vc, String rowOperator)
  {
    JboViewCriteriaRow vcRow = new JboViewCriteriaRow(vc);
    vcRow.setConjunction(rowOperator);
    // Upper columns are set on every new row regardless of the attribute types it will hold.
    vcRow.setUpperColumns(true);  // Do this unconditionally
    vc.addRow(vcRow);
    return vcRow;
  }

  private static void doViewLinkItem(JboApplication app, JboViewCriteria vc, 
                                     JboNamedObject att, JboViewCriteriaItem item)
  {
     // Builds a nested criteria on the linked view for a view link item: "SelfNestedCriteria" when
     // the link points back to the outer criteria's own view, "NestedCriteria" otherwise, and the
     // item gets the EXISTS operator.
     String operator = "EXISTS";
     JboViewLinkEnd vLinkEnd = (JboViewLinkEnd)(Object)att;
     JboView vo = vLinkEnd.getOwningView();

     if(vo != null) 
     {
       String nestedVCName = null;
       if(vc.getOwningView() == vo)
         nestedVCName = vo.getName() + "SelfNestedCriteria";
       else
         nestedVCName = vo.getName() + "NestedCriteria";
       JboViewCriteria vcx = VOViewCriteriaPanel.createViewCriteria(vo, nestedVCName);  
       JboViewCriteriaRow vcRowNested = addViewCriteriaRow(vcx, "OR");
       // The nested criteria starts with one item for the linked view's first extended attribute
       // and that attribute's first operator, so the linked view must have at least one extended
       // attribute.
       JboViewAttr attrNested = (JboViewAttr)vo.getExtendedAttributesList().get(0);
       String[][] infoNested = getItemOperatorInfo(app, attrNested);
       addViewCriteriaItem(app, vc, vcRowNested, attrNested, infoNested[0][1], "");
       item.setNested(vcx);
       item.setOperator(operator);
      }
  }
  
  public static JboViewCriteriaItem addViewCriteriaItem(JboApplication app,
    JboViewCriteria vc, JboViewCriteriaRow vcRow,
    JboNamedObject vAttr, String operatorName, String value)
  {
    if(vAttr != null)
    {
      // One item per attribute per row: a second use of the same attribute converts the existing
      // item into a compound item and appends a new sub item to it.
      JboViewCriteriaItem item = vcRow.getCriteriaItem(vAttr.getName());
      if(item == null)
      {
        item = new JboViewCriteriaItem(vAttr, vcRow);
        JboViewCriteriaItem it = vcRow.addCriteriaItem(item, vcRow.getViewCriteriaItemList().size());        
        // A new view link item is returned straight after the nested criteria is built, so the
        // given operator and value are not applied to it.
        if((Object)vAttr instanceof JboViewLinkEnd)
        {
          doViewLinkItem(app, vc, vAttr, it);
          return it;
        }         
      }
      else
      {
        JboViewCriteriaItemCompound compItem = item.makeCompound();
        item = compItem.addItem(compItem.getItemCount());
      }
      item.setOperator(operatorName);
      item.setValue(value);
      return item;
    }
    return null;
  }

  public void addCriteriaButtonAction()
  {
    Object selObj = null;
    JboViewCriteria vc = getSelectedViewCriteria();
    // The new sub criteria, or the item created inside it, is selected so the user can edit it at
    // once.
    selObj = addCriteria(vc);
    criteriaTree.setSelectedObject(selObj);
  }

  protected void addUsageButtonAction()
  {
    // A usage is added only when the user picks a criteria in the dialog.
    JboViewCriteria vc =selectedCriteriaDialog();
    if (vc != null)
    {
      Object selObj = null;
      JboViewCriteria vcParent = getSelectedViewCriteria();
      addViewCriteriaUsage(getView(), vcParent, vc);
      updateCriteria();
      criteriaTree.setSelectedObject(selObj);
    }
  }
  public static JboViewCriteriaUsage addViewCriteriaUsage(JboView vo, JboViewCriteria vcParent, JboViewCriteria vc)
  {
    // Wraps the chosen criteria in a usage owned by the given view and appends it to the parent
    // criteria's children.
    JboViewCriteriaUsage vcUsage = new JboViewCriteriaUsage();        
    vcUsage.setObject(vc);
    vcUsage.setOwningObject(vo);
    vcParent.addChild(vcUsage);
    return vcUsage;
  } 
  protected void namedItemButtonAction()
  {
    JboViewCriteria vc =selectedCriteriaDialog();
    if (vc != null)
    {
      // A criteria absent from namedItems gives index -1, which clears the combo's selection.
      int index = namedItems.indexOf(vc);
      namedItemCombo.setSelectedIndex(index);
    }
  }

  protected JboViewCriteria selectedCriteriaDialog()
  {
    DtuWizardPanelDialog aDialog = 
      new DtuWizardPanelDialog(DtuUtil.getParentDialog(this), SysIde.getIdeFrame(), null, null, false, true);
    VOViewCriteriaPanel subPanel = new VOViewCriteriaPanel(theWizard);
    subPanel.setObjectInfo(theView, theOriginalView, thePackage);
    subPanel.addButton.setVisible(false);
    subPanel.editButton.setVisible(false);
    subPanel.deleteButton.setVisible(false);
    subPanel.hintText.setText(Res.getString(362), 1);        
    subPanel.initValues();
    subPanel.removeViewCriteriaFromList(criteria.getFullName());
    List<String> vcUsages = getCriteriaUsages();
    for (int i = 0; i < vcUsages.size(); i++)
    {
      subPanel.removeViewCriteriaFromList(vcUsages.get(i));
    }
    aDialog.setWizardPanel(subPanel);
    boolean bRet = aDialog.showSubDialog();    
    // Returns the picked criteria when the dialog is confirmed, otherwise null.
    if (bRet)
    {
      JboViewCriteria vc = subPanel.getSelectedViewCriteria();
      return vc;
    }
    return null;
  }  

  protected int getCriteriaFromList(String vcFullName, ArrayList crits)
  {
    for(int i = 0; i < crits.size(); i++)
    {
      JboViewCriteria vcr = (JboViewCriteria)crits.get(i);
      if(vcr.getFullName().equals(vcFullName))
      {
        return i;
      }
    }
    return -1;
  }
  
  protected Object addCriteria(JboViewCriteria vcParent)
  {
    String nestedVcName = getView().getName() + "SubCriteria";
    
    // The loop only runs when the base name is not a valid unique child name, appending 1,
    // 2, … until the check passes. For example, "EmpSubCriteria" could become "EmpSubCriteria1".
    if(!vcParent.isValidUniqueChildName(nestedVcName))
    {
      int suffix;
      for(suffix=1; !vcParent.isValidUniqueChildName(nestedVcName + suffix); suffix++) ;
      nestedVcName += suffix;
    }
    
    // New sub criteria are joined with AND; when an attribute is selected they start with one OR
    // row holding an item that uses the current operator and first operand value.
    JboViewCriteria vc = VOViewCriteriaPanel.createViewCriteria(getView(), nestedVcName);  
    vc.setName(nestedVcName);
    Object selObj = vc;
    String oper = "AND";
    vc.setConjunction(oper);
    JboNamedObject vAttr = getSelectedAttribute();
    if(vAttr != null)
    {
      // A selected attribute requires thePackage to be set, since the application is taken from
      // it.
      JboApplication app = thePackage.getApplication();
      JboViewCriteriaRow vcRow = addViewCriteriaRow(vc, "OR");
      JboViewCriteriaItem item = addViewCriteriaItem(app, vc, vcRow, vAttr, getSelectedItemOperator(), getSelectedValue(0));           
      selObj = item;
    }
    vcParent.addChild(vc);
    
    updateCriteria();
    return selObj;
  }
      
  void deleteButtonAction()
  {
    Object selObj = criteriaTree.getSelectedUserObject();
    if (selObj != null)
    {
      // The selected tree row index is kept so that after deletion the selection lands on the same
      // row, or on the new last row.
      int selIndex = criteriaTree.getSelectedRow();
      if (selObj instanceof JboViewCriteriaItem)
      {
        JboViewCriteriaItem item = (JboViewCriteriaItem)selObj;
        JboViewCriteriaRow critRow = criteriaTree.getSelectedCriteriaRow();
        JboViewCriteria vc = getSelectedViewCriteria();
        // Cleared first so that isCurrItemAllowed does not check the item being deleted.
        currentCritItem = null;
        deleteItemButtonAction(vc, critRow, item);
        updateCriteria();
      }
      else if (selObj instanceof JboViewCriteriaRow)
      {
        JboViewCriteria cr = getSelectedViewCriteria();
        if (cr != null)
        {
          cr.removeCriteriaRow((JboViewCriteriaRow)selObj);
          updateCriteria();
        }
      }
      else if (selObj instanceof JboViewCriteriaUsage || selObj instanceof JboViewCriteria)
      {
        // Criteria and usages are removed from the parent criteria reported by the tree, not from
        // the selected criteria.
        JboViewCriteria cr = criteriaTree.getSelectedParentCriteria();
        if (cr != null)
        {
          cr.removeChild((JboNamedObject)selObj);
          updateCriteria();
        }
      }
      setEditDirty(false);
      if (selIndex >= 0)
      {
        // Example: with five rows and row 4 deleted, four rows remain, so selIndex 4 is clamped to
        // 3.
        if (selIndex >= criteriaTree.getRowCount())
        {
          selIndex = criteriaTree.getRowCount() - 1;
        }
        criteriaTree.setSelectionInterval(selIndex, selIndex);
      }
    }
  }

  public static void deleteItemButtonAction(JboViewCriteria vc, JboViewCriteriaRow critRow, JboViewCriteriaItem item)
  {
    deleteItemButtonAction(vc, critRow, item, true);
  }
  
  public static void deleteItemButtonAction(JboViewCriteria vc, JboViewCriteriaRow critRow, JboViewCriteriaItem item, boolean removeEmptyRow)
  {
     // For a sub item of a compound item, the row that owns the sub item is removed from its
     // parent criteria; once that criteria has a single child left, the compound item is turned
     // back into a plain item.
     JboViewCriteriaItemCompound compItem = (JboViewCriteriaItemCompound)
        item.getOwningCompoundItem();

     if(compItem != null)
     {
        // If the item was contained in a compound item, make sure we remove its
        // view criteria row
        critRow = (JboViewCriteriaRow)item.getOwningViewCriteriaRow();
        if(critRow != null)
        {
           JboViewCriteria vcc = critRow.getParentViewCriteria();
           critRow.removeCriteriaItem(item);
           vcc.removeCriteriaRow(critRow);
           if (vcc.getChildList().size() == 1)
           {
              compItem.unmakeCompound();
           }
        }
     }
     else if(critRow != null)
     {
       // A plain item is removed from its row, and the row is dropped when it becomes empty unless
       // the caller asks to keep it, as modifyCriteriaItemAttribute does before re-adding the
       // item.
       critRow.removeCriteriaItem(item);
       if(critRow.getViewCriteriaItemList().size() == 0 && removeEmptyRow)
       {
         vc.removeCriteriaRow(critRow);
       }
     }
  }
  
  protected JboNamedObject getSelectedAttribute()
  {
    Object sel = attrsCombo.getSelectedItem();
    return (JboNamedObject)sel;
  }

  protected void highlightItems(JList toList, DtuListModel toModel, Object[] selValues)
  {
    toList.clearSelection();
    for(int i = 0; i < selValues.length; i++)
    {
      int index = toModel.indexOf(selValues[i]);
      if(index >= 0)
      {
        toList.addSelectionInterval(index, index);
      }
    }
  }

  protected boolean testAction(boolean bDialog)
  {
    // The confirmation dialog is shown only when the test passes and a dialog is requested.
    boolean bTestResultPass = testSQL();
    if (bTestResultPass && bDialog) 
    {
      DtuUtil.messageBox(this, Res.getString(137), 4, 3);
    }
    return bTestResultPass;
  }
  
  public void explainPlanAction()
  {
    // Explain plan runs only after the statement tests successfully, with the test's own dialog
    // suppressed.
    boolean bTestResultPass = testAction(false);
    if(bTestResultPass) 
    {
      JboApplication app = theWizard != null?theWizard.getApplication():theView.getApplication();
      String strStmt = getSQLStatement(theWizard, theView, criteria, (byte)2);
      DtuMenuManager.getInstance().invokeExplainPlanDialog(this, app, strStmt);
    }
  }
  
  private boolean testSQL()
  {
    boolean bTestResultPass = false;
    // Statement type 1 is used for testing and type 2 for explain plan.
    String sSQLCommand = getSQLStatement(theWizard, theView, criteria, (byte)1);
    if(sSQLCommand != null)
    {
      JboApplication app = theWizard != null?theWizard.getApplication():theView.getApplication();
      bTestResultPass = VOClausePanel.testSQL(this, app, sSQLCommand);
    }
    return bTestResultPass;
  }
  
  public static String getSQLStatement(VOWizard voWizard, JboView vo, JboViewCriteria criteria, byte type)
  {
    try
    {
      // The table alias for query is a shared static setting; it is set only while the clause is
      // generated and reset in finally, and any failure yields "".
      JboViewAttr.setTableAliasForQuery(vo.getFullName());
      String criteriaClause = getCriteriaClauses(voWizard, criteria).getClauseForQuery();
      String sSQLCommand = getClausePanelSqlStatement(voWizard, vo, type, criteria.getConjunction(), criteriaClause);
      return sSQLCommand;
    }
    catch(Throwable ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      JboViewAttr.setTableAliasForQuery(null);
    }
    return "";
  }
  
  protected static CriteriaClauses getCriteriaClauses(VOWizard voWizard, JboViewCriteria criteria)
  {
    return criteria.getCriteriaClauses();
  }
  
  private static String getClausePanelSqlStatement(VOWizard voWizard, JboView vo, byte type, 
                                                   String criteriaConjunction, 
                                                   String criteriaClause)
  {
    String sSQLCommand = null;
    if(voWizard == null)
    {
      // Without a wizard the statement is built from the view's own query clause, with an empty
      // where text when the view has none.
      JboQueryClause queryClause = vo.getQueryClause();

      String whereEditText = queryClause.getWhereClause() != null ? queryClause.getWhereClause() : "";
      sSQLCommand = VOClausePanel.getSQLStatementToTestViewCriteria(vo.getApplication(), vo, 
                                                                    queryClause, 
                                                                    vo.getExtendedAttributesList(false), 
                                                                    type, 
                                                                    queryClause.getFullSql(), 
                                                                    whereEditText,
                                                                    queryClause.getOrderByClause(),
                                                                    criteriaConjunction, 
                                                                    criteriaClause,
                                                                    vo.isExpertMode());
    }
    else
    {
      // The wizard's clause panel is entered first if needed so that it holds the current query
      // before building the statement; a null result shows an error outside unit tests.
      if(!voWizard.clausePanel.isEntered())
        voWizard.clausePanel.enter(voWizard.getObject());
 
      sSQLCommand = voWizard.clausePanel.getSQLStatement(type, criteriaConjunction, criteriaClause);
      if(sSQLCommand == null && !JboApplication.isUnitTest())
        DtuUtil.errorMessageDialog(null, Res.getString(136), null);
    }
    return sSQLCommand;
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    // Selections made programmatically while selectItem runs are ignored so the panel does not
    // reload itself recursively.
    if(!bInSelect)
    {
      selectItem();
      enableButtons();
    }
  }

  protected void setEditDirty(boolean bDirty)
  {
    // The dirty flag is ignored; the call only refreshes button enabling.
    enableButtons();
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    setEditDirty(true);            
  }    

  protected void conjunctionComboChanged()
  {
    String oper = (String)conjunctionCombo.getSelectedItem();
    Object obj = criteriaTree.getSelectedUserObject();
    // The conjunction is applied to whatever kind of node is selected, and the tree is repainted
    // because node labels include it.
    if(obj instanceof JboViewCriteria)
      ((JboViewCriteria)obj).setConjunction(oper);
    else if(obj instanceof JboViewCriteriaRow)
      ((JboViewCriteriaRow)obj).setConjunction(oper);
    else if(obj instanceof JboViewCriteriaItem)
      ((JboViewCriteriaItem)obj).setConjunction(oper);
    else if(obj instanceof JboViewCriteriaUsage)
      ((JboViewCriteriaUsage)obj).setConjunction(oper);

    criteriaTree.repaint(0, 0, 0, criteriaTree.getWidth(),
                              criteriaTree.getHeight());
      
    updateWhereEdit();
  }

  /**
   * Change the attribute on a criteria item
   *
   */
  protected void attrsComboChanged()
  {
    // Filling the combos below can fire item events that would re-enter this method; the flag
    // makes those nested calls do nothing.
    if(!bAttrComboChanging)
    {
      bAttrComboChanging = true;
      try
      {
        populateItemOperatorCombo();
        populateParameterCombo();
        populateNamedItemCombo();
        populateOperandTypeCombo();
        Object obj = criteriaTree.getSelectedUserObject();
        
  // Change an existing item to a new attribute to utilize   
        if(obj != null && obj instanceof JboViewCriteriaItem)
        {
          final JboNamedObject attr = getSelectedAttribute();
          if (attr != null)
          {
            final JboViewCriteriaItem item = (JboViewCriteriaItem)obj;
            // The model is changed only when the item's current attribute differs from the chosen
            // one by full name.
            if (!item.getViewAttr().getFullName().equals(attr.getFullName()))
            {
              // The tree and model change is deferred until the current combo event has finished
              // dispatching, and the attribute and item are captured as final values for that
              // later run.
              SwingUtilities.invokeLater(new Runnable()
                {
                  public void run()
                  {
                    boolean popupVisible = attrsCombo.isPopupVisible();
                    JboViewCriteriaRow vcRow = criteriaTree.getSelectedCriteriaRow();
                    JboViewCriteria vc =getSelectedViewCriteria();
                    JboViewCriteriaItem it = modifyCriteriaItemAttribute(thePackage.getApplication(), vc, vcRow, item, attr);                  
                    updateCriteria();
                    criteriaTree.setSelectedObject(it);
                    SwingUtilities.invokeLater(new Runnable()
                      {
                        public void run()
                        {
                          // This is a workaround for the swing popup list
                          // closing as we modify/structure the tree and list models
                          attrsCombo.requestFocusInWindow();
                          attrsCombo.setPopupVisible(popupVisible);                      
                        }                  
                      });
                  }
                });
            }
          }
        }
      }
      finally
      {
        bAttrComboChanging = false;
      }
    }
  }

  public static JboViewCriteriaItem modifyCriteriaItemAttribute(JboApplication app, JboViewCriteria vc, 
                                                                JboViewCriteriaRow vcRow, JboViewCriteriaItem item, 
                                                                JboNamedObject attr)
  {
    String conj = item.getConjunction();
    String oper = item.getOperator();
    Object value = item.getValue();
    JboNamedObject oldAttr = item.getViewAttr();
    JboViewCriteriaItemCompound compItem = (JboViewCriteriaItemCompound)
        item.getOwningCompoundItem();
     // If the item was contained in a compound item,
     // allow the item to remain a compound item            
    if(compItem == null && (vcRow.getViewCriteriaItemList().size() <= 1) &&
       !((Object)attr instanceof JboViewLinkEnd))
    {
       item.setViewAttr(attr);
       return item;
    }
    // Otherwise the item is removed while keeping its row, retargeted and appended at the end of
    // the row; for example, in a row A, B, changing A to C gives B, C.
    VOViewCriteriaEditPanel.deleteItemButtonAction(vc, vcRow, item, false);              
    item.setViewAttr(attr);
    JboViewCriteriaItem it = vcRow.addCriteriaItem(item, vcRow.getViewCriteriaItemList().size());
    it.setConjunction(conj);
    boolean bOperFound = false;
    // The old operator is kept if the new attribute offers it, otherwise the first operator of the
    // new attribute is used.
    String[][] info = getItemOperatorInfo(app, attr);
    for(int i = 0; i < info.length; i++)
    {
      if(oper.equals(info[i][1]))
      {
        bOperFound = true;
        break;
      }        
    }
      // Surprise, must handle ViewLinks with a (ViewCriteriaUsage)NestedCriteria.
      // The operator is EXISTS and NOT EXISTS specific and this should
      // not differentiate between the 2.
    if((Object)oldAttr instanceof JboViewLinkEnd)
    {
      bOperFound = true;
      oper = info[0][1]; // default to first operator from the list
      value = ""; // and no value
    }
    // Moving to a view link end builds the nested criteria and returns before the old operator and
    // value are reapplied.
    if((Object)attr instanceof JboViewLinkEnd)
    {
      doViewLinkItem(app, vc, attr, it);
      return it;
    }             
            
    if(bOperFound)
      it.setOperator(oper);
    else if(info.length > 0)
      it.setOperator(info[0][1]);
          
    it.setValue(value);
    return it;
  }

  private void enableValuePanels()
  {
      Object obj = criteriaTree.getSelectedUserObject();
      if(obj != null && obj instanceof JboViewCriteriaItem)
      {
        JboViewCriteriaItem vci = (JboViewCriteriaItem)obj;
        JboDTCompOper compOper = vci.getCompOper();
        // A null compare operator leaves the first operand enabled and the second hidden; a
        // maximum cardinality of 0 disables the first operand, and one of 2 or more shows the
        // second.
        boolean flag = true;
        boolean enableSecondValue = false;
        if (compOper != null)
        {
          if (compOper.getMaxCardinality() == 0)
          {
            flag  = false;
          }
          else if (compOper.getMaxCardinality() > 1)
          {
            enableSecondValue = true;
          }
        }
        operandTypeLabel.setEnabled(flag);
        operandTypeCombo.setEnabled(flag);
        valueLabel.setEnabled(flag);
        valueEdit.setEnabled(flag);
        parameterCombo.setEnabled(flag);
        parameterLabel.setEnabled(flag);
        namedItemCombo.setEnabled(flag);
        namedItemLabel.setEnabled(flag);
        namedItemButton.setEnabled(flag);
        createVariableButton.setEnabled(flag);
        enableEditVariableButton(flag);
        
        value2Panel.setVisible(enableSecondValue);
        operand2TypeLabel.setVisible(enableSecondValue);
        operand2TypeCombo.setVisible(enableSecondValue);
        operand2TypeLabel.setEnabled(enableSecondValue);
        operand2TypeCombo.setEnabled(enableSecondValue);
        value2Label.setEnabled(enableSecondValue);
        value2Edit.setEnabled(enableSecondValue);
        parameter2Combo.setEnabled(enableSecondValue);
        parameter2Label.setEnabled(enableSecondValue);
        createVariable2Button.setEnabled(enableSecondValue);
        enableEditVariable2Button(enableSecondValue);
      }
      // Read-only criteria keep the whole edit panel disabled whatever the operator allows.
      if(criteria.isReadOnly())
        DtuWizardPanel.enableContainer(editPanel, false);
  }
  
  /**
   * Item operator combo box changed
   *
   */
  protected void itemOperatorComboChanged()
  {
    Object obj = criteriaTree.getSelectedUserObject();
    String selectedItemOperator = getSelectedItemOperator();
    if(obj != null && obj instanceof JboViewCriteriaItem)
    {
      JboViewCriteriaItem vci = (JboViewCriteriaItem)obj;
      // The operator is written first because enableValuePanels reads the item's compare operator.
      vci.setOperator(selectedItemOperator);

      enableValuePanels();
      
      criteriaTree.repaint(0, 0, 0, criteriaTree.getWidth(),
                                criteriaTree.getHeight());
      updateWhereEdit();
    }
    // Warns when a STARTSWITH value already begins with % or an ENDSWITH value already ends with
    // %; this check runs even when no item is selected.
    if ("STARTSWITH".equals(selectedItemOperator))
    {
      String value = valueEdit.getText();
      if (value.startsWith("%"))
      {
        SysIde.getInstance().messageBox(Res.getString(426), 2, 1);
      }
    }
    else if ("ENDSWITH".equals(selectedItemOperator))
    {
      String value = valueEdit.getText();
      if (value.endsWith("%"))
      {
        SysIde.getInstance().messageBox(Res.getString(427), 2, 1);
      }
    }
  }

  protected void parameterComboChanged()
  {
      Object obj = criteriaTree.getSelectedUserObject();
      if(obj != null && obj instanceof JboViewCriteriaItem)
      {
        enableIgnoreNullValues();

        // Only the first operand's value is written here, as ":" plus the chosen name.
        setItemValue(0, (JboViewCriteriaItem)obj);

        criteriaTree.repaint(0, 0, 0, criteriaTree.getWidth(),
                                criteriaTree.getHeight());
        updateWhereEdit();
      }
      enableEditVariableButton(true);
  }

  private void enableEditVariableButton(boolean enable)
  {
    Object obj = parameterCombo.getSelectedItem();
    // Only variables created or renamed in this session can be edited, since only their names are
    // in newVariableNames.
    editVariableButton.setEnabled(enable && (obj != null) && (newVariableNames.contains(obj)));
  }
  
  protected void parameter2ComboChanged()
  {
      Object obj = criteriaTree.getSelectedUserObject();
      if(obj != null && obj instanceof JboViewCriteriaItem)
      {
        enableIgnoreNullValues();

        setItemValue(1, (JboViewCriteriaItem)obj);

        criteriaTree.repaint(0, 0, 0, criteriaTree.getWidth(),
                                criteriaTree.getHeight());
        updateWhereEdit();
      }
      enableEditVariable2Button(true);
  }

  private void enableEditVariable2Button(boolean enable)
  {
    Object obj = parameter2Combo.getSelectedItem();
    editVariable2Button.setEnabled(enable && (obj != null) && (newVariableNames.contains(obj)));
  }

  /**
   * Ignore null values is enabled only when the first operand is a bind variable of kind "where",
   * the option index is 2, and, if the second operand is shown, it is also a "where" bind
   * variable; when not enabled the box is cleared.
   */
  public void enableIgnoreNullValues()
  {
    boolean bOptional = false;
    boolean bIgnoreNullValuesEnabled = false;
    // With both operand combos disabled, the box is disabled outright.
    if (operandTypeCombo.isEnabled() || operand2TypeCombo.isEnabled())
    {
      String selItem = (String)operandTypeCombo.getSelectedItem();
      boolean bBindVarVisible = selItem == null ? false : selItem.equals(Res.getString(382));
      bOptional = optionCombo.getSelectedIndex() == 2;
      bIgnoreNullValuesEnabled = bBindVarVisible && bOptional;
      if (bIgnoreNullValuesEnabled && operand2TypeCombo.isVisible())
      {
        String sel2Item = (String)operand2TypeCombo.getSelectedItem();
        bIgnoreNullValuesEnabled = sel2Item == null ? false : sel2Item.equals(Res.getString(382));
        if (bIgnoreNullValuesEnabled)
        {
          Object param = parameter2Combo.getSelectedItem();
          bIgnoreNullValuesEnabled = param != null ? isWhereBind(param.toString()) : false;
        }
      }
      if (bIgnoreNullValuesEnabled)
      {
        Object param = parameterCombo.getSelectedItem();
        bIgnoreNullValuesEnabled = param != null ? isWhereBind(param.toString()) : false;
      }
    }
    // setEnabled is called only on a real change to avoid redundant repaint and state events.
    if (ignoreNullValuesCB.isEnabled() != bIgnoreNullValuesEnabled)
    {
      ignoreNullValuesCB.setEnabled(bIgnoreNullValuesEnabled);
    }
    if (!bIgnoreNullValuesEnabled && ignoreNullValuesCB.isSelected())
    {
      ignoreNullValuesCB.setSelected(false);
    }
  }

  private boolean isWhereBind(String name)
  {
    // Searches variables by name, so it depends on populateParameterCombo having created that
    // list.
    if (name != null)
    {
      for (Iterator iter = variables.iterator(); iter.hasNext(); )
      {
        Object obj = iter.next();
        if (obj instanceof JboVariableHelper && name.equals(((JboVariableHelper)obj).getName()))
        {
          return "where".equals(((JboVariableHelper)obj).getVariable().getVariableKind());
        }
      }
    }
    return false;
  }

  protected void operandTypeChanged(int index, boolean bUpdate)
  {
    // Picks the first or second set of operand controls; the second set has no named criteria
    // controls, so those stay null for index 1.
    JComboBox thisOperandTypeCombo = operandTypeCombo;
    JTextField thisValueEdit = valueEdit;
    JLabel thisValueLabel = valueLabel;
    JComboBox thisParameterCombo = parameterCombo;
    JLabel thisParameterLabel = parameterLabel;
    JButton thisCreateVariableButton = createVariableButton;
    JButton thisEditVariableButton = editVariableButton;
    JLabel thisNamedItemLabel = namedItemLabel;
    JComboBox thisNamedItemCombo = namedItemCombo;
    JButton thisNamedItemButton = namedItemButton;
    
    if (index == 1)
    {
      thisOperandTypeCombo = operand2TypeCombo;
      thisValueEdit = value2Edit;
      thisValueLabel = value2Label;
      thisParameterCombo = parameter2Combo;
      thisParameterLabel = parameter2Label;
      thisCreateVariableButton = createVariable2Button;
      thisEditVariableButton = editVariable2Button;
      thisNamedItemLabel = null;
      thisNamedItemCombo = null;
      thisNamedItemButton = null;
    }
    String selItem = (String)thisOperandTypeCombo.getSelectedItem();
    boolean bLitVisible = selItem == null ? true : selItem.equals(Res.getString(381));
    boolean bBindVarVisible = selItem == null ? false : selItem.equals(Res.getString(382));
    boolean bCriteriaVisible = selItem == null ? false : selItem.equals(Res.getString(384));
    boolean bCriteriaUsageVisible = selItem == null ? false : selItem.equals(Res.getString(383));

    // Each control group's visibility is flipped only when it differs from the target, so repeated
    // calls with the same type cause no layout churn.
    if(thisValueEdit.isVisible() != bLitVisible)
    {
      thisValueEdit.setVisible(bLitVisible);
      thisValueLabel.setVisible(bLitVisible);
      thisValueEdit.setEnabled(bLitVisible);
      thisValueLabel.setEnabled(bLitVisible);
    }
    if(thisParameterLabel.isVisible() != bBindVarVisible)
    {
      thisParameterCombo.setVisible(bBindVarVisible);
      thisParameterLabel.setVisible(bBindVarVisible);
      thisCreateVariableButton.setVisible(bBindVarVisible);
      thisEditVariableButton.setVisible(bBindVarVisible);
    }
    if(thisNamedItemCombo != null && thisNamedItemCombo.isVisible() != bCriteriaUsageVisible)
    {
      thisNamedItemLabel.setVisible(bCriteriaUsageVisible);
      thisNamedItemCombo.setVisible(bCriteriaUsageVisible);
      thisNamedItemButton.setVisible(bCriteriaUsageVisible);
    }
    Object selObj = criteriaTree.getSelectedUserObject();
    // When bUpdate is true the selected item's value is rewritten from the newly visible control.
    if (bUpdate)
    {
      if (selObj instanceof JboViewCriteriaItem)
      {
        setItemValue(index, (JboViewCriteriaItem)selObj);
        updateWhereEdit();
        criteriaTree.repaint(0, 0, 0, criteriaTree.getWidth(),
                                criteriaTree.getHeight());
      }
    }
    if(criteria.isReadOnly())
      DtuWizardPanel.enableContainer(editPanel, false);
  }

  protected void operandTypeChanged(boolean bUpdate)
  {
    operandTypeChanged(0, bUpdate);
  }

  protected void optionComboChanged()
  {
    Object selObj = criteriaTree.getSelectedUserObject();
    if (selObj instanceof JboViewCriteriaItem)
    {
      JboViewCriteriaItem item = (JboViewCriteriaItem)selObj;
      // The option index is stored as the required value; switching to index 2 also checks ignore
      // null values, and bind variable validation is recomputed from the new value.
      int required = optionCombo.getSelectedIndex();
      if (required != item.getRequired())
      {        
        item.setRequired(required);
        ignoreNullValuesCB.setSelected(required == 2);
        updateValidateBindVariables(item);
        updateWhereEdit();
        setEditDirty(true);
        enableButtons();
        enableIgnoreNullValues();
      }
    }
  }

  protected void ignoreCaseChanged()
  {
    // Ignore changes while the checkbox is disabled
    if(!ignoreCaseCB.isEnabled()) return;
    Object selObj = criteriaTree.getSelectedUserObject();
    if (selObj instanceof JboViewCriteriaItem)
    {
      JboViewCriteriaItem item = (JboViewCriteriaItem)selObj;
      boolean upperColumns = ignoreCaseCB.isSelected();
      if (upperColumns != item.isUpperColumns())
      {        
        item.setUpperColumns(upperColumns);
        updateWhereEdit();
        setEditDirty(true);
        enableButtons();
      }
    }
  }
  
  protected void ignoreNullValuesChanged()
  {
    // Programmatic changes while the box is disabled are not written to the item.
    if(!ignoreNullValuesCB.isEnabled()) return;
    Object selObj = criteriaTree.getSelectedUserObject();
    if (selObj instanceof JboViewCriteriaItem)
    {
      JboViewCriteriaItem item = (JboViewCriteriaItem)selObj;
      boolean generateIsNullClause = ignoreNullValuesCB.isSelected();
      // Written only on a real change, which also avoids a redundant rebuild of the where text.
      if (generateIsNullClause != item.isGenerateIsNullClauseForBindVariables())
      {        
        item.setGenerateIsNullClauseForBindVariables(generateIsNullClause);
        updateWhereEdit();
        setEditDirty(true);
        enableButtons();
      }
    }
  }
  
  public void itemStateChanged(ItemEvent e)
  {
    // Avoid processing unselect events
    if(e.getStateChange() != ItemEvent.SELECTED)
      return;
    
    if(bInSelect)
      return;

    // Inside a criteria usage the controls describe a referenced criteria; only the conjunction of
    // the usage node itself may be changed, and everything else is ignored.
    boolean bUsage = criteriaTree.isSelectionCriteriaUsage();
    boolean bInsideUsage = criteriaTree.isSelectionInsideCriteriaUsage();

    if(bInit)
    {
      Object src = e.getSource();
      if(src == conjunctionCombo && (bUsage || !bInsideUsage))
        conjunctionComboChanged();

      if(!bInsideUsage)
      {
        if(src == attrsCombo)
          attrsComboChanged();
        else if(src == itemOperatorCombo)
          itemOperatorComboChanged();
        else if(src == parameterCombo)
          parameterComboChanged();
        else if(src == parameter2Combo)
          parameter2ComboChanged();
        else if(src == optionCombo)
          optionComboChanged();
        else if(src == operandTypeCombo)
        {
          operandTypeChanged(0, true);
          enableIgnoreNullValues();
          setEditDirty(true);
        }
        else if(src == operand2TypeCombo)
        {
          operandTypeChanged(1, true);
          enableIgnoreNullValues();
          setEditDirty(true);
        }
        else
          setEditDirty(true);
      }
    }
  }

  public void stateChanged(ChangeEvent e)
  {
    Object src = e.getSource();
    if(src == ignoreCaseCB)
      ignoreCaseChanged();
    if(src == ignoreNullValuesCB)
      ignoreNullValuesChanged();
    // Switching back to the definition tab refreshes the operator and operand lists
    if(src == tabbedPane && tabbedPane.getSelectedIndex() == 0)
    {
      populateItemOperatorCombo();
      populateOperandTypeCombo();
    }
  }
  
  class DocumentListenerImpl implements DocumentListener
  {
    int mValueIndex = 0;
    /**
     * Listener for one operand's text field; mValueIndex selects the first or second value of the
     * item.
     */
    DocumentListenerImpl(int valueIndex)
    {
      super();
      mValueIndex = valueIndex;
    }
    
    public void changedUpdate(DocumentEvent e)
    {
      // Every kind of document change is handled the same way.
      updateItemValue();
    }
    
    public void insertUpdate(DocumentEvent e)
    {
      updateItemValue();
    }
    
    public void removeUpdate(DocumentEvent e)
    {
      updateItemValue();
    }

    protected void updateItemValue()
    {
      Object selObj = criteriaTree.getSelectedUserObject();
      if (selObj != null && selObj instanceof JboViewCriteriaItem)
      {
        Object oldValue = ((JboViewCriteriaItem)selObj).getValue(mValueIndex);
        String newValue = VOViewCriteriaEditPanel.this.getSelectedValue(mValueIndex);
        String selectedItemOperator = VOViewCriteriaEditPanel.this.getSelectedItemOperator();
        if (mValueIndex == 0 && newValue != null)
        {
          String oldString = oldValue != null ? oldValue.toString() : "";
          if ("STARTSWITH".equals(selectedItemOperator))
          {
            // Warns only when the edit adds or removes a leading %; for example, typing "abc" into
            // "%abc" under STARTSWITH warns, while editing a value that already had the % does
            // not.
            if (newValue.startsWith("%") && 
                 (newValue.substring(1).equals(oldString) || 
                  (oldString.length() > 0 && oldString.substring(1).equals(newValue))))
            {
              SysIde.getInstance().messageBox(Res.getString(426), 1, 1);
            }
          }
          if ("ENDSWITH".equals(selectedItemOperator))
          {
            // Same check at the end: "abc" becoming "abc%" under ENDSWITH warns.
            if (newValue.endsWith("%") &&
                 (newValue.equals(oldString + "%") || 
                  (oldString.length() > 0 && oldString.substring(0, oldString.length()-1).equals(newValue))))
            {
              SysIde.getInstance().messageBox(Res.getString(427), 1, 1);
            }
          }
        }
       
        // Writes only when the stored value is null or a different string; non-string values such
        // as nested criteria are not overwritten from the text field.
        if(oldValue == null || (oldValue instanceof String && !((String)oldValue).equals(newValue)))
        {
          ((JboViewCriteriaItem)selObj).setValue(mValueIndex, VOViewCriteriaEditPanel.this.getSelectedValue(mValueIndex));
          updateWhereEdit();
          VOViewCriteriaEditPanel.this.criteriaTree.repaint(0, 0, 0, VOViewCriteriaEditPanel.this.criteriaTree.getWidth(), VOViewCriteriaEditPanel.this.criteriaTree.getHeight());
          setEditDirty(true);
        }
      }
    }
  }
  
  protected void selectItem()
  {
    Object selObj = criteriaTree.getSelectedUserObject();
    // Attribute list is rebuilt only when the selected criteria changes, since it lists that
    // criteria's structure.
    criteriaTree.getSelectedCriteriaRow();
    JboViewCriteria vc =getSelectedViewCriteria();
    try
    {
      // Set for the whole load so tree and item events caused by filling controls are ignored.
      bInSelect = true;
      if(currentCriteria != vc)
      {
        populateAttributeList();
        currentCriteria = vc;
      }
      if(selObj instanceof JboViewCriteriaItem)
      {
        currentCritItem = (JboViewCriteriaItem)selObj;
        populateItemOperatorCombo();
        populateParameterCombo();
        populateNamedItemCombo();
        JboViewCriteriaItem crit = (JboViewCriteriaItem)selObj;        
        JboNamedObject attr = (JboNamedObject)crit.getViewAttr();
        
        try
        {
          // Temporarily remove combo item listener to facilitate simple UI population
          attrsCombo.removeItemListener(this);
          itemOperatorCombo.removeItemListener(this);
          optionCombo.removeItemListener(this);
          ignoreCaseCB.removeChangeListener(this);
          ignoreNullValuesCB.removeChangeListener(this);
          
          String bindVarName = null;
          attrsCombo.setSelectedItem(attr);
          populateOperandTypeCombo();
          itemOperatorCombo.setSelectedItem(getItemOperatorDisplayText(crit.getOperator()));
          
          for (int valueIndex = 0; valueIndex <= 1; valueIndex++) 
          {
            Object valObject = crit.getValue(valueIndex);            
            JComboBox thisParameterCombo = parameterCombo;
            JComboBox thisOperandTypeCombo = operandTypeCombo;
            JTextField thisValueEdit = valueEdit;
            JButton thisEditVariableButton = editVariableButton;
            if (valueIndex > 0)
            {
              thisParameterCombo = parameter2Combo;
              thisOperandTypeCombo = operand2TypeCombo;
              thisValueEdit = value2Edit;
              thisEditVariableButton = editVariable2Button;
            }
            
            try
            {
              thisOperandTypeCombo.removeItemListener(this);
              thisParameterCombo.removeItemListener(this);
              
              // Only string values are read as literal or bind values; any other value is treated
              // as a usage or nested criteria.
              String value = valObject!=null && valObject instanceof String?valObject.toString():null;  
              if(value != null)
              {
                if(crit.isBindVarValue(valueIndex))
                {
                  thisOperandTypeCombo.setSelectedItem(Res.getString(382));                 
                  // The stored bind value starts with ":", so ":DeptId" becomes "DeptId" before it
                  // is matched by name; a lone ":" is skipped.
                  if(value.length() > 1)
                  {
                    value = value.substring(1, value.length());
                    for(int i = 0; i < variables.size(); i++) 
                    {
                      Object obj = variables.get(i);
                      if(((JboNamedObject)obj).getName().equals(value))
                      {
                        bindVarName = value;
                        thisParameterCombo.setSelectedItem(value);
                        break;
                      }
                    }
                  }
                }
                else
                {
                  thisOperandTypeCombo.setSelectedItem(Res.getString(381));  
                  thisValueEdit.setText(value);
                }
              }
              else
              {
                // With no string value, a nested usage selects the named criteria combo and usage
                // type, a nested criteria selects the criteria type, and otherwise the literal
                // type is chosen.
                JboViewCriteriaUsage vcUsage = crit.getNestedUsage();
                thisValueEdit.setText("");
                if (vcUsage != null)
                {
                  namedItemCombo.setSelectedItem(vcUsage.getReferencedObject(getView()).getName());     
                  thisOperandTypeCombo.setSelectedItem(Res.getString(383));  
                }
                else
                {
                  JboViewCriteria vcx = crit.getNested();
                  if (vcx != null)
                  {
                    thisOperandTypeCombo.setSelectedItem(Res.getString(384));
                  }
                  else
                  {
                    thisOperandTypeCombo.setSelectedItem(Res.getString(381));  
                  }
                }
              }
            }
            finally
            {
              thisOperandTypeCombo.addItemListener(this);
              thisParameterCombo.addItemListener(this);
            }
          }
          optionCombo.setSelectedIndex(crit.getRequired());
          
          ignoreCaseCB.setSelected(crit.isUpperColumns());

          // Ignore null values is shown checked only when the item asks for it and its bind
          // variable is of kind "where".
          boolean bWhereVariable = bindVarName != null ? isWhereBind(bindVarName) : false;
          boolean bIgnoreNullValues = crit.isGenerateIsNullClauseForBindVariables() && bWhereVariable ? true : false;
          ignoreNullValuesCB.setSelected(bIgnoreNullValues);
          // Items inside a usage or in a read-only criteria are shown but cannot be edited.
          if(criteriaTree.isSelectionInsideCriteriaUsage() || criteria.isReadOnly())
          {
            DtuWizardPanel.enableContainer(editPanel, false);
            DtuWizardPanel.enableContainer(tabbedPane, false);
          }
          else
          {
            DtuWizardPanel.enableContainer(editPanel, true);
            enableValuePanels();
            // Ignore case is only offered for character SQL types.
            if(JboTypeMap.isCharType(crit.getSQLType()))
              ignoreCaseCB.setEnabled(true);
            else
              ignoreCaseCB.setEnabled(false);

            enableIgnoreNullValues();
          }
        }
        finally
        {
          // Reinstate all item listeners
          ignoreCaseCB.addChangeListener(this);
          ignoreNullValuesCB.addChangeListener(this);
          optionCombo.addItemListener(this);
          attrsCombo.addItemListener(this);
          itemOperatorCombo.addItemListener(this);
        }
      }
      else
      {
        // For a non-item selection the edit controls are disabled and both value fields cleared;
        // the document listeners write nothing because no item is selected.
        currentCritItem = null;
        DtuWizardPanel.enableContainer(editPanel, false);
        valueEdit.setText("");
        value2Edit.setText("");
        enableIgnoreNullValues();
        ignoreNullValuesCB.setSelected(false);
      }
      enableConjunctionCombo();  
      enableEditVariableButton(true);
      enableEditVariable2Button(true);
      operandTypeChanged(0,false);
      operandTypeChanged(1,false);
      // Refreshes button enabling for the new selection.
      setEditDirty(false);
    }
    finally
    {
        bInSelect = false;
    }
  }

  protected void populateConjunctionCombo(Object obj)
  {
    try
    {
      // remove the item listener to avoid unnecessary events
      conjunctionCombo.removeItemListener(this);
        
      conjunctionCombo.removeAllItems();
      // Two conjunction choices are offered for every node and two more only when a criteria node
      // is selected.
      conjunctionCombo.addItem(Res.getString(393));        
      conjunctionCombo.addItem(Res.getString(394));        
      if(obj != null && obj instanceof JboViewCriteria)        
      {          
        conjunctionCombo.addItem(Res.getString(395));        
        conjunctionCombo.addItem(Res.getString(396));        
      }
    }
    finally
    {
      conjunctionCombo.addItemListener(this);
    }
  }

  protected void enableConjunctionCombo()
  {
    Object selObj = criteriaTree.getSelectedUserObject();
    boolean bEnabled = false;
    String selCombo = "";
    // The combo is refilled for the selection's type before its current conjunction is selected.
    populateConjunctionCombo(selObj);
    
    try
    {
      // remove the item listener to avoid unnecessary events
      conjunctionCombo.removeItemListener(this);
      
      if(selObj != null)
      {
        if(selObj instanceof JboViewCriteriaRow)
        {
          // Each node kind reports whether it needs a conjunction, which decides whether the combo
          // is enabled.
          bEnabled = ((JboViewCriteriaRow)selObj).needsConjunctionForUI();
          selCombo = ((JboViewCriteriaRow)selObj).getConjunction();
        } 
        else if(selObj instanceof JboViewCriteriaItem)
        {
          bEnabled = ((JboViewCriteriaItem)selObj).needsConjunctionForUI();
          selCombo = ((JboViewCriteriaItem)selObj).getConjunction();
        }
        else if(selObj instanceof JboViewCriteria)
        {
          bEnabled = ((JboViewCriteria)selObj).needsConjunctionForUI();
          selCombo = ((JboViewCriteria)selObj).getConjunction();
        }
        else if(selObj instanceof JboViewCriteriaUsage)
        {
          bEnabled = ((JboViewCriteriaUsage)selObj).needsConjunctionForUI();
          selCombo = ((JboViewCriteriaUsage)selObj).getConjunction();
        }
        conjunctionCombo.setSelectedItem(selCombo);
      }
      if (criteria.isReadOnly())
        bEnabled = false;
      conjunctionCombo.setEnabled(bEnabled);
      conjunctionLabel.setEnabled(bEnabled);
    }
    finally
    {
      conjunctionCombo.addItemListener(this);
    }
  }

  protected void enableButtons()
  {
    // Read-only criteria and views that are read-only and not under source control leave button
    // states as they are.
    if(criteria.isReadOnly()) return;

    boolean bReadOnly = theView!= null && 
                        theView.isReadOnly() &&
                        !theView.isSourceControlled();
    if (bReadOnly)
    {
      return;
    }
    
    Object selObj = criteriaTree.getSelectedUserObject();
    boolean bRoot     = selObj == criteria;
    boolean bItem     = selObj instanceof JboViewCriteriaItem;
    boolean bRow      = selObj instanceof JboViewCriteriaRow;
    // The root counts as a criteria node, so it can receive items, rows, sub criteria and usages
    // but cannot be deleted.
    boolean bCriteria = selObj instanceof JboViewCriteria;
    boolean bUsage    = selObj instanceof JboViewCriteriaUsage;
    boolean bInsideUsage = criteriaTree.isSelectionInsideCriteriaUsage();
    boolean bViewLink = criteriaTree.isSelectionViewLink();
    boolean bCriteriaAvailable = isCriteriaAvailable();

    addItemButton.setEnabled((bCriteria || bRow || bItem) && !bInsideUsage);
    addRowButton.setEnabled((bCriteria || bRow) && !bInsideUsage);
    addCriteriaButton.setEnabled(bCriteria && !bInsideUsage);
    // A usage can be added only when some named criteria remains to offer and the selection is not
    // a view link.
    addUsageButton.setEnabled(bCriteria && bCriteriaAvailable && !bInsideUsage && !bViewLink);
    // Everything below a usage node is locked, since those nodes belong to the referenced
    // criteria.
    deleteButton.setEnabled(!bRoot && !bInsideUsage);
  }
  
  private void setResourceOwner(ResourceOwner resOwner)
  {
    mResOwner = resOwner;
    mOperatorsPanel.setResourceOwner(resOwner);
    mItemHintsPanel.setResourceOwner(resOwner);
  }  

  /**
   * Convenience method to create a compare operator
   * @param vcItem       view criteria item
   * @param index        index to add the compare operator at (negative appends it)
   * @param name         name of the compare operator
   * @param toDo         role of the compare operator
   * @param resOwner     object owning the compare operator
   * @param desc         description of the compare operator
   * @param oper         the compare operator name
   * @param minCardinality  minimum cardinality
   * @param maxCardinality  maximun cardinality
   * @param expression   the condition expression
   * 
   */
  public static JboDTCompOper addCompOper(JboViewCriteriaItem vcItem, int index, String name, int toDo,
                                       JboObject resOwner, String desc, String oper,
                                       int minCardinality, int maxCardinality, String expression)
  {
    // When DtuUtil.isGroovyEditLegal rejects the owner, nothing is added and null is returned.
    if (resOwner != null)
    {
      if (!DtuUtil.isGroovyEditLegal(resOwner, false, null))
      {
        return null;
      }
    }
    if (vcItem != null)
    {
      JboDTCompOper compOper = new JboDTCompOper(name, toDo, resOwner,
                                                 desc, oper, minCardinality,
                                                 maxCardinality, expression);
      // A negative index appends the operator; otherwise it is inserted at that position.
      if (index < 0)
      {
        vcItem.addCompOper(compOper);
      }
      else
      {
        vcItem.addCompOper(index, compOper);
      }
      // A non-empty expression gets its script code source initialized right after the operator is
      // added.
      if (expression != null && expression.length() > 0)
      {
        JboScriptExpression expr = compOper.getScriptExpression();
        if (expr != null)
        {
          expr.initCodeSourceDefault();
        }
      }
      return compOper;
    }
    return null;
  }

  protected boolean isCriteriaAvailable()
  {
    // True only when the named criteria list holds at least one entry.
    return namedItems != null && namedItems.size() > 0;
  }
  
  protected boolean isBindVariablesAvailable()
  {
    return variables != null && variables.size() > 0;
  }
  
  public String getPanelName()
  {
    return Res.getString(363);
  }
  protected void addSummaryTreeInfo(DtuBaseTree summaryTree, MutableTreeNode pageNode)
  {
  }

  /**
   * The root node's user object is the label string, not the criteria, so selection and parent
   * lookups translate that label back to the edited criteria.
   */
  class CustomVOViewCriteriaTree extends VOViewCriteriaTree
  {
    String  _currLabel = "";
    TreePath _rootTreePath = null;
    
    public MutableTreeNode createTreeModel(Object rootObject)
    {
      // The passed root object is ignored and the current label is used; the root path is kept so
      // setRootLabel can rename the node later.
      DefaultMutableTreeNode top = (DefaultMutableTreeNode)super.createTreeModel(_currLabel);
      _rootTreePath = new TreePath(top.getPath());
      return top;
    }

    public void setViewCriteria(JboViewCriteria vcr)
    {
       super.setViewCriteria(vcr);
       setRootLabel(vcr != null?vcr.getName():null);
    }
    
    public void setRootLabel(String label)
    {
      // Relabels through the tree model only when the name actually changed; createTreeModel must
      // have run first so the root path is known.
      if(label != null && !label.equals(_currLabel))
      {
        criteriaTree.getModel().valueForPathChanged(_rootTreePath, label);
        _currLabel = label;
      }
    }
    
    public Object getSelectedUserObject()
    {
      Object obj = super.getSelectedUserObject();      
      // A user object equal to the root label is taken to be the edited criteria.
      if(_currLabel.equals(obj))
        return VOViewCriteriaEditPanel.this.criteria;
        
      return obj;
    }
    
    protected Object getParentObject(DefaultMutableTreeNode parentNode)
    {
      Object obj = super.getParentObject(parentNode);
      if(_currLabel.equals(obj))
        return VOViewCriteriaEditPanel.this.criteria;
      
      return obj;
    }      
  }

  /**
   * Hints tab that edits display hints of the selected item or nested criteria and flushes pending
   * edits into the previous selection before loading the next.
   */
  protected class VOViewCriteriaItemHintsPanel extends DtuWizardPanel implements TreeSelectionListener
  {
      /**
       * Node whose hints the controls currently show; its pending edits are written back when the
       * selection changes or the tab is left.
       */
      protected JboNamedObject                     mCurrentSelection = null;

      protected DtuHintText                        hintText = new DtuHintText();

      protected JLabel                             mItemHintLabel = new JLabel();
      protected JLabel                             mSelectedItemLabel = new JLabel();
      protected JLabel                             mSelectedDynItemTextLabel = new JLabel();
      protected JLabel                             mModeLabel = new JLabel();
      protected JComboBox                          mModeCombo = new JComboBox();
      protected JLabel                             mDisplayWidthLabel = new JLabel();
      protected JPanel                             mDisplayWidthPanel = new JPanel();
      protected JTextField                         mDisplayWidthField = new JTextField();
      private JLabel                             mDisplayWidthLabel2 = new JLabel();
      protected JCheckBox                          mAllowMultipleValuesCB = new JCheckBox();
      protected JCheckBox                          mRemovableCB = new JCheckBox();
      
      protected ResourcePickerComponent            mNestedDisplayNameEdit = new ResourcePickerComponent();
      protected JLabel                             mNestedDisplayNameLabel = new JLabel();

      
      private ResourceOwner                           mResOwner = null;

      
      /***
       * Creates a view criteria item hint panel
       * 
       * @param wiz                 wizard in which the panel is included
       * @param voc                 criteria to be edited
       * @param variableKind        kind/type of variable; allowable values are: viewcriteria, where
       */
      public VOViewCriteriaItemHintsPanel(VOWizard wiz, JboViewCriteria voc, String variableKind) {
        super(wiz);
        theWizard = wiz;  

        try
        {
          jbInit();
        }
        catch(Exception e)
        {
          e.printStackTrace();  
        }
      }
    
      public void jbInit() throws Exception
      {
        hintText.setText(Res.getString(563), 1);
        // The numeric document keeps the display width field to numeric text.
        mDisplayWidthField.setDocument(new JeoNumericDocument(mDisplayWidthField, false));
        ResourceUtils.resLabel(mSelectedItemLabel, mSelectedDynItemTextLabel, Res.getString(566));
        ResourceUtils.resLabel(mNestedDisplayNameLabel, mNestedDisplayNameEdit, Res.getString(569));
        ResourceUtils.resLabel(mModeLabel, mModeCombo, Res.getString(571));
        ResourceUtils.resLabel(mDisplayWidthLabel, mDisplayWidthField, Res.getString(570));
        ResourceUtils.resButton(mAllowMultipleValuesCB, Res.getString(572));
        ResourceUtils.resButton(mRemovableCB, Res.getString(573));

        mDisplayWidthPanel.setLayout(new GridBagLayout());
        mDisplayWidthLabel2 = new JLabel();
        mDisplayWidthLabel2.setText(oracle.jbo.dt.ui.main.misc.Res.getString(310));
        mNestedDisplayNameEdit.getButton().setToolTipText(ResourceBundleUIArb.getString(1));

        
        this.setLayout(new GridBagLayout());
        this.add(hintText, new GridConstraints(0, 1, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(6, 10, 0, 0), 0, 0));  
        this.add(mNestedDisplayNameLabel, new GridConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(6, 10, 0, 0), 0, 0));  
        this.add(mNestedDisplayNameEdit, new GridConstraints(2, 3, 1, 1, .5, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(6, 8, 0, VOViewCriteriaTabPanel.LEFT_OFFSET), 0, 0));  
        this.add(mModeLabel, new GridConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(6, 10, 0, 0), 0, 0));  
        this.add(mModeCombo, new GridConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                             new Insets(6, 8, 0, VOViewCriteriaTabPanel.LEFT_OFFSET), 0, 0));
        
        mDisplayWidthPanel.add(mDisplayWidthField, 
                                             new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, 
                                                                    new Insets(0,0,0,0),0,0));
        mDisplayWidthPanel.add(mDisplayWidthLabel2, 
                                             new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, 
                                                                    new Insets(0,8,0,0),0,0));
        mDisplayWidthPanel.add(new JPanel(), 
                                             new GridBagConstraints(2,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, 
                                                                    new Insets(0,0,0,0),0,0));
        mDisplayWidthField.setColumns(10);
        
        mDisplayWidthField.setMinimumSize(mDisplayWidthField.getPreferredSize());
        mDisplayWidthField.setMaximumSize(mDisplayWidthField.getPreferredSize());
    
        this.add(mDisplayWidthLabel, new GridConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(6, 10, 0, 0), 0, 0));  
        this.add(mDisplayWidthPanel, new GridConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(6, 8, 0, VOViewCriteriaTabPanel.LEFT_OFFSET), 0, 0));  
        this.add(mAllowMultipleValuesCB, new GridConstraints(1, 6, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(6, 10, 0, 0), 0, 0));  
        this.add(mRemovableCB, new GridConstraints(1, 7, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE ,
                                                   new Insets(6, 10, 0, 0), 0, 0));  

        // The order of these four entries matches the mode indexes 0 to 3 used by
        // updateControlHints and loadControlHints.
        mModeCombo.addItem(Res.getString(558));        
        mModeCombo.addItem(Res.getString(556));
        mModeCombo.addItem(Res.getString(557));        
        mModeCombo.addItem(Res.getString(559));        
        
        // Listens to the outer tree so it can save and reload hints on every selection change.
        VOViewCriteriaEditPanel.this.criteriaTree.getTree().addTreeSelectionListener(this);
          
      }


      protected void setResourceOwner(ResourceOwner resOwner)
      {
        mResOwner = resOwner;
        mNestedDisplayNameEdit.useResourceOwner(mResOwner);
        // Can only edit Resource bundles if the resource owner is not read only
        // and if the resource owner is project based.
        boolean bEnabled = true;
        // The display name picker is editable only when bundle preferences allow writing, the
        // owner is a resource object, and, in customization mode, its bundle exists and is
        // writable.
        if (ResourceBundlePreferences.getResourceBundlePreferences().getReadOnly())
        {
          bEnabled = false;
        }
        else if (!((Object)mResOwner instanceof JboResourceObject ))
        {
          bEnabled = false;
        }        
        else
        {
          // In customization mode the bundle must exist and be writable
          if (JdvIde.isCustomizationMode())
          {
            if ((Object)mResOwner instanceof JboResourceObject)
            {
              ResourceBundleWrapper rbWrapper = ((JboResourceObject)(Object)mResOwner).getResourceBundleWrapper(true);
              if (rbWrapper == null)
              {
                  bEnabled = false;
              }
              else if (((JboResourceObject)(Object)mResOwner).isBundleReadOnly())
              {
                bEnabled = false;
              }
            }
          }          
        }
        mNestedDisplayNameEdit.setTextFieldEditable(bEnabled);        
      }
      
      public void enter(JboNamedObject object)
      {
        enableControls();
        super.enter(object);
      }
 
      public boolean leave(int fromWhere)
      {
        // Pending hint edits are written into the current selection before the tab is left.
        updateControlHints(mCurrentSelection);
        return super.leave(fromWhere);
      }          

      public void setEnabled(boolean enable)
      {
        super.setEnabled(enable);
      }
          
      protected JboNamedObject getSelectedItem()
      {
        // Only items and nested criteria carry hints; any other selection yields null.
        Object selObj = criteriaTree.getSelectedUserObject();
        if (selObj != null && (selObj instanceof JboViewCriteriaItem ||
           (selObj instanceof JboViewCriteria && ((JboViewCriteria)selObj).isNestedCriteria())))
        {
          return (JboNamedObject)selObj;
        }
        return null;
      }

      public void valueChanged(TreeSelectionEvent e)
      {
        // Edits are saved into the old selection before the new one is loaded.
        if (mCurrentSelection != null)
        {
          updateControlHints(mCurrentSelection);
        }
        enableControls();
        JboNamedObject sel = getSelectedItem();
        mCurrentSelection = sel;
        loadControlHints(sel);
       
        if(sel == null)
          mSelectedDynItemTextLabel.setText("");
      }
          
      protected void updateControlHints(JboNamedObject obj)
      {
        JboViewCriteriaItem item = null;
        JboViewCriteria nestedCriteria = null;
        if ((Object)obj instanceof JboViewCriteriaItem)
        {
          item = (JboViewCriteriaItem)(Object)obj;
        }
        else if (obj instanceof JboViewCriteria)
        {
          nestedCriteria = (JboViewCriteria)obj;
        }
        if (item != null)
        {
          // Index 0 and any unexpected index map to "Both", 1 to "Basic", 2 to "Advanced" and 3 to
          // "Never".
          int index = mModeCombo.getSelectedIndex();
          String modeVal = "Both";
          if (index == 1)
            modeVal = "Basic";
          else if (index == 2)
            modeVal = "Advanced";
          else if (index == 3)
            modeVal = "Never";
          item.setControlHintRenderedMode(modeVal);
          
          // The width text is stored as typed, including an empty string.
          item.setControlHintDisplayWidth(mDisplayWidthField.getText());
                    
          String allowMultipleValuesVal = VOViewCriteriaTabPanel.VOViewCriteriaHintsPanel.getControlHintBooleanValue(mAllowMultipleValuesCB.isSelected());
          item.setControlHintAllowMultipleValues(allowMultipleValuesVal);

          item.setRemovable(mRemovableCB.isSelected());
        }
        else if (nestedCriteria != null)
        {
          String name = mNestedDisplayNameEdit.getText();
          name = name != null ? name.trim() : null;
          // A blank or whitespace-only name clears the display name rather than storing an empty
          // one.
          if (name != null && name.length() > 0)
          {
            nestedCriteria.setDisplayNameResKey(mNestedDisplayNameEdit.getResourceStringKey());
            nestedCriteria.setControlHintDisplayName(name);
          }
          else
          {
            nestedCriteria.setControlHintDisplayName(null);
          }
        }
      }
      
      public boolean onFinish(JboNamedObject obj)
      {
        // Only a nested criteria selection with an enabled display name editor is written; the key
        // is replaced only when it differs, and the display name is set from the untrimmed text.
        if (mCurrentSelection != null && mCurrentSelection instanceof JboViewCriteria && mNestedDisplayNameEdit.isEnabled())
        {
          JboViewCriteria nestedCriteria = (JboViewCriteria)mCurrentSelection;
          if (nestedCriteria != null)
          {
          
            String newKey = mNestedDisplayNameEdit.getResourceStringKey();
            String oldKey = nestedCriteria.getDisplayNameResKey();
            if (oldKey == null || !oldKey.equals(newKey))
            { 
                nestedCriteria.setDisplayNameResKey(newKey);
            }
            nestedCriteria.setControlHintDisplayName(mNestedDisplayNameEdit.getText());
          }
          else
          {
            nestedCriteria.setControlHintDisplayName(null);
          }
        }
        return true;
      }
        
      protected void loadControlHints(JboNamedObject obj)
      {
        JboViewCriteriaItem item = null;
        JboViewCriteria nestedCriteria = null;
        if ((Object)obj instanceof JboViewCriteriaItem)
        {
          item = (JboViewCriteriaItem)(Object)obj;
        }
        else if (obj instanceof JboViewCriteria)
        {
          nestedCriteria = (JboViewCriteria)obj;
        }
        if (item != null)
        {
          // The rendered mode must be non-null, since equals is called on it; values other than
          // the three listed map to index 0.
          String modeVal = item.getControlHintRenderedMode();
          int index = 0;  // default is Both
          if (modeVal.equals("Advanced"))
            index = 2;
          else if (modeVal.equals("Basic"))
            index = 1;
          else if (modeVal.equals("Never"))
            index = 3;
          mModeCombo.setSelectedIndex(index);
          
          mSelectedDynItemTextLabel.setText(item.toString());

          mDisplayWidthField.setText(item.getControlHintDisplayWidth());
                          
          String allowMultipleValuesVal = item.getControlHintAllowMultipleValues();
            // Only the exact string "true" checks the box.
            mAllowMultipleValuesCB.setSelected(allowMultipleValuesVal.equals("true"));

          mRemovableCB.setSelected(item.isRemovable());
          
          mNestedDisplayNameEdit.setSelectedKey(null);
          mNestedDisplayNameEdit.setText("");
        }
        else
        {
          // For nested criteria and empty selections the item hint controls are reset to defaults.
          mModeCombo.setSelectedIndex(0);
          mDisplayWidthField.setText("");
          mAllowMultipleValuesCB.setSelected(false);
          mRemovableCB.setSelected(false);

          if (nestedCriteria != null)
          {
            mNestedDisplayNameEdit.setSelectedKey(nestedCriteria.getDisplayNameResKey());
            mNestedDisplayNameEdit.setText(nestedCriteria.getControlHintDisplayName());
          }
          else
          {
            mNestedDisplayNameEdit.setSelectedKey(null);
            mNestedDisplayNameEdit.setText("");
          }          
        }
      }
      
      protected void enableControls()
      {
        JboViewCriteriaItem sel = null;
        JboNamedObject selObj = getSelectedItem();
        // Items that carry a nested criteria are treated as having no editable item hints.
        if ((Object)selObj instanceof JboViewCriteriaItem && ((JboViewCriteriaItem)(Object)selObj).getNested() == null)
        {
          sel = (JboViewCriteriaItem)(Object)selObj;
        }
        boolean bInsideUsage = criteriaTree.isSelectionInsideCriteriaUsage();
        mSelectedDynItemTextLabel.setText(sel != null ? sel.toString() : "");
        mModeLabel.setEnabled(!bInsideUsage && sel != null);
        mModeCombo.setEnabled(!bInsideUsage && sel != null);
        mDisplayWidthLabel.setEnabled(!bInsideUsage && sel != null);
        mDisplayWidthLabel2.setEnabled(!bInsideUsage && sel != null);
        mDisplayWidthField.setEnabled(!bInsideUsage && sel != null);
        // Allow multiple values is offered only for items with a choice LOV.
        mAllowMultipleValuesCB.setEnabled(!bInsideUsage && sel != null && sel.isChoiceLOV());
        mRemovableCB.setEnabled(!bInsideUsage && sel != null);
        
        // The display name editor is available only for nested criteria, even inside a usage.
        boolean displayNameEnabled = (selObj instanceof JboViewCriteria && 
                                      ((JboViewCriteria)selObj).isNestedCriteria());
        mNestedDisplayNameEdit.setEnabled(displayNameEnabled);
      }
    }
}
