/*
 * Static helpers that read the target definitions stored in a component's "targetList" attribute
 * and act on them for one event. String-set values come either from literal text, split on
 * whitespace, or from an expression that yields a list; getValueAsSet and setStringSetProperty
 * share the same tokenizer. encodeTargetList writes each target's events and execute ids as a
 * quoted array literal. getExecuteIdsForEvent turns execute ids into client ids, and
 * addRenderTargetsForEvent registers render ids as partial targets. The keywords ALL, THIS,
 * DEFAULT and NONE get special handling, ALL meaning the first RichDocument under the view root,
 * and every call needs a current FacesContext.
 */
package oracle.adf.view.rich.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichDocument;
import oracle.adf.view.rich.event.Target;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class TargetUtils {

    /**
     * Returns the value of the ValueExpression as a set of strings.
     * Literal text is split into whitespace-separated tokens.
     */
    public static Set<String> getValueAsSet(ValueExpression expr) {

        // Starts as the immutable empty set, so a null expression or a null list value gives an
        // empty result that callers must not modify.
        Set<String> valueSet = Collections.emptySet();

        if (expr == null) {
            return valueSet;
        }

        // A literal such as "click  change click" becomes {click, change}, because whitespace runs
        // separate tokens and the set drops duplicates.
        if (expr.isLiteralText()) {
            valueSet =
                TargetUtils
                    ._parseValueAsSet(expr.getValue(FacesContext.getCurrentInstance().getELContext()));
        } else {
            FacesContext context = FacesContext.getCurrentInstance();
            // A non-literal expression must evaluate to a List; a value of any other type fails
            // here with a ClassCastException.
            List<String> eventsList = (List<String>)expr.getValue(context.getELContext());
            if (eventsList != null) {
                valueSet = new HashSet<String>(eventsList);
            }
        }
        return valueSet;
    }

    /**
     * Produces text such as [{'events' : ['click'],'execute' : ['a','b']}]. It returns null for a
     * null component or an empty target set, but "[]" when every target is skipped; render ids
     * count toward capacity but are not written.
     */
    public static StringBuilder encodeTargetList(UIComponent component) {

        HashSet<Target> targets;
        if (component != null) {
            targets = (HashSet<Target>)component.getAttributes().get("targetList");
        } else {
            return null;
        }

        if (targets == null || targets.isEmpty()) {
            return null;
        }

        StringBuilder builder;
        int size = 0;
        //large size for each target element, give 20 chars as a base.
        int eventSize = 1;
        for (Target target : targets) {
            eventSize += target.getEvents().size();
            size +=
                    target.getEvents().size() + target.getExecuteIds().size() +
                    target.getRenderIds().size();
        }
        // The capacity allows 20 characters per event, execute id and render id: one target with 2
        // events, 1 execute id and 1 render id gives 4 * 20 = 80.
        builder = new StringBuilder(size * 20);
        builder.append("[");
        Set<String> executeIds;
        Set<String> events;

        boolean firstTarget = true;
        // Output follows HashSet iteration order, so the order of targets, events and ids is not
        // defined.
        for (Target target : targets) {
            events = target.getEvents();
            executeIds = target.getExecuteIds();

            // A target with no events and either no execute ids or only DEFAULT contributes
            // nothing. One with execute ids but no events is written with ALL as its single event,
            // held in a new set so the target's own set is left unchanged.
            if (events.isEmpty() && (executeIds.isEmpty() ||
                                     (executeIds.size() == 1 && executeIds.contains(Target.Keyword.DEFAULT.toString())))) {
                continue;
            } else if (events.isEmpty()) {
                events = new HashSet<String>();
                events.add(Target.Keyword.ALL.toString());
            }
            // firstTarget is cleared only after a target is written, so skipped targets leave no
            // stray comma.
            if (!firstTarget) {
                builder.append(',');
            }
            builder.append("{'events' : [");
            boolean firstEvent = true;
            for (String event : events) {
                if (!firstEvent) {
                    builder.append(',');
                }
                builder.append('\'').append(event).append('\'');
                firstEvent = false;
            }
            builder.append("],");
            builder.append("'execute' : [");
            boolean firstExecute = true;
            for (String executeId : executeIds) {
                if (!firstExecute) {
                    builder.append(',');
                }
                builder.append('\'').append(executeId).append('\'');
                firstExecute = false;
            }
            builder.append("]}");
            firstTarget = false;
        }
        builder.append("]");
        return builder;
    }


    /**
     * Sets a PropertyKey on a FacesBean to the value of the ValueExpression.
     */
    public static void setStringSetProperty(FacesBean bean,
                                            PropertyKey key,
                                            ValueExpression expression) {
        // A null expression leaves the bean untouched.
        if (expression == null) {
            return;
        }

        // Literal text is parsed once and stored as a plain set value; any other expression is
        // handed to the bean as the expression itself.
        if (expression.isLiteralText()) {
            bean.setProperty(key,
                             _parseValueAsSet(expression.getValue(FacesContext.getCurrentInstance().getELContext()))
            );
        } else {
            bean.setValueExpression(key, expression);
        }
    }

    /**
     * Returns a string set container consisting of all the tokens present
     * in the passed-in string.  Tokens are separated by whitespace.
     */
    private static final Set<String> _parseValueAsSet(Object o) {
        // Duplicates collapse, so "a b a" gives {a, b}; with no tokens the immutable empty set is
        // returned.
        List<String> list = _parseNameTokensAsList(o);
        if (list.isEmpty())
            return Collections.emptySet();

        return new HashSet<String>(list);
    }

    /**
     * Returns a list container consisting of all the tokens present
     * in the passed-in string.  Tokens are separated by whitespace.
     */
    private static final List<String> _parseNameTokensAsList(Object o) {

        if (o == null)
            return Collections.emptyList();

        String stringValue = o.toString();

        ArrayList<String> list = new ArrayList<String>(5);
        int length = stringValue.length();
        // inSpace starts true, so leading whitespace opens no empty token; a token starts at the
        // first non-whitespace character and ends at the next whitespace.
        boolean inSpace = true;
        int start = 0;
        for (int i = 0; i < length; i++) {
            char ch = stringValue.charAt(i);

            if (Character.isWhitespace(ch)) {
                if (!inSpace) {
                    list.add(stringValue.substring(start, i));
                    inSpace = true;
                }
            } else {
                if (inSpace) {
                    start = i;
                    inSpace = false;
                }
            }
        }

        // A token that runs to the end has no closing whitespace and is added here: "  a b\tc"
        // gives [a, b, c].
        if (!inSpace)
            list.add(stringValue.substring(start));

        // Empty or all-whitespace input returns the immutable empty list.
        if (list.isEmpty())
            return Collections.emptyList();

        return list;
    }

    /**
     * Unions the execute client ids of every target for the event; a null component or no targets
     * gives the immutable empty set.
     */
    public static Set<String> getExecuteIdsForEvent(String eventName, UIComponent component) {

        if (component == null) {
            return Collections.emptySet();
        }
        HashSet<Target> targets = (HashSet<Target>)component.getAttributes().get("targetList");
        Set<String> allExecuteIds = Collections.emptySet();
        if (targets != null && !targets.isEmpty()) {
            allExecuteIds = new HashSet<String>();
            for (Target target : targets) {
                allExecuteIds.addAll(getTargetExecuteIdsForEvent(target,
                                                                 eventName,
                                                                 component
                                     ));
            }
        }
        return allExecuteIds;
    }

    //get the client ids of execute targets for a given target for the given
    //eventName. Each executeId is translated either directly if it is an id,
    //or as the corresponding keyword, to the client id of the corresponding UIComponent.
    //supported keywords for target tag are as per
    //Target.Keyword
    public static Set<String> getTargetExecuteIdsForEvent(Target target,
                                                          String eventName,
                                                          UIComponent baseComponent) {
        Set<String> executeClientIds = Collections.emptySet();

        //is there anything to do ?
        if (target == null ||
            (
             (eventName == null ||
                        !target.getEvents().contains(eventName)) &&
                        !target.isEventAll())) {
            // Nothing is resolved when the target is null, or when the event is null or unlisted
            // and the target is not marked for all events.
            return executeClientIds;
        }

        Set<String> executeScopedIds = target.getExecuteIds();
        executeClientIds = new HashSet<String>();


        // baseComponent must be non-null once the event check passes, since its client id is read
        // here.
        String baseCompClientId = baseComponent.getClientId();
        if (!executeScopedIds.isEmpty()) {

            // ALL outranks every other id: the result is only the document's client id, or empty
            // if no RichDocument exists.
            if (executeScopedIds.contains(Target.Keyword.ALL.toString())) {
                RichDocument document = _getRichDocument();
                if (document != null) {
                    executeClientIds.add(_getRichDocument().getClientId());
                }

                return executeClientIds;
            } else if (executeScopedIds.size() == 1 &&
                       executeScopedIds.contains(Target.Keyword.NONE.toString())) {
                // Only a set holding NONE alone is logged, with the base component's client id.
                _LOG.warning("EXC_TARGET_TAG_UNSUPPORTED_KEYWORD_NONE", baseCompClientId);
            }


            // THIS, or an id equal to the base component's scoped id, maps to the base client id;
            // other ids are resolved relative to the base component, and those that find nothing
            // are dropped.
            for (String scopedId : executeScopedIds) {
                if (scopedId.equals(Target.Keyword.THIS.toString()) ||
                    scopedId.equals(_getScopedId(baseComponent))) {
                    executeClientIds.add(baseCompClientId);
                } else {
                    UIComponent executeTarget =
                        ComponentUtils.findRelativeComponent(baseComponent, scopedId);
                    if (executeTarget != null) {
                        executeClientIds.add(executeTarget.getClientId());
                    }
                }
            }
        }
        return executeClientIds;
    }


    /**
     * component must be non-null. The work is done by registering partial targets with the current
     * RequestContext, not through the returned set.
     */
    public static Set<UIXComponent> addRenderTargetsForEvent(String eventName,
                                                              UIComponent component) {

        HashSet<Target> targets = (HashSet<Target>)component.getAttributes().get("targetList");

        Set<UIXComponent> allRenderIds = Collections.emptySet();

        if (targets != null && !targets.isEmpty()) {
            allRenderIds = new HashSet<UIXComponent>();
            for (Target target : targets) {
                _addRenderTargetsForEvent(target, eventName, component);
            }
        }
        return allRenderIds;
    }


    private static void _addRenderTargetsForEvent(Target target,
                                                       String eventName,
                                                       UIComponent baseComponent) {

        // Skips a null target, one with no render ids, and one whose events neither list the event
        // nor are marked as all.
        if (target == null || target.getRenderIds().isEmpty() || (!target.getEvents().contains(eventName) && !target.isEventAll())) {
            return;
        }

        Set<String> renderScopedIds = target.getRenderIds();

        // With ALL and a document present, the document alone becomes the partial target; without
        // a document the loop still runs over every id.
        if (renderScopedIds.contains(Target.Keyword.ALL.toString())) {

            RichDocument document = _getRichDocument();
            //only add the document if there is one.
            if (document != null) {
                RequestContext.getCurrentInstance().addPartialTarget(document);
                //there are no further possible target, do nothing.
                return;
            }
        }

        for (String scopedId : renderScopedIds) {
            UIComponent renderTarget = null;
            if (scopedId.equals(Target.Keyword.THIS.toString())) {
                renderTarget = baseComponent;
            } else if (scopedId.equals(Target.Keyword.DEFAULT.toString()) || scopedId.equals(Target.Keyword.NONE.toString())) {
                continue;
            } else {
                // Unresolved ids are skipped without a warning.
                renderTarget = ComponentUtils.findRelativeComponent(baseComponent, scopedId);
            }

            //if the component is found, then add it to the list of partial targets.
            if (renderTarget != null) {
                RequestContext.getCurrentInstance().addPartialTarget(renderTarget);
            }
        }
    }

    /**
     * Returns the first RichDocument found depth-first from the view root, or null if there is no
     * view root or none exists; each call may walk the whole tree.
     */
    private static RichDocument _getRichDocument() {
        UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
        RichDocument target = null;
        if (viewRoot != null) {
            target = (RichDocument)_traverseDown(viewRoot);
        }
        return target;
    }

    private static UIComponent _traverseDown(UIComponent component) {

        if (component instanceof RichDocument) {
            return component;
        }

        // Pre-order search: a component is tested before its children, children in list order, and
        // recursion depth equals tree depth.
        for (UIComponent child : component.getChildren()) {
            UIComponent target = _traverseDown(child);
            if (target != null) {
                return target;
            }
        }
        return null;
    }


    /**
     * Gives the component's id scoped from the view root, so an execute id that names the base
     * component by id maps to it.
     */
    private static String _getScopedId(UIComponent component) {
        FacesContext context = FacesContext.getCurrentInstance();
        UIComponent baseComponent = context.getViewRoot();
        return ComponentUtils.getScopedIdForComponent(component, baseComponent);
    }

    private static final ADFLogger _LOG = LoggerUtils.createADFLogger(TargetUtils.class);
}
