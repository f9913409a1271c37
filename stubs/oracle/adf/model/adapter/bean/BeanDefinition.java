// Stands in for the bean adapter's definition: the bean class a data control usage names
// (parameter BeanClass) and the structure read from it by reflection.
package oracle.adf.model.adapter.bean;

import java.util.Map;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adfinternal.model.adapter.bean.BeanStructureDefinitionBuilder;
import oracle.binding.meta.StructureDefinition;

public class BeanDefinition extends AbstractDefinition {
    private String mBeanClass;
    private StructureDefinition mStructure;

    public void loadFromMetadata(Map params) {
        mBeanClass = (String) params.get("BeanClass");
        mStructure = BeanStructureDefinitionBuilder.buildRecursiveStructureDefinition(mBeanClass);
    }

    public StructureDefinition getStructure() {
        return mStructure;
    }

    public Object createDataControl() {
        try {
            Object bean = Class.forName(mBeanClass, true, Thread.currentThread().getContextClassLoader())
                               .getConstructor().newInstance();
            return new JavaBeanDataControl(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make bean " + mBeanClass, e);
        }
    }
}
