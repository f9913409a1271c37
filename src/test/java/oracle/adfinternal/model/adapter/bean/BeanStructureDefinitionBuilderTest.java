/*
 * Builds a structure definition from the Department bean's class name and checks how its getters,
 * setters, annotation, collection getter and other public methods become attributes, accessors,
 * operations and constructors. Employee and Department are minimal beans whose method bodies do
 * nothing; only their signatures and the AttributeHint annotation feed the builder.
 */
package oracle.adfinternal.model.adapter.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.adapter.bean.annotation.AttributeHint;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.binding.meta.StructureDefinition;

import org.junit.jupiter.api.Test;

class BeanStructureDefinitionBuilderTest {

    @Test
    void beanBecomesStructureWithAttributesAccessorsAndOperations() {
        // The recursive build follows the employees accessor into Employee, so the nested
        // structure is complete with its own name attribute.
        StructureDefinition def =
            BeanStructureDefinitionBuilder.buildRecursiveStructureDefinition(Department.class.getName());

        AttributeDef id = (AttributeDef) def.getAttributeDefinitions().find("id");
        AttributeDef name = (AttributeDef) def.getAttributeDefinitions().find("name");
        assertTrue(id.isReadOnly(), "no setter: read-only");
        assertFalse(name.isReadOnly(), "the setter makes it updatable");
        assertEquals("Department name", name.getProperty("LABEL"));
        assertEquals("false", name.getProperty("AUTOSUBMIT"));
        // Object's getClass does not become a "class" attribute.
        assertNull(def.getAttributeDefinitions().find("class"));

        AccessorDef employees = (AccessorDef) def.getAccessorDefinitions().find("employees");
        // getEmployees returns a List, so the accessor is a collection whose structure is
        // Employee's.
        assertTrue(employees.isCollection());
        assertEquals(Employee.class.getName(), employees.getStructure().getFullName());
        assertNotNull(employees.getStructure().getAttributeDefinitions().find("name"));
        // addEmployee is recorded as the accessor's add method.
        assertEquals("addEmployee", employees.getProperty("AddMethod"));
        assertEquals("removeEntity", employees.getProperty("RemoveMethod"), "no removeEmployee: the generic remover");
        // The paging property is stored as the string "false", not as a Boolean.
        assertEquals("false", employees.getProperty("_SupportsPaging"));

        MethodDef find = (MethodDef) def.getOperationDefinitions().find("findEmployee");
        // findEmployee's single String parameter gives one operation parameter.
        assertEquals(1, find.getOperationParameters().getSize());
        // The operation's Employee return type reuses the structure object already built for the
        // employees accessor, rather than building a second one.
        assertSame(employees.getStructure(),
                   ((AccessorDef) find.getOperationReturnType()).getStructure(), "one structure per class");
        assertNotNull(def.getOperationDefinitions().find("addEmployee"));
        // Department's single public no-argument constructor gives exactly one constructor
        // operation.
        assertEquals(1, def.getConstructorOperationDefinitions().getSize());
    }
}

/**
 * Has only a getter, so its name attribute is read-only.
 */
class Employee {
    public String getName() { return null; }
}

/**
 * id has only a getter, name has a getter and a setter, employees is a List, and the remaining
 * methods take parameters and become operations.
 */
class Department {
    public Department() { }
    public int getId() { return 0; }
    /**
     * The annotation's label and autoSubmit show up as the LABEL and AUTOSUBMIT properties, with
     * autoSubmit as the string "false".
     */
    @AttributeHint(label = "Department name", autoSubmit = false)
    public String getName() { return null; }
    public void setName(String name) { }
    public List<Employee> getEmployees() { return new ArrayList<Employee>(); }
    public void addEmployee(Employee e) { }
    /**
     * There is no removeEmployee, so this generic remover is the one recorded for employees.
     */
    public void removeEntity(Object entity) { }
    public Employee findEmployee(String name) { return null; }
}
