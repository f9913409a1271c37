/*
 * Supplies dependency references for a sort value in an XML file whose IDE node is a JdvXmlNode
 * backed by a JBO object. For such files the whole value becomes a single reference: a target
 * attribute reference when isAttrRef says so, otherwise a name reference qualified by the object's
 * full name. Other files fall back to the parent factory. The index keys gain the accessor
 * reference key.
 */
package oracle.jbo.dt.dependency.xdf;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.ide.model.NodeFactory;
import oracle.jbo.dt.jdevx.nodes.JdvXmlNode;
import oracle.jbo.dt.objects.JboBaseObject;

import org.w3c.dom.Node;

public class SortAttributeReferenceFactory extends AttributeReferenceFactory {


    @Override
    public Collection<Reference> getReferences(XmlContext xmlContext,
                                               Node node,
                                               String string) {
        String voName = getVOName(xmlContext);
        if (voName != null) {
            Collection<Reference> references = new ArrayList<Reference>();
            boolean isAttrRef = xmlContext == null ? false : isAttrRef(xmlContext,node,string);
            if (isAttrRef) {
                // The reference span runs from 0 to string.length(), covering the entire value.
                references.add(new TargetAttributeReference(voName,xmlContext,node,0,string.length(),xmlContext));
            } else {
                references.add(new SortNameReference(xmlContext,node,0,string.length(),voName,xmlContext));
            }
            return references;
        }
        return super.getReferences(xmlContext, node, string);
    }


    private String getVOName(XmlContext xmlContext) {
        URL xmlURL = xmlContext.getURL();
        oracle.ide.model.Node node = NodeFactory.find(xmlURL);
        // NodeFactory.find only looks up an existing node. No node, a node that is not a
        // JdvXmlNode, or one without a JBO object gives null.
        if (node!=null && (Object)node instanceof JdvXmlNode) {
            JboBaseObject obj = ((JdvXmlNode)(Object)node).getJboObject();
            if (obj !=null) {
                return obj.getFullName();
            }
        }
        return null;
    }





    private static class SortNameReference extends NameReference {
        
        private String parentName;
        
        public SortNameReference(XmlContext xmlContext, Node node, int start, int end, String parentName, XmlContext declContext) {
            super(xmlContext, node, start, end,declContext );
            this.parentName = parentName;
            // Replaces the inherited decl value after the super constructor has run.
            decl = "ADF_BC_VL_ACCESSOR";
        }
        
        protected String getFullName(DependencyContext context) {
            // Qualifies the value with the parent name; for example, parent "model.EmpView" and
            // value "Ename" give "model.EmpView.Ename".
            return parentName + '.' + getValue(context);
        }
    }

    @Override
    protected List<String> getIndexKeys() {
        // Adds "ADF_BC_VL_ACCESSOR_REF" to the list returned by the parent and returns that same
        // list.
        List<String> keys = super.getIndexKeys();
        keys.add("ADF_BC_VL_ACCESSOR_REF");
        return keys;
    }
}
