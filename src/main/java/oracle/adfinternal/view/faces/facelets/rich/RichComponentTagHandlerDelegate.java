package oracle.adfinternal.view.faces.facelets.rich;

import com.sun.faces.facelets.tag.jsf.ComponentSupport;
import com.sun.faces.facelets.tag.jsf.ComponentTagHandlerDelegateImpl;

import java.util.List;
import java.util.Map;

import javax.faces.application.Resource;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

/**
 * Facelets component tag handler delegate that generates stable mark ids
 * from the tag's id attribute when possible.
 */
public class RichComponentTagHandlerDelegate
        extends MarkIdTagHandlerDelegate {

    /**
     * Create a new {@link RichComponentTagHandlerDelegate} instance
     * representing the target {@link ComponentHandler}.
     *
     * @param owner the handler that prompted the creation of this
     * ComponentTagHandlerDelegate instance.
     */
    public RichComponentTagHandlerDelegate(ComponentHandler owner) {
        super(owner);
    }

    /**
     * Gets the mark id to use for the specific <code>FaceletContext</code>.
     * <p>
     * This implementation of <code>getMarkId()</code> overrides the default
     * implementation when the component id assigned via the <code>id</code>
     * tag attribute is stable. If the id is stable, this method computes the
     * composite component mark id as {@code <library>:<resource>:<id>} so that
     * component with the same id for different composite components have unique
     * mark ids. 
     *
     * @param ctx                the Facelet context
     * @param currentChildParent the parent component
     */
    @Override
    protected String getMarkId(FaceletContext ctx, UIComponent currentChildParent) {
        // A null stable id means either no id attribute or a literal id inside an iteration, where
        // one literal would give every iteration the same mark id.
        String stableMarkId = _getStableMarkId(ctx);
        if (stableMarkId == null) {
            // generate a mark id using the superclass implementation
            return super.getMarkId(ctx, currentChildParent);
        }
        // Outside any composite the tag's own id is the mark id; inside one it is qualified by the
        // composite's library and resource, so equal ids in different composites stay distinct.
        UIComponent composite = _getCurrentComposite(ctx);
        return (composite == null) ?
                stableMarkId : _toCompositeMarkId(currentChildParent, composite, stableMarkId);
    }

    /**
     * Return this handler's stable id or null if we want to use the default
     * id (ex: when we iterate, we don't assign stable ids)
     *
     * @param ctx the Facelet context
     */
    private String _getStableMarkId(FaceletContext ctx) {
        // The id may be an EL expression, so it is evaluated against the current context on every
        // call rather than cached.
        return (_useDefaultMarkId(ctx)) ? null : this.id.getValue(ctx);
    }

    /*
     * Check whether we should return a default id or not. We use the
     * default id in the following cases:
     *   - if no id is set on the tag;
     *   - if we are iterating and the id is a constant expression.
     *
     * @param ctx the Facelet context
     */
    private boolean _useDefaultMarkId(FaceletContext ctx) {
        // if the id is null -> use a default !
        return ((this.id == null) ||
                // if we are iterating and the id is a constant expression
                // generate a default id !
                (this.id.isLiteral() && this.isIterating(ctx)));
    }

    /**
     * Builds the mark id for a component inside a composite component.
     */
    private String _toCompositeMarkId(UIComponent currentChildParent,
                                      UIComponent composite, String markId) {
        Resource cr = _getCompositeResource(composite);
        // Identity comparison: only components whose parent is the composite itself count as
        // direct children, not ones nested deeper in its tree.
        boolean directChild = (composite == currentChildParent);
        return _toResourceMarkId(cr, markId, directChild);
    }

    /**
     * Gets the resource of the composite component. Throws an exception
     * if it has none.
     *
     * @param composite the composite component
     * @return the composite resource
     */
    private Resource _getCompositeResource(UIComponent composite) {
        assert UIComponent.isCompositeComponent(composite);
        // The composite's resource is read from this attribute key; without it no library or
        // resource name is available to qualify the mark id.
        Resource cr =
            (Resource)composite.getAttributes().get("javax.faces.application.Resource.ComponentResource");
        // Failing here is preferred to building a mark id from nulls, which could collide between
        // composites.
        if (cr == null) {
            _LOG.fine("throw NULL_COMPOSITE_COMPONENT_RESOURCE exception");
            throw new IllegalStateException(LoggerUtils.getMessage(_LOG, "NULL_COMPOSITE_COMPONENT_RESOURCE"));
        }
        return cr;
    }

    // Direct children of the composite get a leading separator.
    private String _toResourceMarkId(Resource cr, String markId, boolean directChild) {
        assert cr != null;
        assert markId != null;
        String library = cr.getLibraryName();
        String resourceName = cr.getResourceName();
        StringBuilder builder = new StringBuilder();
        if (directChild) {
            builder.append(_SEP);
        }
        // A null library name is appended as the text "null" by StringBuilder.
        builder.append(library);
        builder.append(_SEP);
        builder.append(resourceName);
        builder.append(_SEP);
        builder.append(markId);
        return builder.toString();
    }

    /**
     * Finds the child created for the given mark id. Returns null while the
     * view is being restored, and restores mark ids of removed components
     * when they match.
     */
    protected UIComponent findChild(FaceletContext ctx,
                                    UIComponent parent,
                                    String id) {
        FacesContext facesContext = ctx.getFacesContext();
        // JSF will always add the whole tree new...
        if (_isBuildingNewComponentTree(facesContext)) {
            return null;
        }
        // Lookup order matters: a mark id match among the parent's own children or facet wins,
        // then a reparented match in a composite, then a plain lookup.
        UIComponent child = _findNonReparentedChild(parent, id);
        if (child == null) {
            // If we are here and the parent is a composite component, try
            // to find it as a reparented component.
            if (UIComponent.isCompositeComponent(parent)) {
                child = _findReparentedChild(facesContext, parent, id);
            }
        }
        if (child == null) {
            // Otherwise, fall back to the default lookup, but skip
            // components that still carry a mark id.
            child = ComponentSupport.findChild(parent, id);
            if ((child != null) &&
                (child.getAttributes().get("com.sun.faces.facelets.MARK_ID") !=
                 null)) {
                child = null;
            }
        }

        return child;
    }


    // True while the view is being restored.
    private static boolean _isBuildingNewComponentTree(FacesContext context) {
        // Throws if the current phase id is null, so this must only run inside a lifecycle phase.
        return context.getCurrentPhaseId().equals(PhaseId.RESTORE_VIEW);
    }

    private static UIComponent _findNonReparentedChild(UIComponent parent,
                                                       String id) {
        // A non-null facet name means the tag sits in a facet, so only that facet, not the indexed
        // children, is searched.
        String facetName = ComponentSupport.getFacetName(parent);
        if (facetName != null) {
            return _findFacetChild(parent, facetName, id);
        }

        return _findIndexedChild(parent, id);
    }

    private static UIComponent _findFacetChild(UIComponent parent,
                                               String facetName,
                                               String id) {
        UIComponent facet = parent.getFacet(facetName);
        if (facet == null) {
            return null;
        }

        if (_isMarkIdMatch(facet, id)) {
            return facet;
        }

        // An implicit panel wraps several tags placed in one facet; their components are its
        // children, not the facet itself.
        if (ComponentSupport.isImplicitPanel(facet)) {
            // For implicit panels, search the children of the panel.
            return _findIndexedChild(facet, id);
        }

        return null;
    }

    private static UIComponent _findIndexedChild(UIComponent parent,
                                                 String id) {
        // See if there is a child component with the right id:
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            List<UIComponent> children = parent.getChildren();
            // Stops at the first match, so with duplicate mark ids the earliest child wins.
            for (int i = 0; i < childCount; i++) {
                UIComponent child = children.get(i);
                if (_isMarkIdMatch(child, id)) {
                    return child;
                }
            }
        }

        return null;
    }

    private static boolean _isMarkIdMatch(UIComponent component, String id) {
        assert component != null;
        assert id != null;
        Object markCreate =
            component.getAttributes().get("com.sun.faces.facelets.MARK_ID");
        // A present mark id decides the match alone; the removed-id fallback applies only to
        // components without one.
        if (markCreate != null) {
            return id.equals(markCreate);
        }
        return _checkAndRestoreRemovedMarkId(component, id);
    }
    
    
    // If the removed mark id matches, put it back as the component's
    // mark id.
    private static boolean _checkAndRestoreRemovedMarkId(UIComponent component,
                                                         String id) {
        assert component != null;
        assert id != null;
        Map<String, Object> attrs = component.getAttributes();
        // A match both answers true and moves the value back to the mark id attribute, so a later
        // lookup matches through the normal path and the removed entry is never restored twice.
        Object removedMarkCreated = attrs.get(_MARK_CREATED_REMOVED);
        if (id.equals(removedMarkCreated)) {
            attrs.remove(_MARK_CREATED_REMOVED);
            attrs.put("com.sun.faces.facelets.MARK_ID", removedMarkCreated);
            return true;
        }
        return false;
    }

    private static UIComponent _findReparentedChild(FacesContext context,
                                                    UIComponent parent,
                                                    String id) {
        // Only search by tag id when the composite facet exists.
        UIComponent implicit = parent.getFacet(UIComponent.COMPOSITE_FACET_NAME);
        if (implicit != null) {
            return ComponentSupport.findChildByTagId(context, parent, id);
        }
        return null;
    }

    private UIComponent _getCurrentComposite(FaceletContext context) {
        FacesContext facesContext = context.getFacesContext();
        return UIComponent.getCurrentCompositeComponent(facesContext);
    }

    private static final String _MARK_CREATED_REMOVED =
        ComponentSupport.MARK_CREATED_REMOVED;
    private static final char _SEP = ':';

    private static final ADFLogger _LOG =
        LoggerUtils.createADFLogger(RichComponentTagHandlerDelegate.class);

}
