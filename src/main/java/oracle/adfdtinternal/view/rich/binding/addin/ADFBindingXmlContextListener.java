/*
 * Sets up ADF binding design-time support for an XML editing context, but only for a JDev context
 * whose document is a supported node and is either a fragment or a page whose source model
 * supports JSF databinding. For such a context it registers the ADF environment with two JSF
 * hooks: a filter that decides which creators are offered, and a factory for a task that adds a
 * messages element after an insertion. It also adds a contextual action provider and three model
 * listeners. The filter caches flags in initialize that acceptCreatorInfo later reads.
 */
package oracle.adfdtinternal.view.rich.binding.addin;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTask;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTaskFactory;
import oracle.adfdt.view.common.binding.utils.JDevBindingUtils;
import oracle.adfdt.view.common.binding.utils.JDevRegistrationUtils;
import oracle.adfdt.view.rich.ADFFacesDTUtils;
import oracle.adfdtinternal.view.common.binding.datatransfer.CreatorInfoFilter;
import oracle.adfdtinternal.view.rich.XMLUtils;
import oracle.adfdtinternal.view.rich.binding.FacesBindingUtils;
import oracle.adfdtinternal.view.rich.binding.JDevFacesBindingUtils;
import oracle.adfdtinternal.view.rich.binding.action.ADFBindingRemovalListener;
import oracle.adfdtinternal.view.rich.binding.action.ADFCommandSyncListener;
import oracle.adfdtinternal.view.rich.binding.action.ADFContextualActionProvider;
import oracle.adfdtinternal.view.rich.fragment.FragmentSourceNode;
import oracle.adfdtinternal.view.rich.setting.ADFViewSettings;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlContextSetupHook;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Project;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ADFBindingXmlContextListener implements XmlContextSetupHook
{
  public void setup(XmlContext context)
  {
    // Other context types get nothing registered, because the IDE context and IDE document are
    // only reachable through JDevXmlContext.
    if (!(context instanceof JDevXmlContext))
    {
      return;
    }

    Context ideContext = ((JDevXmlContext) context).createContext();
    XMLSourceNode sourceNode = ((JDevXmlContext) context).getIdeDocument();
    if (!ADFFacesDTUtils.isSupportedNode(ideContext, sourceNode))
    {
      return;
    }
    
    AbstractModel sourceModel = context.getSourceModel();

    // A fragment passes even when its source model lacks JSF databinding support; any other
    // document needs that support.
    if (!((sourceNode instanceof FragmentSourceNode) || 
        (JDevFacesBindingUtils.supportsJSFDatabinding(sourceModel))))
    {
      return;
    }



    // The design-time context wraps this XML context, and the filter and factory passed with it
    // are the JSF-specific parts of the environment.
    JDevDesignTimeContext dtContext = new FacesDesignTimeContext(context);
    JDevRegistrationUtils.registerADFEnvironment(dtContext, 
                                                 new JSFCreatorInfoFilter(),
                                                 new AddMessagesPostInsertionTaskFactory());

    context.registerGlobalContextualActionProvider(new ADFContextualActionProvider());

    // Register some jdev-specific listeners

    XmlModel model = context.getModel();

    // Each call to setup creates new listener instances on this context's model, so nothing is
    // shared between contexts.
    model.addModelListener(new ADFBindingRemovalListener());
    model.addModelListener(new ADFCommandSyncListener());
    model.addModelListener(new PageToPageDefinitionSyncModelListener());
  }

  /**
   * Decides which creators are accepted using the creator properties "jsf" and "ignoreforjsf"; its
   * three flags start false and only get real values in initialize.
   */
  protected class JSFCreatorInfoFilter implements CreatorInfoFilter
  {
    public void initialize(JDevDesignTimeContext jdevDtContext)
    {
      Context ideContext = jdevDtContext.getIdeContext();
      Project project = ideContext.getProject();
      XmlContext xmlContext = jdevDtContext.getXmlContext();

      // True when the XML context has a grammar for the rich ADF Faces namespace; Trinidad is
      // checked the same way below.
      _isAdfFacesLoaded = JDevBindingUtils.containsGrammarForNamespace
        (xmlContext, "http://xmlns.oracle.com/adf/faces/rich");

      _isTrinidadLoaded = JDevBindingUtils.containsGrammarForNamespace
        (xmlContext, "http://myfaces.apache.org/trinidad");

      // Project-level view setting that says whether JSF spec components may be used.
      ADFViewSettings settings = ADFViewSettings.getInstance(project);
      _showJSFComponents = settings.getUseJsfSpecComps();
    }

    public boolean acceptCreatorInfo(CreatorInfo cInfo)
    {
      // When ADF Faces or Trinidad is loaded, JSF creators are accepted
      // only if the project settings allow JSF spec components

      if (_isAdfFacesLoaded || _isTrinidadLoaded)
      {
        // Example: with ADF Faces loaded, a creator with jsf="TRUE" returns _showJSFComponents and
        // skips the ignoreforjsf check; with neither library loaded, the same creator falls
        // through to that check.
        if ("true".equalsIgnoreCase(cInfo.getPropertyValue("jsf")))
        {
          return _showJSFComponents;
        }
      }
      // A missing property makes equalsIgnoreCase return false, so a creator with neither property
      // is accepted.
      if ("true".equalsIgnoreCase(cInfo.getPropertyValue("ignoreforjsf")))
        return false;
        
      return true;  
    }



    /**
     * Set by initialize from grammar lookups and project settings.
     */
    private boolean _isAdfFacesLoaded;
    private boolean _isTrinidadLoaded;
    private boolean _showJSFComponents;
  }

  /**
   * Creates a new task for each insertion, handing on the contexts and creator info that
   * performTask later reads.
   */
  protected class AddMessagesPostInsertionTaskFactory implements PostInsertionTaskFactory
  {
    public PostInsertionTask createPostInsertionTask(
      ADFDesignTimeContext dtContext,
      CreationContext creationContext, CreatorInfo creatorInfo)
    {
      return new AddMessagesPostInsertionTask(dtContext, creationContext, creatorInfo);
    }
  }


  protected class AddMessagesPostInsertionTask extends PostInsertionTask
  {

    public AddMessagesPostInsertionTask(ADFDesignTimeContext dtContext,
      CreationContext creationContext, CreatorInfo creatorInfo)
    {
      // The string is the task's label for the base class.
      super("Add faces messages task", dtContext, creationContext, creatorInfo);
    }

    /**
     * Returns true only when no h, af or tr messages element exists and a body or af:document
     * container does.
     */
    protected boolean requiresTask(AbstractModel model)
    {
      TreeTraversal traversal = model.getTreeTraversal();

      Element root = model.getDocument().getDocumentElement();

      // Check for a nested message tag anywhere
      QualifiedName hMessages = XMLUtils.createFacesHtmlQualifedName("messages");
      QualifiedName afMessages = XMLUtils.createADFFacesQualifedName("messages");
      QualifiedName trMessages =
        oracle.jdevimpl.webapp.jsp.taglibraries.trinidad.XMLUtils.createTrinidadQualifedName("messages");
      // A non-null match for any of the three messages names means the page already has one, so
      // the task is not needed.
      Element e = XMLUtils.findAnyElement(traversal, root, new QualifiedName[] { hMessages, afMessages, trMessages });
      if (e != null)
        return false;

      // Search for body or document tag
      QualifiedName body = XMLUtils.createHTMLNamespacedQualifiedName("body", model);
      QualifiedName trhBody =
        oracle.jdevimpl.webapp.jsp.taglibraries.trinidad.XMLUtils.createTrinidadHtmlQualifedName("body");
      QualifiedName afDocument = XMLUtils.createADFFacesQualifedName("document");

      boolean tagFound = false;

      // Same three container names that performTask searches, so a true result here means
      // performTask can find a container.
      if (XMLUtils.findAnyElement(traversal, root, new QualifiedName[] { body, trhBody, afDocument }) != null)
      {
        tagFound = true;
      }
      return tagFound;
    }

    protected void performTask(AbstractModel model) throws XmlCommitException
    {
      TreeTraversal traversal = model.getTreeTraversal();

      Document document = model.getDocument();

      Element root = document.getDocumentElement();

      // Search for body or document tag
      QualifiedName body = XMLUtils.createHTMLNamespacedQualifiedName("body", model);
      QualifiedName trhBody =
        oracle.jdevimpl.webapp.jsp.taglibraries.trinidad.XMLUtils.createTrinidadHtmlQualifedName("body");
      QualifiedName afDocument = XMLUtils.createADFFacesQualifedName("document");


      // If no body or document element exists, the method returns without changing the document.
      Element container = 
        XMLUtils.findAnyElement(traversal, root, new QualifiedName[] { body, trhBody, afDocument });

      if (container == null)
        return;

      // Now determine whether we need to insert a messages tag or an af:messages tag
      boolean isJSF = "true".equalsIgnoreCase(getCreatorInfo().getPropertyValue("jsf"));
      boolean isTrinidad = "true".equalsIgnoreCase(getCreatorInfo().getPropertyValue("tr"));
      String mNamespace = FacesBindingUtils.findProperNamespace(isJSF, isTrinidad);
      String mTagName = "messages";

      XmlKey newMessagesKey = ImmutableXmlKey.createElementKey(mNamespace, mTagName);

      // Default position: first child of container element:

      DomPosition domPosition = null;
      // Placing the element before the first child makes it the container's first child; an empty
      // container gets it appended inside instead.
      Node bodyChild = container.getFirstChild();
      if (bodyChild != null)
        domPosition = DomPositionFactory.before(bodyChild);

      // if not found, position inside container element:
      if (domPosition == null)
      {
        domPosition = DomPositionFactory.inside(container);
      }

      // Store the current selection so that it can be restored afterwards:

      Selection modelSelection = model.getSelection();
      // The selected nodes are copied into an array before the insert so they can be re-added
      // afterwards.
      Node[] selectedNodes = modelSelection.getSelectedNodesArray();

      // Create new message component:

      Element newMessagesElem =
        document.createElementNS(newMessagesKey.getNamespace(), newMessagesKey.getLocalName());

      // Insert the new element at the chosen position:
      Node referenceNode = domPosition.getTargetNode();
      XmlModel baseModel = model.getBaseModel();
      // In both branches fixPrefixes is given the node that becomes the new element's parent, so
      // the prefixes suit where the element lands.
      if (domPosition.isBefore())
      {
        Node parentNode = referenceNode.getParentNode();
        baseModel.fixPrefixes(parentNode, newMessagesElem);
        parentNode.insertBefore(newMessagesElem, referenceNode);
      }
      else
      {
        baseModel.fixPrefixes(referenceNode, newMessagesElem);
        referenceNode.appendChild(newMessagesElem);
      }

      // showDetail is only added to the JSF messages tag.
      if (isJSF)
        newMessagesElem.setAttributeNS(null, "showDetail", "true");

      // Now restore the selection
      modelSelection.clear();
      // Clearing and then re-adding each saved node puts the selection back as it was before the
      // insert.
      for (int i = 0; i < selectedNodes.length; i++)
      {
        modelSelection.add(selectedNodes[i]);
      }
    }
  }


}
