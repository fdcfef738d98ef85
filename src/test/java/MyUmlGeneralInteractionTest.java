/*
 * Checks the answers of MyUmlGeneralInteraction against three small models written as JSON element
 * lines: a class hierarchy, an interaction and a state machine. The helpers el and edge build each
 * line with Gson, and load passes the joined lines through UmlHost.readModel before constructing
 * the interaction, so every model is parsed the same way as input read by Main. Each test loads a
 * fresh model from the shared arrays, so no state carries over between tests. The last test runs
 * Main itself on replaced standard streams and restores them afterwards.
 */
import com.google.gson.JsonObject;
import com.oocourse.uml2.host.UmlHost;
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
import com.oocourse.uml2.models.common.ElementType;
import com.oocourse.uml2.models.common.Visibility;
import com.oocourse.uml2.models.elements.UmlElement;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Each model is read from JSON element lines by the host's loader, as the program reads it.
 */
class MyUmlGeneralInteractionTest {

    /**
     * One element line: type without the UML prefix, id, parent, name, then key/value pairs.
     */
    private static String el(String type, String id, String parent, String name, String... more) {
        // A null name or value is stored as JSON null, and readModel maps that back to a null
        // field; the first test relies on this for a nameless class.
        JsonObject json = new JsonObject();
        // The prefix makes the type match a case in UmlHost.element; any type without a case there
        // throws IllegalArgumentException, as the Widget line in the first test shows.
        json.addProperty("_type", "UML" + type);
        json.addProperty("_id", id);
        json.addProperty("_parent", parent);
        json.addProperty("name", name);
        // The extras are read in pairs, key then value; an odd count would throw
        // ArrayIndexOutOfBoundsException at more[i + 1].
        for (int i = 0; i < more.length; i += 2) {
            json.addProperty(more[i], more[i + 1]);
        }
        return json.toString();
    }

    /**
     * Relationship elements such as generalizations, realizations, messages and transitions get a
     * null name and carry only source and target ids.
     */
    private static String edge(String type, String id, String parent, String source, String target) {
        return el(type, id, parent, null, "source", source, "target", target);
    }

    /**
     * No END_OF_MODEL line is needed, because readModel also stops at the end of input.
     */
    private static MyUmlGeneralInteraction load(String... lines) throws IOException {
        return new MyUmlGeneralInteraction(
            UmlHost.readModel(new BufferedReader(new StringReader(String.join("\n", lines)))));
    }

