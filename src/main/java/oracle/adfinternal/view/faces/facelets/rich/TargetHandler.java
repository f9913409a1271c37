package oracle.adfinternal.view.faces.facelets.rich;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletException;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagHandler;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.event.Target;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.component.UIXComponent;

/**
 * The Target handler for Faces
 */
public class TargetHandler extends TagHandler {

    /**
     * Creates a new handler.
     */
    public TargetHandler(TagConfig config) {
        super(config);
        _events = getAttribute("events");
        _render = getAttribute("render");
    }


    /**
     * Applies the tag. Adds a Target built from the events, execute and
     * render attributes to the parent's "targetList" attribute. If a new
     * parent is not a UIXComponent, throws a FaceletException.
     */
    public void apply(FaceletContext ctx, 
                      UIComponent parent) throws IOException {
        
        //Is the tag placed inside the component tag?
        if ((ComponentHandler.isNew(parent))
            && ((parent == null) || (!(parent instanceof UIXComponent)))) {
            String s = LoggerUtils.getMessage(_LOG, "EXC_TARGET_TAG_MUST_INSIDE_UICOMPONENT_TAG");
            throw new FaceletException(s);
        }
        
        ValueExpression events, execute, render;
        // Missing attributes give null expressions, so a Target may carry any combination of
        // events, execute and render.
        events = (_events == null) ?  null : _events.getValueExpression(ctx, Object.class);
        execute = (_execute == null) ? null : _execute.getValueExpression(ctx, Object.class);
        render = (_render == null) ? null : _render.getValueExpression(ctx, Object.class);
        
        Map attrs = parent.getAttributes();
        // The set is created on first use and shared by every target tag under the same parent;
        // Target equality decides whether duplicates collapse.
        HashSet<Target> targetList = (HashSet<Target>)attrs.get("targetList");
        if (targetList == null) {
            targetList = new HashSet<Target>();
            attrs.put("targetList",targetList);
        }
        
        Target target = new Target();
        target.setEvents(events);
        target.setExecute(execute);
        target.setRender(render);
        
        targetList.add(target);
    }

    /**
     * gets the tag name ("target").
     */
    protected String getTagName() {
        return "target";
    }


    private final TagAttribute _events;
    /**
     * Unlike the other two attributes this one is read in its field initializer, which runs during
     * the super constructor call, before the constructor body.
     */
    private final TagAttribute _execute = getAttribute("execute");
    private final TagAttribute _render;
    
    private static final ADFLogger       _LOG = 
        LoggerUtils.createADFLogger(TargetHandler.class);
}
