/*
 * Indexes a flat array of UML elements and answers class, interaction and state-machine queries
 * from those indexes. Construction makes two passes. The first registers containers (classes,
 * interfaces, association ends, parameters, state machines, regions, interactions), so the second
 * can attach children to them by parent id. Transitions are added last, after every state. Each
 * query that takes a name first checks that the name occurs exactly once, stores the resolved id
 * in the shared field cid and hands off to a per-element helper. Inherited results come from
 * walking parent ids via fatherId. The rule checks scan every registered class and interface and
 * report all offenders in a single exception.
 */
import com.oocourse.uml2.interact.common.AttributeClassInformation;
import com.oocourse.uml2.interact.common.AttributeQueryType;
import com.oocourse.uml2.interact.common.OperationQueryType;
import com.oocourse.uml2.interact.exceptions.user.AttributeDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.AttributeNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.ClassDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.ClassNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.InteractionDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.InteractionNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.LifelineDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.LifelineNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.StateDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.StateMachineDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.StateMachineNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.StateNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.UmlRule002Exception;
import com.oocourse.uml2.interact.exceptions.user.UmlRule008Exception;
import com.oocourse.uml2.interact.exceptions.user.UmlRule009Exception;
import com.oocourse.uml2.interact.format.UmlGeneralInteraction;
import com.oocourse.uml2.models.common.ElementType;
import com.oocourse.uml2.models.common.Visibility;
import com.oocourse.uml2.models.elements.UmlAssociationEnd;
import com.oocourse.uml2.models.elements.UmlClassOrInterface;
import com.oocourse.uml2.models.elements.UmlElement;
import com.oocourse.uml2.models.elements.UmlGeneralization;
import com.oocourse.uml2.models.elements.UmlInterfaceRealization;
import com.oocourse.uml2.models.elements.UmlOperation;
import com.oocourse.uml2.models.elements.UmlParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyUmlGeneralInteraction implements UmlGeneralInteraction {

    /**
     * Counts every UML_CLASS element, including ones that share a name, so two classes both named
     * A add 2.
     */
    private int classNum = 0;

    private HashMap<String, String> className2id = new HashMap<>();

    private HashMap<String, String> id2name = new HashMap<>();

    /**
     * Occurrences of each class name; a missing key means not found and a value other than 1 means
     * duplicated, as tested in classException.
     */
    private HashMap<String, Integer> className2num = new HashMap<>();

    /**
     * Holds only classes and interfaces; it turns ids back into names or element objects for query
     * results and rule reports.
     */
    private HashMap<String, UmlElement> id2ele = new HashMap<>();

    /**
     * One helper per class or interface. The whole map is passed into helper methods so they can
     * follow ids to other classes.
     */
    private HashMap<String, MyUmlInside> id2myUmlInside = new HashMap<>();

    /**
     * Parameters grouped by their parent id, filled in the first pass so operations built in the
     * second pass can receive them.
     */
    private HashMap<String, HashSet<UmlParameter>> pid2paras;

    /**
     * Per referenced id, the number of association ends pointing at it; an association with both
     * ends on class A adds 2 for A.
     */
    private HashMap<String, Integer> ass2num = new HashMap<>();

    /**
     * Per referenced id, the set of ids at the opposite end of its associations; the set collapses
     * repeated partners.
     */
    private HashMap<String, HashSet<String>> ass2end = new HashMap<>();

    /**
     * Association ends grouped by owning association id, in input order; deal_association reads
     * the first two.
     */
    private HashMap<String, ArrayList<UmlAssociationEnd>> id2ends = new HashMap<>();

    /**
     * Scratch id shared by every query method and overwritten on each call. The parent-chain loops
     * advance it, so afterwards it holds the last id visited, not the queried one.
     */
    private String cid;

    private HashMap<String, MyUmlStateMachine> id2statemachine;

    private HashMap<String, String> machineName2id = new HashMap<>();

    private HashMap<String, Integer> machineName2num = new HashMap<>();

    /**
     * Region id to owning state machine id; states and transitions have a region as parent, so
     * getMaId resolves the machine through this map.
     */
    private HashMap<String, String> re2maid = new HashMap<>();

    private HashMap<String, MyUmlInteraction> id2interaction = new HashMap<>();

    private HashMap<String, String> interactionName2id = new HashMap<>();

    private HashMap<String, Integer> interactionName2num = new HashMap<>();

    /**
     * Generalization graph as source id to target ids; it feeds both the self-loop check and
     * Tarjan in checkForUml008.
     */
    private HashMap<String, HashSet<String>> linkList = new HashMap<>();

    public MyUmlGeneralInteraction(UmlElement... elements) {
        pid2paras = new HashMap<>();
        id2statemachine = new HashMap<>();
        // The order matters: the second pass looks up helpers, end lists, parameter sets, regions
        // and interactions that only the first pass creates.
        inputHandler1(elements);
        inputHandler2(elements);
    }

    /**
     * Interfaces go into id2name, id2ele and id2myUmlInside but not into classNum, className2id or
     * className2num, so class-name queries never resolve to an interface.
     */
    public void inputHandler1(UmlElement... elements) {
        for (int i = 0; i < elements.length; i++) {
            UmlElement e = elements[i];
            switch (e.getElementType()) {
                case UML_CLASS:
                    classNum++;
                    // A repeated name keeps the last id. Lookups by name are only made after
                    // classException has confirmed the name occurs exactly once.
                    className2id.put(e.getName(), e.getId());
                    id2name.put(e.getId(), e.getName());
                    id2ele.put(e.getId(), e);
                    // merge starts a name at 1 and adds 1 per repeat; for example, two classes
                    // named A leave className2num A = 2.
                    className2num.merge(e.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
                    id2myUmlInside.put(e.getId(), new MyUmlInside(e));
                    break;
                case UML_INTERFACE:
                    id2name.put(e.getId(), e.getName());
                    id2ele.put(e.getId(), e);
                    id2myUmlInside.put(e.getId(), new MyUmlInside(e));
                    break;
                // Ends are only collected here; they are paired into associations in the second
                // pass, whatever order they appear in.
                case UML_ASSOCIATION_END:
                    if (!id2ends.containsKey(e.getParentId())) {
                        id2ends.put(e.getParentId(), new ArrayList<>());
                    }
                    id2ends.get(e.getParentId()).add((UmlAssociationEnd) e);
                    break;
                case UML_PARAMETER:
                    if (!pid2paras.containsKey(e.getParentId())) {
                        pid2paras.put(e.getParentId(), new HashSet<>());
                    }
                    pid2paras.get(e.getParentId()).add((UmlParameter) e);
                    break;
                case UML_STATE_MACHINE:
                    id2statemachine.put(e.getId(), new MyUmlStateMachine(e));
                    machineName2id.put(e.getName(), e.getId());
                    machineName2num.merge(e.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
                    break;
                case UML_REGION:
                    re2maid.put(e.getId(), e.getParentId());
                    break;
                case UML_INTERACTION:
                    id2interaction.put(e.getId(), new MyUmlInteraction(e));
                    interactionName2id.put(e.getName(), e.getId());
                    interactionName2num.merge(e.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every case assumes its parent or source was registered in the first pass. Attributes and
     * operations whose parent is not a class or interface are skipped.
     */
    public void inputHandler2(UmlElement... elements) {
        for (int i = 0; i < elements.length; i++) {
            UmlElement e = elements[i];
            switch (e.getElementType()) {
                case UML_ATTRIBUTE:
                    if (id2myUmlInside.containsKey(e.getParentId())) {
                        id2myUmlInside.get(e.getParentId()).addAttributes(e);
                    }
                    break;
                case UML_INTERFACE_REALIZATION:
                    // The realization is stored on the helper of its source id, which must be a
                    // registered class or interface.
                    id2myUmlInside.get(((UmlInterfaceRealization) e).getSource()).
                        addInterfaceRealizations(e);
                    break;
                case UML_GENERALIZATION:
                    // A generalization goes both to its source helper, which drives fatherId, and
                    // to linkList, which drives the cycle check.
                    id2myUmlInside.get(((UmlGeneralization) e).getSource()).addGeneralizations(e);
                    addLinkList((UmlGeneralization) e);
                    break;
                case UML_OPERATION:
                    if (id2myUmlInside.containsKey(e.getParentId())) {
                        MyUmlOperation op = new MyUmlOperation((UmlOperation) e);
                        // An operation with no parameter entry simply gets none added.
                        if (pid2paras.containsKey(e.getId())) {
                            for (UmlParameter up : pid2paras.get(e.getId())) {
                                op.addPara(up);
                            }
                        }
                        id2myUmlInside.get(e.getParentId()).addOperations(op);
                    }
                    break;
                case UML_ASSOCIATION:
                    deal_association(e);
                    break;
                case UML_STATE:
                    // A state's parent is a region, so getMaId maps it to the machine; this needs
                    // the region to have been recorded in the first pass.
                    id2statemachine.get(getMaId(e)).addStates(e);
                    break;
                case UML_FINAL_STATE:
                    id2statemachine.get(getMaId(e)).addFinalStates(e);
                    break;
                case UML_PSEUDOSTATE:
                    id2statemachine.get(getMaId(e)).addPseudostates(e);
                    break;
                case UML_MESSAGE:
                    id2interaction.get(e.getParentId()).addMessage(e);
                    break;
                case UML_LIFELINE:
                    id2interaction.get(e.getParentId()).addLifelines(e);
                    break;
                default:
                    break;
            }
        }
        // A third loop adds transitions only after every state, final state and pseudostate of
        // every machine has been added.
        for (int i = 0; i < elements.length; i++) {
            UmlElement e = elements[i];
            if (e.getElementType() == ElementType.UML_TRANSITION) {
                id2statemachine.get(getMaId(e)).addtransitions(e);
            }
        }
    }

    /**
     * Returns null when the element's parent is not a region seen in the first pass.
     */
    private String getMaId(UmlElement e) {
        return re2maid.get(e.getParentId());
    }

    /**
     * Targets sit in a set, so a repeated source-target generalization is stored once in the
     * graph.
     */
    private void addLinkList(UmlGeneralization e) {
        if (!linkList.containsKey(e.getSource())) {
            linkList.put(e.getSource(), new HashSet<>());
        }
        linkList.get(e.getSource()).add(e.getTarget());
    }

    /**
     * Needs at least two ends grouped under the association id and uses only the first two.
     * Example: ends referencing A and B give ass2num A=1, B=1 and ass2end A={B}, B={A}, and each
     * helper receives the opposite end's name. A self-association on A gives ass2num A=2 and
     * ass2end A={A}.
     */
    public void deal_association(UmlElement e) {
        ArrayList<UmlAssociationEnd> temp = id2ends.get(e.getId());
        String end1 = temp.get(0).getReference();
        ass2num.merge(end1, 1, (oldVal, newVal) -> oldVal + newVal);
        String end2 = temp.get(1).getReference();
        ass2num.merge(end2, 1, (oldVal, newVal) -> oldVal + newVal);
        if (!ass2end.containsKey(end1)) {
            ass2end.put(end1, new HashSet<>());
        }
        ass2end.get(end1).add(end2);
        // The referenced id must have a helper, so each end must reference a registered class or
        // interface.
        id2myUmlInside.get(end1).addOppositeEndName(temp.get(1).getName());
        if (!ass2end.containsKey(end2)) {
            ass2end.put(end2, new HashSet<>());
        }
        ass2end.get(end2).add(end1);
        id2myUmlInside.get(end2).addOppositeEndName(temp.get(0).getName());
    }

    /**
     * Shared guard for every class-name query: an absent name throws not-found, and a count other
     * than 1 throws duplicated, so later name-to-id lookups are unambiguous.
     */
    public void classException(String className) throws ClassNotFoundException,
        ClassDuplicatedException {
        if (!className2num.containsKey(className)) {
            throw new ClassNotFoundException(className);
        } else if (className2num.get(className) != 1) {
            throw new ClassDuplicatedException(className);
        }
    }

    @Override
    public int getClassCount() {
        return classNum;
    }

    @Override
    public int getClassOperationCount(String className, OperationQueryType queryType)
        throws ClassNotFoundException,
        ClassDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        return id2myUmlInside.get(cid).operationCount(queryType);
    }

    @Override
    public int getClassAttributeCount(String className, AttributeQueryType queryType)
        throws ClassNotFoundException, ClassDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        // SELF_ONLY counts only the class's own attributes; any other type lets the helper count
        // further using the full helper map.
        if (queryType == AttributeQueryType.SELF_ONLY) {
            return id2myUmlInside.get(cid).attributeCount();
        }
        return id2myUmlInside.get(cid).allAttributeCount(id2myUmlInside);
    }

    @Override
    public int getClassAssociationCount(String className) throws ClassNotFoundException,
        ClassDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        // Sums association ends over the class and each ancestor. Example: C extends B extends A
        // with 1, 0 and 2 ends gives 3. Ends are counted as they occur, not deduplicated.
        int count = 0;
        if (ass2num.containsKey(cid)) {
            count += ass2num.get(cid);
        }
        while (id2myUmlInside.get(cid).fatherId() != null) {
            cid = id2myUmlInside.get(cid).fatherId();
            // The walk stops at the first parent id that has no helper, as well as when fatherId
            // returns null.
            if (!id2myUmlInside.containsKey(cid)) {
                break;
            }
            if (ass2num.containsKey(cid)) {
                count += ass2num.get(cid);
            }
        }
        return count;
    }

    @Override
    public List<String> getClassAssociatedClassList(String className)
        throws ClassNotFoundException, ClassDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        // The union across the parent chain drops partners reached more than once.
        HashSet<String> set = new HashSet<>();
        if (ass2end.containsKey(cid)) {
            set.addAll(ass2end.get(cid));
        }
        while (id2myUmlInside.get(cid).fatherId() != null) {
            cid = id2myUmlInside.get(cid).fatherId();
            if (!id2myUmlInside.containsKey(cid)) {
                break;
            }
            if (ass2end.containsKey(cid)) {
                set.addAll(ass2end.get(cid));
            }
        }
        List<String> list = new ArrayList<>();
        // Ids become names, and a name is kept only if some class has it, which drops partners
        // that are interfaces with no same-named class. The order follows HashSet iteration and is
        // not defined.
        for (String str : set) {
            String ss = id2ele.get(str).getName();
            if (className2num.containsKey(ss)) {
                list.add(ss);
            }
        }
        return list;
    }

    @Override
    public Map<Visibility, Integer> getClassOperationVisibility(String className,
                                                                String operationName)
        throws ClassNotFoundException, ClassDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        return id2myUmlInside.get(cid).classOperationVisibility(operationName);
    }

    @Override
    public Visibility getClassAttributeVisibility(String className, String attributeName)
        throws ClassNotFoundException, ClassDuplicatedException,
        AttributeNotFoundException, AttributeDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        // count tracks how many classes in the chain define the attribute. A second hit throws
        // duplicated straight away, and zero hits after the walk throws not-found. Example: x
        // defined in C and in its grandparent A reaches count 2 at A and throws.
        int count = 0;
        Visibility result = null;
        // Every ancestor's helper is passed the queried class's name, not the ancestor's own name.
        if (id2myUmlInside.get(cid).classAttributeVisibility(className, attributeName) != null) {
            count++;
            result = id2myUmlInside.get(cid).classAttributeVisibility(className, attributeName);
        }
        while (id2myUmlInside.get(cid).fatherId() != null) {
            cid = id2myUmlInside.get(cid).fatherId();
            if (!id2myUmlInside.containsKey(cid)) {
                break;
            }
            if (id2myUmlInside.get(cid).classAttributeVisibility(className, attributeName) != null) {
                if (++count == 2) {
                    throw new AttributeDuplicatedException(className, attributeName);
                }
                result = id2myUmlInside.get(cid).classAttributeVisibility(className, attributeName);
            }
        }
        if (count == 0) {
            throw new AttributeNotFoundException(className, attributeName);
        }
        return result;
    }

    @Override
    public String getTopParentClass(String className) throws ClassNotFoundException,
        ClassDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        // The helper walks the hierarchy itself using the full helper map.
        return id2myUmlInside.get(cid).topParentClass(id2myUmlInside);
    }

    @Override
    public List<String> getImplementInterfaceList(String className)
        throws ClassNotFoundException, ClassDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        // The helper's list may name an interface more than once; the set drops repeats before ids
        // become names, and the output order follows HashSet iteration.
        List<String> result = id2myUmlInside.get(cid).implementInterfaceList(id2myUmlInside);
        Set<String> res = new HashSet<>(result);
        ArrayList<String> fin = new ArrayList<>();
        for (String str : res) {
            fin.add(id2ele.get(str).getName());
        }
        return fin;
    }

    @Override
    public List<AttributeClassInformation> getInformationNotHidden(String className)
        throws ClassNotFoundException, ClassDuplicatedException {
        classException(className);
        cid = className2id.get(className);
        // Starts from the class's own non-private attributes and appends each ancestor's in turn,
        // stopping at the first unregistered parent id.
        List<AttributeClassInformation> result = id2myUmlInside.get(cid).informationNotHidden();
        while (id2myUmlInside.get(cid).fatherId() != null) {
            cid = id2myUmlInside.get(cid).fatherId();
            if (!id2myUmlInside.containsKey(cid)) {
                break;
            }
            result.addAll(id2myUmlInside.get(cid).informationNotHidden());
        }
        return result;
    }

    /**
     * Same absent/duplicated check as classException, applied to interaction names.
     */
    public void interactionException(String interactionName) throws InteractionNotFoundException,
        InteractionDuplicatedException {
        if (!interactionName2num.containsKey(interactionName)) {
            throw new InteractionNotFoundException(interactionName);
        } else if (interactionName2num.get(interactionName) != 1) {
            throw new InteractionDuplicatedException(interactionName);
        }
    }

    @Override
    public int getParticipantCount(String interactionName) throws InteractionNotFoundException,
        InteractionDuplicatedException {
        interactionException(interactionName);
        cid = interactionName2id.get(interactionName);
        // Only runs once interactionException has confirmed the name is unique.
        return id2interaction.get(cid).participantCount();
    }

    @Override
    public int getMessageCount(String interactionName) throws InteractionNotFoundException,
        InteractionDuplicatedException {
        interactionException(interactionName);
        cid = interactionName2id.get(interactionName);
        return id2interaction.get(cid).messageCount();
    }

    @Override
    public int getIncomingMessageCount(String interactionName,
                                       String lifelineName) throws InteractionNotFoundException,
        InteractionDuplicatedException, LifelineNotFoundException, LifelineDuplicatedException {
        interactionException(interactionName);
        cid = interactionName2id.get(interactionName);
        // The lifeline exceptions can only come from incomingMessageCount; interactionException
        // throws only the interaction exceptions.
        return id2interaction.get(cid).incomingMessageCount(lifelineName);
    }

    @Override
    public void checkForUml002() throws UmlRule002Exception {
        // Interfaces are scanned too, since the helper map holds both kinds. The set keeps each
        // attribute-class pair once even if it is reported twice.
        Set<AttributeClassInformation> pairs = new HashSet<>();
        for (Map.Entry<String, MyUmlInside> entry : id2myUmlInside.entrySet()) {
            String className = id2ele.get(entry.getKey()).getName();
            for (String name : entry.getValue().getDuplicateAttribute()) {
                pairs.add(new AttributeClassInformation(name, className));
            }
        }
        if (pairs.size() != 0) {
            throw new UmlRule002Exception(pairs);
        }
    }

    @Override
    public void checkForUml008() throws UmlRule008Exception {
        // Edges from a node straight back to itself are collected by the direct check below. The
        // ids returned by getCycleNodes are added too, and both go into one report.
        Tarjan tarjan = new Tarjan(linkList);
        HashSet<UmlClassOrInterface> re = new HashSet<>();
        for (String id : linkList.keySet()) {
            // A node that generalizes itself is caught here.
            if (linkList.get(id).contains(id)) {
                re.add((UmlClassOrInterface) id2ele.get(id));
            }
        }
        // Both sources go into one set of element objects taken from id2ele, so a node found by
        // both checks is reported once.
        for (String id : tarjan.getCycleNodes()) {
            re.add((UmlClassOrInterface) id2ele.get(id));
        }
        if (re.size() != 0) {
            throw new UmlRule008Exception(re);
        }
    }

    @Override
    public void checkForUml009() throws UmlRule009Exception {
        Set<UmlClassOrInterface> re = new HashSet<>();
        for (Map.Entry<String, MyUmlInside> entry : id2myUmlInside.entrySet()) {
            // A class or interface is reported when its interface list has repeats. Example: [I,
            // J, I] has size 3 but its set has size 2, so it is reported.
            List<String> result = entry.getValue().implementInterfaceList(id2myUmlInside);
            Set<String> res = new HashSet<>(result);
            if (result.size() != res.size()) {
                re.add((UmlClassOrInterface) id2ele.get(entry.getKey()));
            }
        }
        if (re.size() != 0) {
            throw new UmlRule009Exception(re);
        }
    }

    /**
     * Same absent/duplicated check as classException, applied to state machine names.
     */
    public void machineException(String stateMachineName) throws StateMachineNotFoundException,
        StateMachineDuplicatedException {
        if (!machineName2num.containsKey(stateMachineName)) {
            throw new StateMachineNotFoundException(stateMachineName);
        } else if (machineName2num.get(stateMachineName) != 1) {
            throw new StateMachineDuplicatedException(stateMachineName);
        }
    }

    @Override
    public int getStateCount(String stateMachineName) throws StateMachineNotFoundException,
        StateMachineDuplicatedException {
        machineException(stateMachineName);
        cid = machineName2id.get(stateMachineName);
        // Only runs once machineException has confirmed the name is unique.
        return id2statemachine.get(cid).stateCount();
    }

    @Override
    public int getTransitionCount(String stateMachineName) throws StateMachineNotFoundException,
        StateMachineDuplicatedException {
        machineException(stateMachineName);
        cid = machineName2id.get(stateMachineName);
        return id2statemachine.get(cid).transitionCount();
    }

    @Override
    public int getSubsequentStateCount(String stateMachineName,
                                       String stateName) throws StateMachineNotFoundException,
        StateMachineDuplicatedException, StateNotFoundException, StateDuplicatedException {
        machineException(stateMachineName);
        cid = machineName2id.get(stateMachineName);
        // The state exceptions can only come from subsequentStateCount, since machineException
        // throws only the machine exceptions.
        return id2statemachine.get(cid).subsequentStateCount(stateName);
    }
}
