/*
 * Holds the parsed contents of one UML class or interface and answers queries about it. A builder
 * feeds in attributes, operations, generalizations, realizations and association end names through
 * the add methods, and the query methods then read these collections. Queries that walk the
 * inheritance chain take the shared id-to-object map, recurse through the parent that fatherId
 * returns, and cache their answer in a field. So every add call must finish before the first such
 * query, or the cached answer goes stale.
 */
import com.oocourse.uml2.interact.common.AttributeClassInformation;
import com.oocourse.uml2.interact.common.OperationQueryType;
import com.oocourse.uml2.interact.exceptions.user.AttributeDuplicatedException;
import com.oocourse.uml2.models.common.ElementType;
import com.oocourse.uml2.models.common.Visibility;
import com.oocourse.uml2.models.elements.UmlAttribute;
import com.oocourse.uml2.models.elements.UmlClass;
import com.oocourse.uml2.models.elements.UmlElement;
import com.oocourse.uml2.models.elements.UmlGeneralization;
import com.oocourse.uml2.models.elements.UmlInterface;
import com.oocourse.uml2.models.elements.UmlInterfaceRealization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUmlInside {
    private UmlClass umlClass;
    private UmlInterface umlInterface;
    private HashMap<String, UmlAttribute> attributes;
    private ArrayList<MyUmlOperation> operations;
    private ArrayList<UmlGeneralization> generalizations;
    private ArrayList<UmlInterfaceRealization> interfaceRealizations;
    /**
     * Set by the constructor from the element type; exactly one of umlClass and umlInterface is
     * non-null.
     */
    private boolean isClass;
    /**
     * Counts how many attributes carry each name so classAttributeVisibility can detect
     * duplicates, while attributes itself keeps only the last attribute per name.
     */
    private HashMap<String, Integer> attributeName2num;
    private HashMap<String, String> attributeName2id;
    /**
     * Counts each name across both attributes and opposite association end names, so a name used
     * once as an attribute and once as an end name reaches 2.
     */
    private HashMap<String, Integer> duplicateA2num;

    public MyUmlInside(UmlElement ele) {
        if (ele.getElementType() == ElementType.UML_CLASS) {
            umlClass = (UmlClass) ele;
            umlInterface = null;
            isClass = true;
        } else {
            umlInterface = (UmlInterface) ele;
            umlClass = null;
            isClass = false;
        }
        attributes = new HashMap<>();
        operations = new ArrayList<>();
        generalizations = new ArrayList<>();
        interfaceRealizations = new ArrayList<>();
        attributeName2num = new HashMap<>();
        attributeName2id = new HashMap<>();
        duplicateA2num = new HashMap<>();
    }

    public List<String> getDuplicateAttribute() {
        List<String> re = new ArrayList<>();
        if (!isClass) {
            return re;
        }
        // Only names counted more than once are reported; the list order follows the HashMap and
        // is not fixed.
        for (Map.Entry<String, Integer> entry : duplicateA2num.entrySet()) {
            if (entry.getValue() > 1) {
                re.add(entry.getKey());
            }
        }
        return re;
    }

    public void addOppositeEndName(String name) {
        // Unnamed ends are skipped, since a null name cannot clash with an attribute.
        if (name != null) {
            duplicateA2num.merge(name, 1, (oldVal, newVal) -> oldVal + newVal);
        }
    }

    public void addAttributes(UmlElement ele) {
        attributeName2num.merge(ele.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
        // A second attribute with the same name replaces the first here, so attributeCount counts
        // distinct names: attributes a, a, b give 2.
        attributes.put(ele.getName(), (UmlAttribute) ele);
        attributeName2id.put(ele.getName(), ele.getId());
        duplicateA2num.merge(ele.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
    }

    public void addOperations(MyUmlOperation ele) {
        operations.add(ele);
    }

    public void addGeneralizations(UmlElement ele) {
        generalizations.add((UmlGeneralization) ele);
    }

    public void addInterfaceRealizations(UmlElement ele) {
        interfaceRealizations.add((UmlInterfaceRealization) ele);
    }

    public int operationCount(OperationQueryType type) {
        int num = 0;
        for (MyUmlOperation op : operations) {
            // ALL counts every operation; any other type is decided per operation by satisfyType.
            if (type == OperationQueryType.ALL) {
                num ++;
            } else {
                if (op.satisfyType(type)) {
                    num ++;
                }
            }
        }
        return num;
    }

    public int attributeCount() {
        return attributes.size();
    }

    /**
     * -1 marks the total as not yet computed; the first call caches the sum.
     */
    private int allattribute = -1;

    public int allAttributeCount(HashMap<String, MyUmlInside> id2myUmlInside) {
        if (allattribute != -1) {
            return allattribute;
        }
        // Only the first generalization is followed. Example: a parent with 2 attributes and a
        // child with 3 give 2 + 3 = 5 for the child, and the parent's own total is cached along
        // the way.
        if (generalizations.size() != 0) {
            allattribute = id2myUmlInside.get(fatherId()).allAttributeCount(id2myUmlInside);
        } else {
            allattribute = 0;
        }
        allattribute += attributeCount();
        return allattribute;
    }

    public String fatherId() {
        // Returns the target id of the first generalization, or null when there is none.
        if (generalizations.size() != 0) {
            return generalizations.get(0).getTarget();
        }
        return null;
    }

    private String topFather = null;

    public String topParentClass(HashMap<String, MyUmlInside> id2myUmlInside) {
        if (topFather != null) {
            return topFather;
        }
        // Climbs parent by parent to the element with no generalization and caches that root's
        // name in every element on the path.
        if (generalizations.size() != 0) {
            topFather = id2myUmlInside.get(fatherId()).topParentClass(id2myUmlInside);
        } else {
            topFather = umlClass.getName();
        }
        return topFather;
    }

    public Map<Visibility, Integer> classOperationVisibility(String operationName) {
        // Maps each visibility to how many operations named operationName have it; an unknown name
        // gives an empty map.
        HashMap<Visibility, Integer> cop = new HashMap<>();
        for (MyUmlOperation op : operations) {
            if (op.name().equals(operationName)) {
                cop.merge(op.visibility(), 1, (oldVal, newVal) -> oldVal + newVal);
            }
        }
        return cop;
    }

    public Visibility classAttributeVisibility(String tname, String name)
            throws AttributeDuplicatedException {
        // Returns null when the name is not among this element's own attributes, and throws with
        // tname as the owner name when two or more attributes share it; only a unique match yields
        // a visibility.
        if (!attributeName2num.containsKey(name)) {
            return null;
        } else {
            if (attributeName2num.get(name) != 1) {
                throw new AttributeDuplicatedException(tname, name);
            }
        }
        return attributes.get(name).getVisibility();
    }

    private boolean interfacesListed = false;
    private List<String> interfaces = new ArrayList<>();

    // Collects the ids of all interfaces implemented directly, through super interfaces or through the parent class.
    public List<String> implementInterfaceList(HashMap<String, MyUmlInside> id2myUmlInside) {
        if (interfacesListed) {
            return interfaces;
        }
        // Interfaces already reached through the parent class; they are not expanded again and are
        // appended at the end.
        List<String> fatherInterfaces = new ArrayList<>();
        if (isClass) {
            if (generalizations.size() != 0) {
                fatherInterfaces.addAll(id2myUmlInside.get(fatherId()).implementInterfaceList(id2myUmlInside));
            }
            for (UmlInterfaceRealization in : interfaceRealizations) {
                interfaces.add(in.getTarget());
            }
        } else {
            // For an interface, its generalization targets are its super interfaces.
            for (UmlGeneralization ge : generalizations) {
                interfaces.add(ge.getTarget());
            }
        }
        // Expansions are gathered in a separate list. Adding to interfaces while iterating it would
        // throw ConcurrentModificationException.
        List<String> re = new ArrayList<>();
        // Each direct interface is expanded through its own cached list unless the parent already
        // supplied it. The result is the direct ids, then their expansions, then the parent's
        // list, and the same id may appear more than once.
        for (String id : interfaces) {
            if (!fatherInterfaces.contains(id)) {
                re.addAll(id2myUmlInside.get(id).implementInterfaceList(id2myUmlInside));
            }
        }
        interfaces.addAll(re);
        interfaces.addAll(fatherInterfaces);
        // Set only after filling, so later calls return the same list object without recomputing.
        interfacesListed = true;
        return interfaces;
    }

    public List<AttributeClassInformation> informationNotHidden() {
        List<AttributeClassInformation> result = new ArrayList<>();
        for (UmlAttribute att : attributes.values()) {
            // Collects every non-private attribute, paired with this class's name.
            if (att.getVisibility() != Visibility.PRIVATE) {
                result.add(new AttributeClassInformation(att.getName(), umlClass.getName()));
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints the name of whichever element was wrapped.
        if (umlClass != null) {
            return umlClass.getName();
        }
        return umlInterface.getName();
    }
}
