/*
 * Wizard page where the user picks which Java classes (row, collection and, when shown,
 * definition) are generated for a view object, along with accessor options and SDO settings.
 * jbInit stacks the sub-panels vertically, and mPanelsCount decides their spacing and where the
 * extends button and SDO panel go. On the first enter, initCheckValues copies the object's flags
 * into the checkboxes and keeps a snapshot of them. After that, stateChanged keeps enabling and
 * labels in step with the selections. leave runs the veto, SDO and service-usage checks before
 * saveSettings writes the selections into the object.
 */
package oracle.jbo.dt.ui.view;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.util.ResourceUtils;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseClasses;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboException;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboSDOServiceSupport;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysStructureNode;
import oracle.jbo.dt.ui.main.DtuHintText;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanelDialog;
import oracle.jbo.dt.ui.main.misc.DtmJavaPanel;
import oracle.jbo.dt.ui.main.tree.DtuBaseTree;
import oracle.jbo.dt.util.GridConstraints;
import oracle.jbo.dt.util.VetoException;

/**
 * The panel is the listener for its own checkboxes (ChangeListener) and for the extends button
 * (ActionListener).
 */
public class VOCustomGenerationPanel extends DtuWizardPanel implements ActionListener, ChangeListener {
  /**
   * May be null. Several methods check it for null before using it, and leave falls back to the
   * original object when it is null.
   */
  protected oracle.jbo.dt.ui.main.dlg.DtiWizard theWizard;
  protected JboApplication theApp;
  /**
   * The object being edited. saveSettings writes to this one, while leave runs its veto and SDO
   * checks against theOriginalObject when that is set.
   */
  protected JboObject theObject;
  /**
   * Taken from the wizard's original object when there is a wizard; otherwise it is the same
   * reference as theObject.
   */
  protected JboObject theOriginalObject;
  protected JPanel rowPanel = new JPanel();
  protected JPanel collPanel = new JPanel();
  protected JPanel defPanel = new JPanel();
  protected JPanel sdoPanel=new JPanel();
  protected JLabel sdoPanelLabel=new JLabel();

  protected JCheckBox javaRowCheck = new JCheckBox();
  protected JCheckBox rowAccessorsCheck = new JCheckBox();
  protected JCheckBox remoteAccessorsCheck = new JCheckBox();
  protected JCheckBox javaCollCheck = new JCheckBox();
  protected JCheckBox bindVarAccessorsCheck = new JCheckBox();
  protected JCheckBox programmaticObjCheck = new JCheckBox();
  protected JCheckBox javaDefCheck = new JCheckBox();
  protected JCheckBox sdoCheck=new JCheckBox();
  protected JLabel sdoNameSpaceLabel=new JLabel();
  protected JTextField sdoNameSpaceEdit=new JTextField();
  protected JLabel sdoNameLabel=new JLabel();
  protected JTextField sdoNameEdit=new JTextField();
  protected JCheckBox sdoServiceWarningsCheck=new JCheckBox();
  protected JPanel rowCheckPanel = new JPanel();
  protected DtuHintText hintText = new DtuHintText();
  protected JButton extendsBtn=new JButton();

  
  /**
   * Snapshot taken by initCheckValues. leave compares the live checkbox state with these values to
   * decide whether to run the type change query and the service-usage warning.
   */
  protected boolean origRowState = false;
  protected boolean origDefState = false;
  protected boolean origSdoState = false;
  protected String origSdoNameSpace="";
  protected String origSdoName="";
  protected boolean origSdoWarnState=false;  
  protected boolean origCollState = false;
  /**
   * True only when the row export interface already has a getter and setter for every attribute.
   * It limits when the remote accessor checkbox is enabled and when the accessor file is
   * regenerated.
   */
  protected boolean bAllAttrsExported = false;
  protected boolean bExportDirty = false;
  /**
   * True when the object has a super object. It disables the extends button the first time the
   * page is entered.
   */
  protected boolean bXmlExtended=false;
  
  protected static int extendWidth = 2;
  /**
   * Top inset in pixels placed before each stacked sub-panel except the first one added.
   */
  protected static int BEFOREPANEL = 16;
  /**
   * Counts the sub-panels added so far. The extends button goes at grid row mPanelsCount+1 and the
   * SDO panel at mPanelsCount+2. With the definition panel shown, the count is 3, so the button is
   * on row 4 and SDO on row 5.
   */
  protected int mPanelsCount = 0;