    /**
     * Copies before sorting, so a list the caller cannot modify still works; sort(null) uses
     * natural String order, for lists compared without regard to order.
     */
    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        copy.sort(null);
        return copy;
    }

    /**
     * Machine <- Vehicle <- Car; Vehicle realizes Movable, Car realizes Named, Named extends
     * Thing. Car has a self-association and one with Movable, Vehicle one with Road.
     */
    private static final String[] CLASSES = {
        el("Class", "m", "p", "Machine"),
        el("Class", "v", "p", "Vehicle"),
        el("Class", "c", "p", "Car"),
        el("Class", "r", "p", "Road"),
        el("Interface", "i1", "p", "Movable"),
        el("Interface", "i2", "p", "Named"),
        el("Interface", "i3", "p", "Thing"),
        edge("Generalization", "g1", "c", "c", "v"),
        edge("Generalization", "g2", "v", "v", "m"),
        edge("Generalization", "g3", "i2", "i2", "i3"),
        edge("InterfaceRealization", "r1", "v", "v", "i1"),
        edge("InterfaceRealization", "r2", "c", "c", "i2"),
        el("Attribute", "a1", "m", "power", "visibility", "public"),
        el("Attribute", "a2", "m", "serial", "visibility", "private"),
        el("Attribute", "a3", "v", "wheels", "visibility", "public"),
        el("Attribute", "a4", "c", "seats", "visibility", "public"),
        el("Attribute", "a5", "c", "color", "visibility", "protected"),
        el("Attribute", "a6", "c", "vin", "visibility", "private"),
        el("Operation", "o1", "c", "stop", "visibility", "public"),
        el("Operation", "o2", "c", "drive", "visibility", "public"),
        el("Parameter", "p2", "o2", "km", "direction", "in"),
        el("Operation", "o3", "c", "drive", "visibility", "private"),
        el("Parameter", "p3", "o3", "log", "direction", "out"),
        el("Operation", "o4", "c", "load", "visibility", "public"),
        el("Parameter", "p4", "o4", "kg", "direction", "in"),
        el("Parameter", "p5", "o4", null, "direction", "return"),
        el("Operation", "o5", "c", "refuel", "visibility", "protected"),
        el("Parameter", "p6", "o5", "tank", "direction", "inout"),
        el("Parameter", "p7", "o5", null, "direction", "return"),
        el("Association", "as1", "c", null),
        el("AssociationEnd", "e1", "as1", "next", "reference", "c"),
        el("AssociationEnd", "e2", "as1", "prev", "reference", "c"),
        el("Association", "as2", "v", null),
        el("AssociationEnd", "e3", "as2", "vehicle", "reference", "v"),
        el("AssociationEnd", "e4", "as2", "road", "reference", "r"),
        el("Association", "as3", "c", null),
        el("AssociationEnd", "e5", "as3", "car", "reference", "c"),
        el("AssociationEnd", "e6", "as3", "movable", "reference", "i1"),
    };

    /**
     * Shop: four lifelines (clerk twice) and an endpoint; seller receives three messages.
     */
    private static final String[] SHOP = {
        el("Interaction", "in", "c", "Shop"),
        el("Interaction", "t1", "c", "Twice"),
        el("Interaction", "t2", "c", "Twice"),
        el("Lifeline", "l1", "in", "buyer"),
        el("Lifeline", "l2", "in", "seller"),
        el("Lifeline", "l3", "in", "clerk"),
        el("Lifeline", "l4", "in", "clerk"),
        el("Endpoint", "ep", "in", null),
        edge("Message", "m1", "in", "l1", "l2"),
        edge("Message", "m2", "in", "l1", "l2"),
        edge("Message", "m3", "in", "l2", "l1"),
        edge("Message", "m4", "in", "ep", "l2"),
    };

    /**
     * Door: two pseudostates, six states (Twin twice), two final states; Closed and Open form a
     * cycle, Locked leads to both final states, Broken has no transition. The first transition
     * comes before its states.
     */
    private static final String[] DOOR = {
        el("StateMachine", "sm", "c", "Door"),
        el("StateMachine", "t1", "c", "Twice"),
        el("StateMachine", "t2", "c", "Twice"),
        el("Region", "rg", "sm", null),
        edge("Transition", "x1", "rg", "ps1", "s1"),
        el("Pseudostate", "ps1", "rg", null),
        el("Pseudostate", "ps2", "rg", null),
        el("State", "s1", "rg", "Closed"),
        el("State", "s2", "rg", "Open"),
        el("State", "s3", "rg", "Locked"),
        el("State", "s4", "rg", "Broken"),
        el("State", "s5", "rg", "Twin"),
        el("State", "s6", "rg", "Twin"),
        el("FinalState", "f1", "rg", null),
        el("FinalState", "f2", "rg", null),
        edge("Transition", "x2", "rg", "s1", "s2"),
        edge("Transition", "x3", "rg", "s2", "s1"),
        edge("Transition", "x4", "rg", "s1", "s3"),
        edge("Transition", "x5", "rg", "s3", "f1"),
        edge("Transition", "x6", "rg", "s3", "f2"),
    };

    /**
     * The same reader is checked after readModel returns: the line after END_OF_MODEL is still
     * unread, which is how run reads queries from the reader that held the model.
     */
    @Test
    void loadingStopsAtEndOfModelAndGivesEachLineItsType() throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(String.join("\n",
            el("Class", "c", "p", null), el("State", "s", "rg", "On"), "END_OF_MODEL", "getClassCount")));
        UmlElement[] elements = UmlHost.readModel(reader);
        assertEquals(2, elements.length);
        assertEquals(ElementType.UML_CLASS, elements[0].getElementType());
        assertNull(elements[0].getName());
        assertEquals(ElementType.UML_STATE, elements[1].getElementType());
        assertEquals("getClassCount", reader.readLine());
        assertThrows(IllegalArgumentException.class, () -> load(el("Widget", "w", "p", "W")));
    }

    /**
     * Both classes named A count, and the interface does not, so 2 + 1 = 3.
     */
    @Test
    void classCountCountsEveryClassButNoInterface() throws IOException {
        assertEquals(3, load(el("Class", "a1", "p", "A"), el("Class", "a2", "p", "A"),
            el("Class", "b", "p", "B"), el("Interface", "i", "p", "I")).getClassCount());
    }

    /**
     * Car has stop(), drive(in km), drive(out log), load(in kg, return) and refuel(inout tank,
     * return): 2 have a return parameter, and 4 have a non-return parameter of any direction, out
     * and inout included, leaving only stop for NON_PARAM.
     */
    @Test
    void operationCountPerQueryType() throws Exception {
        MyUmlGeneralInteraction model = load(CLASSES);
        assertEquals(5, model.getClassOperationCount("Car", OperationQueryType.ALL));
        assertEquals(2, model.getClassOperationCount("Car", OperationQueryType.RETURN));
        assertEquals(3, model.getClassOperationCount("Car", OperationQueryType.NON_RETURN));
        assertEquals(4, model.getClassOperationCount("Car", OperationQueryType.PARAM));
        assertEquals(1, model.getClassOperationCount("Car", OperationQueryType.NON_PARAM));
    }

    /**
     * Car's own seats, color and vin make 3; ALL adds Vehicle's wheels and Machine's power and
     * serial, private ones included, for 6.
     */
    @Test
    void attributeCountSelfOnlyAndDownTheChain() throws Exception {
        MyUmlGeneralInteraction model = load(CLASSES);
        assertEquals(3, model.getClassAttributeCount("Car", AttributeQueryType.SELF_ONLY));
        assertEquals(6, model.getClassAttributeCount("Car", AttributeQueryType.ALL));
    }

    /**
     * The Car–Car association counts once per end (2), Car–Movable adds 1 and Vehicle–Road is
     * inherited (1), for 4.
     */
    @Test
    void associationCountAddsAncestorsAndSelfAssociationTwice() throws Exception {
        assertEquals(4, load(CLASSES).getClassAssociationCount("Car"));
    }

    /**
     * Car is reached through its self-association and Road through Vehicle, each appearing once
     * even though the self-association has two ends; Movable is left out as an interface.
     */
    @Test
    void associatedClassListLeavesOutInterfaces() throws Exception {
        assertEquals(List.of("Car", "Road"), sorted(load(CLASSES).getClassAssociatedClassList("Car")));
    }

    /**
     * Of Car's two drive operations one is public and one private; Map.equals needs the exact key
     * set, so visibilities with no operation must be absent, not mapped to 0.
     */
    @Test
    void operationVisibilityCountsSameNamedOperations() throws Exception {
        assertEquals(Map.of(Visibility.PUBLIC, 1, Visibility.PRIVATE, 1),
            load(CLASSES).getClassOperationVisibility("Car", "drive"));
    }

    /**
     * serial sits on Machine, two levels above Car, and its private visibility is still reported.
     */
    @Test
    void attributeVisibilityIsFoundOnAnAncestor() throws Exception {
        assertEquals(Visibility.PRIVATE, load(CLASSES).getClassAttributeVisibility("Car", "serial"));
    }

    /**
     * The chain Car, Vehicle, Machine ends at Machine, which has no generalization of its own.
     */
    @Test
    void topParentClassIsTheRootOfTheChain() throws Exception {
        assertEquals("Machine", load(CLASSES).getTopParentClass("Car"));
    }

    /**
     * Movable comes from Vehicle's realization, Named from Car's own, and Thing because Named
     * generalizes it.
     */
    @Test
    void implementedInterfacesComeThroughParentAndSuperInterface() throws Exception {
        assertEquals(List.of("Movable", "Named", "Thing"),
            sorted(load(CLASSES).getImplementInterfaceList("Car")));
    }

    /**
     * Private vin and serial are dropped; Car's own seats and color come first in any order, then
     * the ancestors nearest first: wheels from Vehicle, then power from Machine.
     */
    @Test
    void informationNotHiddenLeavesOutPrivateAndPutsAncestorsAfter() throws Exception {
        List<AttributeClassInformation> result = load(CLASSES).getInformationNotHidden("Car");
        assertEquals(4, result.size());
        assertEquals(Set.of(new AttributeClassInformation("seats", "Car"),
            new AttributeClassInformation("color", "Car")), new HashSet<>(result.subList(0, 2)));
        assertEquals(List.of(new AttributeClassInformation("wheels", "Vehicle"),
            new AttributeClassInformation("power", "Machine")), result.subList(2, 4));
    }

    /**
     * Both lifelines named clerk count; the endpoint is not a participant.
     */
    @Test
    void participantCount() throws Exception {
        assertEquals(4, load(SHOP).getParticipantCount("Shop"));
    }

    /**
     * All four messages count, including the one sent from the endpoint.
     */
    @Test
    void messageCount() throws Exception {
        assertEquals(4, load(SHOP).getMessageCount("Shop"));
    }

    /**
     * seller receives m1 and m2 from buyer and m4 from the endpoint, which makes 3; m3 goes the
     * other way.
     */
    @Test
    void incomingMessageCountByLifeline() throws Exception {
        assertEquals(3, load(SHOP).getIncomingMessageCount("Shop", "seller"));
    }

    /**
     * Six named states, Twin twice, plus one for both pseudostates and one for both final states
     * give 8. The second half indexes DOOR by position to get the machine, its region and Closed,
     * so reordering DOOR changes what is built; with one plain state and no pseudo or final states
     * the count is 1.
     */
    @Test
    void stateCountTakesPseudostatesAsOneAndFinalStatesAsOne() throws Exception {
        assertEquals(8, load(DOOR).getStateCount("Door"));
        UmlElement[] elements = UmlHost.readModel(new BufferedReader(new StringReader(
            String.join("\n", DOOR[0], DOOR[3], DOOR[7]))));
        MyUmlStateMachine machine = new MyUmlStateMachine(elements[0]);
        machine.addRegions(elements[1]);
        machine.addStates(elements[2]);
        assertEquals(1, machine.stateCount());
    }

    @Test
    void transitionCountCountsEveryTransition() throws Exception {
        // x1 counts even though it is listed before the states it joins.
        assertEquals(6, load(DOOR).getTransitionCount("Door"));
    }

    /**
     * From Open the states reached are Closed, Open again through the cycle, Locked and the two
     * final states counted as one, giving 4; Locked reaches only the final states, again as one,
     * and Broken has no outgoing transition, so it reaches nothing.
     */
    @Test
    void subsequentStateCountOnCycleAndDeadEnd() throws Exception {
        MyUmlGeneralInteraction model = load(DOOR);
        assertEquals(4, model.getSubsequentStateCount("Door", "Open"));
        assertEquals(1, model.getSubsequentStateCount("Door", "Locked"));
        assertEquals(0, model.getSubsequentStateCount("Door", "Broken"));
    }

    /**
     * CLASSES must pass without throwing. In the second model A's attribute b has the same name as
     * the association end b on the side opposite A, and the message names the class and the
     * attribute.
     */
    @Test
    void rule002FailsOnAttributeNamedLikeOppositeEnd() throws Exception {
        load(CLASSES).checkForUml002();
        MyUmlGeneralInteraction model = load(el("Class", "a", "p", "A"), el("Class", "b", "p", "B"),
            el("Attribute", "x", "a", "b", "visibility", "public"),
            el("Association", "as", "a", null),
            el("AssociationEnd", "e1", "as", "a", "reference", "a"),
            el("AssociationEnd", "e2", "as", "b", "reference", "b"));
        assertEquals("rule 002 failed: A.b",
            assertThrows(UmlRule002Exception.class, model::checkForUml002).getMessage());
    }

    /**
     * A and B generalize each other and S generalizes itself, so all three appear in the message
     * in that order; T only leads into the cycle and is left out.
     */
    @Test
    void rule008FailsOnCycleAndSelfGeneralization() throws Exception {
        load(CLASSES).checkForUml008();
        MyUmlGeneralInteraction model = load(el("Class", "a", "p", "A"), el("Class", "b", "p", "B"),
            el("Class", "s", "p", "S"), el("Class", "t", "p", "T"),
            edge("Generalization", "g1", "a", "a", "b"), edge("Generalization", "g2", "b", "b", "a"),
            edge("Generalization", "g3", "s", "s", "s"), edge("Generalization", "g4", "t", "t", "a"));
        assertEquals("rule 008 failed: A, B, S",
            assertThrows(UmlRule008Exception.class, model::checkForUml008).getMessage());
    }

    @Test
    void rule009FailsOnInterfaceReachedTwice() throws Exception {
        load(CLASSES).checkForUml009();
        MyUmlGeneralInteraction model = load(el("Interface", "i", "p", "I"),
            el("Interface", "j", "p", "J"), el("Interface", "k", "p", "K"),
            el("Interface", "l", "p", "L"),
            edge("Generalization", "g1", "i", "i", "j"), edge("Generalization", "g2", "i", "i", "k"),
            edge("Generalization", "g3", "j", "j", "l"), edge("Generalization", "g4", "k", "k", "l"));
        assertEquals("rule 009 failed: I",
            assertThrows(UmlRule009Exception.class, model::checkForUml009).getMessage());
    }

    @Test
    void classNameNotFoundOrDuplicated() throws Exception {
        MyUmlGeneralInteraction model = load(el("Class", "a1", "p", "A"), el("Class", "a2", "p", "A"),
            el("Interface", "i", "p", "I"));
        assertThrows(ClassDuplicatedException.class, () -> model.getTopParentClass("A"));
        assertThrows(ClassNotFoundException.class, () -> model.getTopParentClass("I"));
        assertThrows(ClassNotFoundException.class, () -> model.getTopParentClass("Z"));
    }

    /**
     * twice is declared twice in A itself, while shared appears once in B and once in its parent
     * A; both cases count as duplicated.
     */
    @Test
    void attributeNotFoundOrDuplicatedInOneClassOrOnTwoLevels() throws Exception {
        MyUmlGeneralInteraction model = load(el("Class", "a", "p", "A"), el("Class", "b", "p", "B"),
            edge("Generalization", "g", "b", "b", "a"),
            el("Attribute", "x1", "a", "twice", "visibility", "public"),
            el("Attribute", "x2", "a", "twice", "visibility", "private"),
            el("Attribute", "y1", "a", "shared", "visibility", "public"),
            el("Attribute", "y2", "b", "shared", "visibility", "public"));
        assertThrows(AttributeDuplicatedException.class, () -> model.getClassAttributeVisibility("A", "twice"));
        assertThrows(AttributeDuplicatedException.class, () -> model.getClassAttributeVisibility("B", "shared"));
        assertThrows(AttributeNotFoundException.class, () -> model.getClassAttributeVisibility("B", "none"));
    }

    /**
     * Twice names two interactions (t1, t2) and clerk names two lifelines in Shop.
     */
    @Test
    void interactionAndLifelineNotFoundOrDuplicated() throws Exception {
        MyUmlGeneralInteraction model = load(SHOP);
        assertThrows(InteractionNotFoundException.class, () -> model.getMessageCount("Bank"));
        assertThrows(InteractionDuplicatedException.class, () -> model.getMessageCount("Twice"));
        assertThrows(LifelineNotFoundException.class, () -> model.getIncomingMessageCount("Shop", "ghost"));
        assertThrows(LifelineDuplicatedException.class, () -> model.getIncomingMessageCount("Shop", "clerk"));
    }

    /**
     * The ids t1 and t2 also appear in SHOP, but each load builds a separate model, so they do not
     * clash.
     */
    @Test
    void stateMachineAndStateNotFoundOrDuplicated() throws Exception {
        MyUmlGeneralInteraction model = load(DOOR);
        assertThrows(StateMachineNotFoundException.class, () -> model.getStateCount("Lift"));
        assertThrows(StateMachineDuplicatedException.class, () -> model.getStateCount("Twice"));
        assertThrows(StateNotFoundException.class, () -> model.getSubsequentStateCount("Door", "Ajar"));
        assertThrows(StateDuplicatedException.class, () -> model.getSubsequentStateCount("Door", "Twin"));
    }

    /**
     * Expected output, one line a query: the class count, Car's root, the enum constant printed by
     * name, the message of the declared exception for the missing state machine, and the host's
     * line for a query with no matching method.
     */
    @Test
    void mainAnswersQueriesFromStandardInput() throws IOException {
        String input = String.join("\n", el("Class", "v", "p", "Vehicle"), el("Class", "c", "p", "Car"),
            edge("Generalization", "g", "c", "c", "v"),
            el("Attribute", "a", "v", "speed", "visibility", "private"), "END_OF_MODEL",
            "getClassCount", "getTopParentClass Car", "getClassAttributeVisibility Car speed",
            "getStateCount Engine", "fly");
        // Saved so the finally block restores the real streams even if main throws, keeping later
        // tests' console output intact.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
            // Both the input bytes and the captured output use UTF-8, so the decoded lines compare
            // exactly.
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertEquals(List.of("2", "Vehicle", "PRIVATE", "state machine Engine not found",
            "unknown query: fly"), printed.toString(StandardCharsets.UTF_8).lines().toList());
    }
}
