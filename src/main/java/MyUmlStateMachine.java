/*
 * Holds one state machine's states and transitions and counts the states reachable from a named
 * state. All pseudostates are folded into one initial node and all final states into one end node,
 * so any transition touching one of them points to that node. Pseudostates and final states must
 * therefore be added before transitions; otherwise a transition's endpoint is kept under its own
 * id. subsequentStateCount checks that the state name is unique and then runs a breadth-first
 * search over the transition graph.
 */
import com.oocourse.uml2.interact.exceptions.user.StateDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.StateNotFoundException;
import com.oocourse.uml2.models.elements.UmlElement;
import com.oocourse.uml2.models.elements.UmlFinalState;
import com.oocourse.uml2.models.elements.UmlPseudostate;
import com.oocourse.uml2.models.elements.UmlRegion;
import com.oocourse.uml2.models.elements.UmlStateMachine;
import com.oocourse.uml2.models.elements.UmlTransition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingDeque;

public class MyUmlStateMachine {
    private UmlStateMachine stateMachine;
    /**
     * Holds the normal states plus at most one pseudostate and one final state, so stateCount
     * counts each folded group once.
     */
    private HashMap<String, UmlElement> id2states;
    /**
     * For a name held by several states only the last id is kept; name2num records how many states
     * held it.
     */
    private HashMap<String, String> name2id;
    private HashMap<String, Integer> name2num;
    private HashMap<String, UmlFinalState> id2finalstates;
    private HashMap<String, UmlPseudostate> id2pseudostates;
    private UmlRegion region;
    /**
     * Adjacency sets from source id to target ids. Repeated transitions between the same pair
     * collapse to one edge here, while transitioncount still counts each one.
     */
    private HashMap<String, HashSet<String>> transitions;
    private int transitioncount = 0;
    private String name;

    public MyUmlStateMachine(UmlElement stateMachine) {
        this.stateMachine = (UmlStateMachine) stateMachine;
        id2states = new HashMap<>();
        name2id = new HashMap<>();
        name2num = new HashMap<>();
        id2finalstates = new HashMap<>();
        id2pseudostates = new HashMap<>();
        region = null;
        transitions = new HashMap<>();
        name = stateMachine.getName();
    }

    public void addStates(UmlElement e) {
        id2states.put(e.getId(), e);
        name2num.merge(e.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
        name2id.put(e.getName(), e.getId());
    }

    private String initstate = null;
    private String endstate = null;

    // All final states are merged into the first one seen.
    public void addFinalStates(UmlElement e) {
        id2finalstates.put(e.getId(), (UmlFinalState) e);
        if (endstate == null) {
            id2states.put(e.getId(), e);
            endstate = e.getId();
        }
        // Named final states all resolve to the merged end node, and each one adds to that name's
        // count.
        if (e.getName() != null) {
            name2id.put(e.getName(), endstate);
            name2num.merge(e.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
        }
    }

    // All pseudostates are merged into the first one seen.
    public void addPseudostates(UmlElement e) {
        id2pseudostates.put(e.getId(), (UmlPseudostate) e);
        if (initstate == null) {
            id2states.put(e.getId(), e);
            initstate = e.getId();
        }
        if (e.getName() != null) {
            name2id.put(e.getName(), initstate);
            name2num.merge(e.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
        }
    }

    public void addRegions(UmlElement e) {
        region = (UmlRegion) e;
    }

    public void addtransitions(UmlElement e) {
        UmlTransition t = (UmlTransition) e;
        String source;
        // Swaps a pseudostate or final-state endpoint for its merged representative; for example,
        // a transition leaving a second pseudostate starts at initstate.
        if (id2pseudostates.containsKey(t.getSource())) {
            source = initstate;
        } else if (id2finalstates.containsKey(t.getSource())) {
            source = endstate;
        } else {
            source = t.getSource();
        }
        String target;
        if (id2pseudostates.containsKey(t.getTarget())) {
            target = initstate;
        } else if (id2finalstates.containsKey(t.getTarget())) {
            target = endstate;
        } else {
            target = t.getTarget();
        }
        if (!transitions.containsKey(source)) {
            transitions.put(source, new HashSet<>());
        }
        transitions.get(source).add(target);
        transitioncount++;
    }

    public int stateCount() {
        return id2states.size();
    }

    public int transitionCount() {
        return transitioncount;
    }

    public int subsequentStateCount(String stateName)
            throws StateNotFoundException, StateDuplicatedException {
        if (!name2num.containsKey(stateName)) {
            throw new StateNotFoundException(name, stateName);
        } else {
            if (name2num.get(stateName) != 1) {
                throw new StateDuplicatedException(name, stateName);
            }
        }
        HashSet<String> idset = new HashSet<>();
        String stateid = name2id.get(stateName);
        // A state with no outgoing transitions has no successors.
        if (!transitions.containsKey(stateid)) {
            return 0;
        }
        idset.addAll(transitions.get(stateid));
        HashSet<String> re = new HashSet<>();
        LinkedBlockingDeque<String> idque = new LinkedBlockingDeque<>(idset);
        // Breadth-first search over all states reachable from the given one.
        while (!idque.isEmpty()) {
            String cid = idque.poll();
            // The start state itself is counted only if a cycle leads back to it. A state may be
            // queued more than once before it is polled, but the set counts it only once.
            re.add(cid);
            if (transitions.containsKey(cid)) {
                for (String id : transitions.get(cid)) {
                    if (!re.contains(id)) {
                        idque.offer(id);
                    }
                }
            }
        }
        return re.size();
    }
}