  /**
   * jbInit reads theObject, so aObj must be non-null. Any exception during setup is printed and
   * not rethrown, which can leave the panel only partly built.
   */
  public VOCustomGenerationPanel(DtiWizard aWizard, JboApplication ejbApp, JboObject aObj) {
    super(aWizard);

    try {
      theApp=ejbApp;
      theWizard=aWizard;
      theObject=aObj;
      theOriginalObject=theWizard != null ? (JboObject)theWizard.getOriginalObject() : aObj;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Panels are added in the order collection, row, definition, others, so each increments
   * mPanelsCount before the extends button and SDO panel read it. Change listeners are registered
   * last, so the setSelected calls made during setup do not trigger stateChanged.
   */
  public void jbInit() throws Exception {
    setLayout(new GridBagLayout());
    DtuUtil.initNarrowButton(extendsBtn, Res.getString(74));
    setSize(new Dimension(388, 294));
    initPanelHints();
    add(hintText, new GridConstraints(0,0, 1,1, 1.0,0.0, GridConstraints.NORTHWEST, GridConstraints.HORIZONTAL, new Insets(0,VOWizard.LEFT_OFFSET,8,0), 0,0));
    initCollectionPanel();
    initRowPanel();    
    initDefinitionPanel();
    initOtherPanels();
    add(extendsBtn, new GridConstraints(0,mPanelsCount+1, 1,1, 1.0,0.0, GridConstraints.EAST, GridConstraints.NONE, new Insets(8,0,0,0), 0,0));             
    initSDOPanel();
    DtuUtil.addSpacerPanel(this, 0, 6);
    javaRowCheck.addChangeListener(this);
    javaCollCheck.addChangeListener(this);
    javaDefCheck.addChangeListener(this);
    sdoCheck.addChangeListener(this);
    rowAccessorsCheck.addChangeListener(this);
    extendsBtn.addActionListener(this);    
  }

  /**
   * Only swaps the references. The checkbox values are not reloaded, because initValues runs only
   * on the first enter.
   */
  public void setWizardObject(JboApplication anApp, JboObject anObj, JboObject anOrigObj) {
    theApp = anApp;
    theObject = anObj;
    theOriginalObject = anOrigObj;
  }

  /**
   * The main row checkbox sits on grid row 0. The accessor checkboxes sit below it in a sub-panel
   * indented 16 pixels.
   */
  protected void initRowPanel() {
    rowCheckPanel.setLayout(new GridBagLayout());
    javaRowCheck.setSelected(true);
    rowPanel.setLayout(new GridBagLayout());
    ResourceUtils.resButton(rowAccessorsCheck, Res.getString(593)); //$I18N$
    ResourceUtils.resButton(remoteAccessorsCheck, Res.getString(594)); //$I18N$
    remoteAccessorsCheck.setToolTipText(Res.getString(595)); //$I18N$
    rowAccessorsCheck.setToolTipText(Res.getString(596)); //$I18N$
    rowPanel.add(javaRowCheck, new GridConstraints(0,0, 1,1, 0.0,0.0, GridConstraints.NORTHWEST, GridConstraints.NONE, new Insets(0,0,0,5), 0,0));
    rowPanel.add(rowCheckPanel, new GridConstraints(0,1, 1,1, 1.0,1.0, GridConstraints.WEST, GridConstraints.BOTH, new Insets(6,16,0,0), 0,0));
    rowCheckPanel.add(rowAccessorsCheck, new GridConstraints(0,0, 1,1, 1.0,0.0, GridConstraints.WEST, GridConstraints.NONE, new Insets(0,0,0,0), 0,0));
    rowCheckPanel.add(remoteAccessorsCheck, new GridConstraints(0,1, 1,1, 1.0,0.0, GridConstraints.WEST, GridConstraints.NONE, new Insets(6,0,0,0), 0,0));
    // The collection panel is added first, so the row panel always gets the BEFOREPANEL gap.
    add(rowPanel, new GridConstraints(0,2, 1,1, 1.0,0.0, GridConstraints.NORTHWEST, GridConstraints.HORIZONTAL, new Insets(mPanelsCount > 0 ? BEFOREPANEL : 0,VOWizard.LEFT_OFFSET,0,0), 0,0));
    mPanelsCount++;
  }

  /**
   * When the definition UI is hidden, javaDefCheck is never added to the panel. It is still loaded
   * from the object and saved back, so the object's definition flag stays as it was.
   */
  protected void initDefinitionPanel() {
    if (DtmJavaPanel.isVoAmDefUIVisible()) {
      doInitDefinitionPanel();
    }
  }

  protected void doInitDefinitionPanel() {
    javaDefCheck.setSelected(true);
    defPanel.setLayout(new GridBagLayout());
    defPanel.add(javaDefCheck, new GridConstraints(0,1, 1,1, 1.0,0.0, GridConstraints.NORTHWEST, GridConstraints.NONE, new Insets(0,0,0,0), 0,0));
    add(defPanel, new GridConstraints(0,3, 1,1, 1.0,0.0, GridConstraints.NORTHWEST, GridConstraints.HORIZONTAL, new Insets(mPanelsCount > 0 ? BEFOREPANEL : 0,VOWizard.LEFT_OFFSET,0,0), 0,0));
    mPanelsCount++;
  }


  protected void initCollectionPanel() {
    ResourceUtils.resButton(bindVarAccessorsCheck, Res.getString(76)); //$I18N$
    ResourceUtils.resButton(programmaticObjCheck, Res.getString(75)); //$I18N$
    bindVarAccessorsCheck.setToolTipText(Res.getString(597)); //$I18N$
    programmaticObjCheck.setToolTipText(Res.getString(598)); //$I18N$
    javaCollCheck.setSelected(true);
    collPanel.setLayout(new GridBagLayout());
    collPanel.add(javaCollCheck, new GridConstraints(0,0,1,1,1.0,0.0, GridConstraints.NORTHWEST,GridConstraints.NONE,new Insets(0,0,0,0),0,0));
    // These checkboxes are placed only if the object already had the flag when the panel was
    // built. A checkbox that is not placed keeps its loaded value, and that value is still saved.
    if (theObject.getGenerateVariableAccessors()) {
      collPanel.add(bindVarAccessorsCheck, new GridConstraints(0,1,2,1,1.0,0.0, GridConstraints.NORTHWEST,GridConstraints.NONE,new Insets(6,16,0,0),0,0));
    }
    if (theObject.getGenerateProgrammaticObjectMethods()) {
      collPanel.add(programmaticObjCheck, new GridConstraints(0,2,2,1,1.0,0.0, GridConstraints.NORTHWEST,GridConstraints.NONE,new Insets(6,16,0,0),0,0));
    }
    add(collPanel, new GridConstraints(0,1, 1,1, 1.0,0.0, GridConstraints.NORTHWEST, GridConstraints.HORIZONTAL, new Insets(mPanelsCount > 0 ? BEFOREPANEL : 0,VOWizard.LEFT_OFFSET,0,0), 0,0));
    mPanelsCount++;
  }

  protected void initOtherPanels() {
  }
  
  /**
   * Builds a separator, the SDO checkbox and an indented sub-panel. In the sub-panel, the name
   * label and field share row 0 and the namespace label and field share row 1. The warnings
   * checkbox spans both columns on row 2.
   */
  protected void initSDOPanel(){
    ResourceUtils.resButton(sdoCheck, Res.getString(607)); //$I18N$
    ResourceUtils.resLabel(sdoNameLabel, sdoNameEdit, Res.getString(600));    
    ResourceUtils.resLabel(sdoNameSpaceLabel, sdoNameSpaceEdit, Res.getString(601));
    ResourceUtils.resButton(sdoServiceWarningsCheck, Res.getString(602)); //$I18N$             
    sdoCheck.setSelected(false); 
    sdoPanel.setLayout(new GridBagLayout());
    JPanel sdoNamePanel = new JPanel();
    sdoNamePanel.setLayout(new GridBagLayout());
    sdoPanel.add(DefaultComponentFactory.getInstance().createSeparator(Res.getString(599)),new GridConstraints(0,0,1,1,1.0,0.0, GridConstraints.WEST,GridConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    sdoPanel.add(sdoCheck,new GridConstraints(0,1,1,1,0.0,0.0, GridConstraints.WEST,GridConstraints.NONE,new Insets(6,0,0,0),0,0));
    sdoPanel.add(sdoNamePanel,new GridConstraints(0,2,1,1,1.0,0.0, GridConstraints.WEST,GridConstraints.HORIZONTAL,new Insets(6,16,0,0),0,0));
    sdoNamePanel.add(sdoNameLabel, new GridConstraints(0,0,1,1,0.0,0.0, GridConstraints.WEST,GridConstraints.NONE,new Insets(0,0,0,0),0,0));
    sdoNamePanel.add(sdoNameEdit, new GridConstraints(1,0,1,1,1.0,0.0, GridConstraints.WEST,GridConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    sdoNamePanel.add(sdoNameSpaceLabel,new GridConstraints(0,1,1,1,0.0,0.0, GridConstraints.WEST,GridConstraints.NONE,new Insets(6,0,0,12),0,0));
    sdoNamePanel.add(sdoNameSpaceEdit,new GridConstraints(1,1,1,1,1.0,0.0, GridConstraints.WEST,GridConstraints.HORIZONTAL,new Insets(6,0,0,0),0,0));
    sdoNamePanel.add(sdoServiceWarningsCheck,new GridConstraints(0,2,2,1,0.0,0.0, GridConstraints.WEST,GridConstraints.NONE,new Insets(6,0,0,0),0,0));
    
    // Two rows past the last counted panel, which leaves the row in between for the extends
    // button. Its weighty of 1.0 gives it the spare vertical space.
    add(sdoPanel, new GridConstraints(0,mPanelsCount+2, 1,1, 1.0,1.0, GridConstraints.NORTHWEST, GridConstraints.HORIZONTAL, new Insets(mPanelsCount > 0 ? 6 : 0,VOWizard.LEFT_OFFSET,0,0), 0,0));            
  }
  
  /**
   * Returns the framework's base runtime row class name taken from JboBaseClasses.
   */
  protected String getDefaultRuntimeRowClassName() {
    return JboBaseClasses.VIEW_RUNTIME.getName();
  }

  protected String getDefaultRuntimeCollClassName() {
    return JboBaseClasses.VIEW_RUNTIME_COLL.getName();
  }

  /**
   * Called on every enter. The collection checkbox can be toggled only when isJavaSaveEnabled
   * holds.
   */
  protected void enableCheckBoxesForEJB() {
    boolean bEnable = isJavaSaveEnabled();
    javaCollCheck.setEnabled(bEnable);
  }

  /**
   * The listener is detached while the label is rewritten, so any change event the relabel raises
   * does not re-enter stateChanged.
   */
  protected void initCollClassLabel(JboObject aObj) {
    javaCollCheck.removeChangeListener(this);
    initCollClassLabel2(aObj);
    javaCollCheck.addChangeListener(this);
  }

  /**
   * The file name is the generated class name if one exists. Otherwise it is the default name
   * derived from the application and view name. The cast throws ClassCastException if aObj is not
   * a JboView.
   */
  protected void initCollClassLabel2(JboObject aObj) {
    JboView vo = (JboView)(Object)aObj;
    String javaFileName = vo.isCollClassGenerated() ? vo.getCollClassName() : JboView.getViewCollClassName(theApp, vo.getName());
    String label = DtuUtil.getJavaClassLabel(javaCollCheck.isSelected(), Res.getString(604), javaFileName);
    ResourceUtils.resButton(javaCollCheck, label);
    DtuUtil.setComponentAccessibleText(javaCollCheck, javaCollCheck.getText());
  }

  protected void initRowClassLabel(JboObject aObj) {
    javaRowCheck.removeChangeListener(this);
    initRowClassLabel2(aObj);
    javaRowCheck.addChangeListener(this);
  }

  protected void initRowClassLabel2(JboObject aObj) {
    JboView vo = (JboView)(Object)aObj;
    String javaFileName = vo.isClassGenerated() ? vo.getClassName() : JboView.getViewClassName(theApp, vo.getName());
    // The label text depends on whether the checkbox is currently selected, so it has to be
    // rebuilt after each toggle.
    String label = DtuUtil.getJavaClassLabel(javaRowCheck.isSelected(), Res.getString(605), javaFileName);
    ResourceUtils.resButton(javaRowCheck, label);
    DtuUtil.setComponentAccessibleText(javaRowCheck, javaRowCheck.getText());
  }

  protected void initDefClassLabel(JboObject aObj) {
    javaDefCheck.removeChangeListener(this);
    initDefClassLabel2(aObj);
    javaDefCheck.addChangeListener(this);
  }

  protected void initDefClassLabel2(JboObject aObj) {
    JboView vo = (JboView)(Object)aObj;
    String javaFileName = vo.isDefClassGenerated() ? vo.getDefClassName() : JboView.getViewDefClassName(theApp, vo.getName());
    String label = DtuUtil.getJavaClassLabel(javaDefCheck.isSelected(), Res.getString(606), javaFileName);
    ResourceUtils.resButton(javaDefCheck, label);
    DtuUtil.setComponentAccessibleText(javaDefCheck, javaDefCheck.getText());
  }

  protected void initOtherClassLabels(JboObject aObj) {
  }


  /**
   * Every label is refreshed only when an object is set. The SDO checkbox's accessible text is
   * always rebuilt: the label text and the checkbox text joined by a space.
   */
  protected void initPanelBorderText() {
    if (theObject != null) {
      initCollClassLabel(theObject);
      initRowClassLabel(theObject);
      initDefClassLabel(theObject);
      initOtherClassLabels(theObject);
    }
    DtuUtil.setComponentAccessibleText(sdoCheck,  sdoPanelLabel.getText()+" "+sdoCheck.getText()); 
  }

  protected void initPanelHints() {
    hintText.setText(Res.getString(612), 1);
  }
  
  /**
   * bXmlExtended is recomputed on every entry. Values are loaded only on the first entry, so edits
   * made on earlier visits survive navigating away and back. Programmatic objects have their row
   * panel disabled, and their collection panel too when the object is a view. stateChanged(null)
   * then refreshes enabling without marking bExportDirty. MDS customization mode disables the
   * whole page last, overriding all the enabling above.
   */
  @Override
  public void enter(JboNamedObject aNode) {
    if (aNode instanceof JboBaseObject) {
      JboBaseObject bo=(JboBaseObject)aNode;
      bXmlExtended=bo.getSuperObjectNoException(bo) != null;
    } else {
      bXmlExtended=false;
    }
    if (!this.bEntered) {
      initValues();
      this.setEnabled(isJavaSaveEnabled());
      if (bXmlExtended) this.extendsBtn.setEnabled(false);      
      this.bEntered = true;
    }
    enableCheckBoxesForEJB();
    boolean bProgrammatic = theObject.isProgrammatic();
    DtuUtil.enableContainer(rowPanel, !bProgrammatic);
    if ((Object)theObject instanceof JboView) {
      DtuUtil.enableContainer(collPanel, !bProgrammatic);
    }
    stateChanged(null);
    initPanelBorderText();
    if (SysIde.getInstance().isMDSCustomizationMode()) {
      DtuWizardPanel.enableContainer(this, false);
    }
    super.enter(aNode);
  }


  /**
   * False when the object or application is missing, when the object is not editable, or when the
   * application does not generate Java.
   */
  protected boolean isJavaSaveEnabled() {
    return theObject != null && 
           theObject.isObjectEditable() &&
           theApp != null && theApp.isAppJavaGenerated();
  }

  protected void initValues() {
    initCheckValues();
  }

  /**
   * Row accessors start selected only if the row class is generated. If the row class is
   * generated, remote accessors reflect whether the export interface already covers every
   * attribute. Otherwise they take the VIEW_CLIENT_ACCESSORS_JAVA_KEY property, which defaults to
   * false.
   */
  protected void initCheckValues() {
    origRowState = theObject.isJavaGenerated();
    origDefState = theObject.getGenerateDefinitionClass();
    origCollState  = theObject.getGenerateCollectionClass();
    origSdoState=false;    

    boolean origClientAccessors = JboUtil.getJboPropertyBoolean(JboApplication.VIEW_CLIENT_ACCESSORS_JAVA_KEY,false);

    bAllAttrsExported = isAllAttributesExported();

    rowAccessorsCheck.setSelected(origRowState && theObject.getGenerateAccessors());
    bindVarAccessorsCheck.setSelected(theObject.getGenerateVariableAccessors());

    javaRowCheck.setSelected(origRowState);
    javaDefCheck.setSelected(origDefState);
    javaCollCheck.setSelected(origCollState);
    remoteAccessorsCheck.setSelected(origRowState ? bAllAttrsExported : origClientAccessors);
    programmaticObjCheck.setSelected(theObject.getGenerateProgrammaticObjectMethods());
    if((Object)theObject instanceof JboView){
      origSdoState=((JboView)(Object)theObject).isSDOGenerated();
      sdoCheck.setSelected(origSdoState);
      sdoNameEdit.setText(((JboView)(Object)theObject).getSDOName());      
      // A creation wizard proposes a namespace built from the wizard's package plus the export
      // interface subpackage; this branch casts the wizard to VOWizard. An edit wizard shows the
      // stored namespace instead.
      if (null != theWizard && !theWizard.isEditWizard()){
        String packageName = JboFileUtil.addSubPackage(((VOWizard) theWizard).getPackageName(),
                                                       JboBaseObject.getExportIntfSubPackageName(theApp));
        sdoNameSpaceEdit.setText(JboView.buildDefaultTargetNameSpace(packageName));
      }else{    
        sdoNameSpaceEdit.setText(((JboView)(Object)theObject).getSDONameSpace());
      }    
      sdoServiceWarningsCheck.setSelected(((JboView)(Object)theObject).isServiceWarningsEnabled());
      // The SDO snapshot is taken from the fields after they are filled, so leave compares against
      // what was shown. For non-view objects it stays the empty-string defaults.
      origSdoNameSpace=sdoNameSpaceEdit.getText();
      origSdoName=sdoNameEdit.getText();
      origSdoWarnState=sdoServiceWarningsCheck.isSelected();
    }
  }

  /**
   * Returns true only for a view with Java generated and an existing export interface where every
   * attribute has both accessors on that interface. For attributes Name and Id, missing only setId
   * gives false. If the export interface exists but the attribute list or row class is null, the
   * loop is skipped and the result is true.
   */
  protected boolean isAllAttributesExported() {
    boolean bNotFound = true;

    if ((Object)theObject instanceof JboView) {
      JboView vo = (JboView)(Object)theObject;

      if (vo.isJavaGenerated()) {
        Object jotClass = vo.getJavaClass(); // row class
        Object jotExportClass = vo.getJavaRowExportIntfClass(); // client intf

        if (jotExportClass != null) {
          bNotFound = false;

          ArrayList attrs = vo.getAttributesList();

          if (attrs != null && jotClass != null) {
            for (int i = 0; i < attrs.size(); i++) {
              JboAttribute attr = (JboAttribute)attrs.get(i);

              if (findSetter(jotExportClass, attr.getName(), attr.getType()) == null ||
                  findGetter(jotExportClass, attr.getName()) == null) {
                bNotFound = true;
                break;
              }
            }
          }
        }
      }
    }

    return !bNotFound;
  }

  /**
   * Looks up set plus the attribute name, with a void return and one parameter. attrName must be
   * non-null.
   */
  protected Object findSetter(Object jotClass, String attrName, String attrType) {
    return JboFileUtil.findClassMethod(jotClass,
                                       new StringBuffer(attrName.length() + 4).append("set").append(attrName).toString(),
                                       "void", 1);
  }

  /**
   * Looks up get plus the attribute name with zero parameters.
   */
  protected Object findGetter(Object jotClass, String attrName) {
    return JboFileUtil.findClassMethod(jotClass,
                                       new StringBuffer(attrName.length() + 4).append("get").append(attrName).toString(),
                                       null, 0);
  }

  /**
   * Any early return false keeps the user on the page before saveSettings runs, so a rejected
   * leave writes nothing to the object.
   */
  @Override
  public boolean leave(int iDir) {
    JboBaseObject vo = theOriginalObject != null ? theOriginalObject : theObject;
    boolean rowState = javaRowCheck.isSelected();
    boolean defState = javaDefCheck.isSelected();
    boolean collState = javaCollCheck.isSelected();
    boolean sdoState=sdoCheck.isSelected();      

    // The type change query runs only when one of the four generation checkboxes differs from its
    // snapshot. A VetoException shows its message and blocks leaving.
    if (rowState != origRowState ||
        defState != origDefState ||
        collState != origCollState ||
        sdoState!=origSdoState) { // any change at all triggers a type change query
      if (vo != null) {
        try {
          vo.typeChangeQuery();
        }
        catch (VetoException ex) {
          DtuUtil.errorMessageDialog(this, ex.getVetoMessage(), null);
          return false;
        }
      }
      // The SDO prerequisites are checked only when SDO is on and something in the generation
      // choices changed. A JboException shows its message and blocks leaving.
      if(sdoState && vo instanceof JboView){
        try {
          ((JboView)vo).checkSDOGenerated();
        } catch (JboException jbo) {
          DtuUtil.errorMessageDialog(this, jbo.getMessage(), null); 
          return false;
        }
      }     
    }
    // Runs on every leave with SDO on. If the SDO package plus the typed name equals the export
    // interface's full name, for example both resolve to p.common.EmpView, the page refuses to
    // leave.
    if(sdoState && vo instanceof JboView){
      String fullSdoClassName = ((JboView)vo).getSDOPackageName()+'.'+sdoNameEdit.getText();
      String fullVoClientClassName = ((JboView)vo).getFullVOExportIntfClassName();
      if(fullSdoClassName.equals(fullVoClientClassName)){
        DtuUtil.errorMessageDialog(this, Res.getString(603), null);                          
        return false;
      }
    }
    // The warning applies only to a view that already had SDO enabled and then had SDO turned off
    // or any SDO field changed. Dependent usages are listed numbered from 1, one per line, and a
    // message box result of 2 stops the leave.
    if(vo instanceof JboView && 
        origSdoState && 
          (  
            !sdoState || 
            !origSdoNameSpace.equals(sdoNameSpaceEdit.getText()) || 
            !origSdoName.equals(sdoNameEdit.getText()) ||
            origSdoWarnState!=sdoServiceWarningsCheck.isSelected()
           )
      ){
      ArrayList depAMs=JboSDOServiceSupport.getServiceUsages((JboView)vo);
      if(depAMs.size()>0){
        StringBuilder sb=new StringBuilder(Res.getString(613));          
        int size=depAMs.size();
        for(int i=0;i<size;i++){
          sb.append(i+1).append(". ").append(((JboNamedObject)depAMs.get(i)).getFullName()).append("\n");
        }
        int idx=SysIde.getInstance().messageBox(sb.toString(), 
                                                3, 
                                                3);  
        if(idx==2) return false; 
      }            
    }

    // Settings are written to the edited object, not the original that was checked above.
    saveSettings(theObject);

    return super.leave(iDir);
  }

  /**
   * Each dependent flag is stored only together with its parent class flag. For example, accessors
   * are saved true only if the row class is also generated.
   */
  protected void saveSettings(JboObject aObj) {
    boolean rowState = javaRowCheck.isSelected();
    boolean defState = javaDefCheck.isSelected();
    boolean collState = javaCollCheck.isSelected();
    boolean sdoState=sdoCheck.isSelected();

    aObj.setJavaGenerated(rowState, false);
    aObj.setGenerateCollectionClass(collState, false);
    aObj.setGenerateDefinitionClass(defState, false);

    aObj.setGenerateAccessors(rowState && rowAccessorsCheck.isSelected());
    aObj.setGenerateVariableAccessors(collState && bindVarAccessorsCheck.isSelected());
    aObj.setGenerateProgrammaticObjectMethods(collState && programmaticObjCheck.isSelected());
    
    if((Object)aObj instanceof JboView){
      ((JboView)(Object)aObj).setSDOGenerated(sdoState);
      ((JboView)(Object)aObj).setSDOName(sdoNameEdit.getText().length()>0?sdoNameEdit.getText():null);
      ((JboView)(Object)aObj).setSDONameSpace(sdoNameSpaceEdit.getText().length()>0?sdoNameSpaceEdit.getText():null);
      ((JboView)(Object)aObj).setServiceWarningsEnabled(sdoServiceWarningsCheck.isSelected());
    }
  }




  /**
   * Writes the current selections into any given object, then refreshes that object's record of
   * which Java files are generated.
   */
  public void applyGenerationProperties(JboObject aObj) {
    saveSettings(aObj);
    aObj.updateNodeJavaFilesGenerated();
  }

  /**
   * Two routes lead to the accessor file. In the panel route, the page was visited, the remote
   * checkbox is visible, enabled and selected, the row class is generated, and either the view
   * lacks row client methods or not all attributes are exported yet. In the default route, a
   * creation wizard never showed this page and the application property is true.
   */
  public void generateRemoteAccessorFile(JboView vo) {
    boolean bPanelAccessors =
      isEntered() &&
      remoteAccessorsCheck.isVisible() &&
      remoteAccessorsCheck.isEnabled() &&
      remoteAccessorsCheck.isSelected() &&
      vo.isClassGenerated() &&
      (!vo.hasRowClientMethods() || !bAllAttrsExported);

    boolean bDefaultAccessors =
      theWizard != null && !theWizard.isEditWizard() && !isEntered() &&
      JboUtil.getJboPropertyBoolean(JboApplication.VIEW_CLIENT_ACCESSORS_JAVA_KEY, false);

    if (bPanelAccessors || bDefaultAccessors) {
      // The view is marked Java-dirty before the client accessor file is generated.
      vo.setJavaDirty(true, false, false, false);
      vo.generateClientAccessorFile();
    }
  }

  public String getPanelName() {
    return Res.getString(80); //$I18N$
  }

  /**
   * Opens a modal sub-dialog around the panel from initJavaPanel, loaded from theObject's view
   * properties. The properties are written back only when the dialog returns true. theObject must
   * be a JboView.
   */
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    if (actionEvent.getSource()==this.extendsBtn) {
      DtuWizardPanelDialog aDlg=new DtuWizardPanelDialog(DtuUtil.getParentDialog(this),
                                                         SysIde.getIdeFrame(),
                                                         null,
                                                         null,
                                                         true,
                                                         false);
      DtmJavaPanel panel=initJavaPanel(aDlg);      
      panel.setState(false,true,false);
      panel.initViewProperties((JboView)(Object)theObject);
      aDlg.setWizardPanel(panel);
      aDlg.setWizardSize(440,230);      
      boolean bResult=aDlg.showSubDialog();
      if (bResult) {
        panel.saveViewProperties((JboView)(Object)theObject,true);
      }
    }
  }

  /**
   * Always returns "VO", whatever button is passed.
   */
  protected String getExtendHelpSuffix(Object btn) {
    return "VO";
  }
  
  /**
   * Also called with null from enter. Row accessors need the row checkbox, a saveable object and a
   * non-programmatic object. Remote accessors also need row accessors selected, and either no
   * original object, no generated class on it, or an incomplete export. The SDO fields follow the
   * SDO checkbox.
   */
  @Override
  public void stateChanged(ChangeEvent changeEvent) {
    boolean bEnable = javaRowCheck.isSelected() && isJavaSaveEnabled();
    rowAccessorsCheck.setEnabled(bEnable &&  !theObject.isProgrammatic());
    if (remoteAccessorsCheck.isVisible()) {
      boolean bRemoteEnable =
        bEnable &&
        rowAccessorsCheck.isSelected() &&
        (theOriginalObject == null || !theOriginalObject.isClassGenerated() || !bAllAttrsExported);

      remoteAccessorsCheck.setEnabled(bRemoteEnable);
    }
    
    boolean bSdoEnable = sdoCheck.isSelected() && isJavaSaveEnabled();
    sdoNameSpaceLabel.setEnabled(bSdoEnable);
    sdoNameSpaceEdit.setEnabled(bSdoEnable);
    sdoNameLabel.setEnabled(bSdoEnable);
    sdoNameEdit.setEnabled(bSdoEnable);  
    sdoServiceWarningsCheck.setEnabled(bSdoEnable);  

    // Only a toggle of the collection checkbox marks the export as dirty. The null event from
    // enter never does.
    if (changeEvent != null && changeEvent.getSource() == javaCollCheck) {
      bExportDirty = true;
    }

    // All labels are rebuilt on every change because their text embeds the current selection.
    initCollClassLabel(theObject);
    initRowClassLabel(theObject);
    initDefClassLabel(theObject);
    initOtherClassLabels(theObject);
  }

  /**
   * Adds two summary nodes, collection first and then row. Each one's text is chosen by whether
   * its checkbox is selected.
   */
  protected void addSummaryTreeInfo(DtuBaseTree summaryTree, MutableTreeNode pageNode) {
    Object[] args = {" "};

    args[0] = Res.getString(javaCollCheck.isSelected() ? 144 : 145);
    summaryTree.addChild(pageNode, new SysStructureNode(Res.format(147, args), 9));

    args[0] = Res.getString(javaRowCheck.isSelected() ? 144 : 145);
    summaryTree.addChild(pageNode, new SysStructureNode(Res.format(146, args), 9));
  }
  
  /**
   * Creates the Java settings panel shown by the extends dialog, bound to this page's application.
   */
  protected DtmJavaPanel initJavaPanel(DtuWizardPanelDialog dlg){
    return new DtmJavaPanel(dlg,theApp,false);
  }  
}
