// Stand-in for the host program of the outside UML framework com.oocourse.uml2, written for this
// project: it loads a model, creates the interaction from it and answers queries.
package com.oocourse.uml2.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oocourse.uml2.interact.format.UmlGeneralInteraction;
import com.oocourse.uml2.models.common.ElementType;
import com.oocourse.uml2.models.elements.UmlAssociationEnd;
import com.oocourse.uml2.models.elements.UmlAttribute;
import com.oocourse.uml2.models.elements.UmlClass;
import com.oocourse.uml2.models.elements.UmlElement;
import com.oocourse.uml2.models.elements.UmlEndpoint;
import com.oocourse.uml2.models.elements.UmlFinalState;
import com.oocourse.uml2.models.elements.UmlGeneralization;
import com.oocourse.uml2.models.elements.UmlInteraction;
import com.oocourse.uml2.models.elements.UmlInterface;
import com.oocourse.uml2.models.elements.UmlInterfaceRealization;
import com.oocourse.uml2.models.elements.UmlLifeline;
import com.oocourse.uml2.models.elements.UmlMessage;
import com.oocourse.uml2.models.elements.UmlOperation;
import com.oocourse.uml2.models.elements.UmlParameter;
import com.oocourse.uml2.models.elements.UmlPseudostate;
import com.oocourse.uml2.models.elements.UmlRegion;
import com.oocourse.uml2.models.elements.UmlStateMachine;
import com.oocourse.uml2.models.elements.UmlTransition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Input: one JSON object a line, one model element each, then a line END_OF_MODEL, then one query a
 * line: a method of UmlGeneralInteraction and its arguments, separated by spaces.
 */
public final class UmlHost {
    private static final String END_OF_MODEL = "END_OF_MODEL";

    private UmlHost() {
    }

    /**
     * Creates the interaction from the model read from in, then prints one line a query to out.
     */
    public static void run(Function<UmlElement[], UmlGeneralInteraction> factory, InputStream in,
                           PrintStream out) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        UmlGeneralInteraction interaction = factory.apply(readModel(reader));
        String line;
        while ((line = reader.readLine()) != null) {
            out.println(answer(interaction, line));
        }
    }

    /**
     * Reads element lines up to END_OF_MODEL or the end of input, in input order.
     */
    public static UmlElement[] readModel(BufferedReader reader) throws IOException {
        List<UmlElement> elements = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null && !line.equals(END_OF_MODEL)) {
            Map<String, String> fields = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry
                : JsonParser.parseString(line).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                fields.put(entry.getKey(), value.isJsonNull() ? null : value.getAsString());
            }
            elements.add(element(fields));
        }
        return elements.toArray(new UmlElement[0]);
    }

    /**
     * The element class of the line's "_type", so that the interaction's casts hold. Associations
     * and states have no class of their own.
     */
    private static UmlElement element(Map<String, String> fields) {
        switch (String.valueOf(fields.get("_type"))) {
            case "UMLClass":
                return new UmlClass(ElementType.UML_CLASS, fields);
            case "UMLInterface":
                return new UmlInterface(ElementType.UML_INTERFACE, fields);
            case "UMLAttribute":
                return new UmlAttribute(ElementType.UML_ATTRIBUTE, fields);
            case "UMLOperation":
                return new UmlOperation(ElementType.UML_OPERATION, fields);
            case "UMLParameter":
                return new UmlParameter(ElementType.UML_PARAMETER, fields);
            case "UMLAssociation":
                return new UmlElement(ElementType.UML_ASSOCIATION, fields);
            case "UMLAssociationEnd":
                return new UmlAssociationEnd(ElementType.UML_ASSOCIATION_END, fields);
            case "UMLGeneralization":
                return new UmlGeneralization(ElementType.UML_GENERALIZATION, fields);
            case "UMLInterfaceRealization":
                return new UmlInterfaceRealization(ElementType.UML_INTERFACE_REALIZATION, fields);
            case "UMLStateMachine":
                return new UmlStateMachine(ElementType.UML_STATE_MACHINE, fields);
            case "UMLRegion":
                return new UmlRegion(ElementType.UML_REGION, fields);
            case "UMLState":
                return new UmlElement(ElementType.UML_STATE, fields);
            case "UMLPseudostate":
                return new UmlPseudostate(ElementType.UML_PSEUDOSTATE, fields);
            case "UMLFinalState":
                return new UmlFinalState(ElementType.UML_FINAL_STATE, fields);
            case "UMLTransition":
                return new UmlTransition(ElementType.UML_TRANSITION, fields);
            case "UMLInteraction":
                return new UmlInteraction(ElementType.UML_INTERACTION, fields);
            case "UMLLifeline":
                return new UmlLifeline(ElementType.UML_LIFELINE, fields);
            case "UMLMessage":
                return new UmlMessage(ElementType.UML_MESSAGE, fields);
            case "UMLEndpoint":
                return new UmlEndpoint(ElementType.UML_ENDPOINT, fields);
            default:
                throw new IllegalArgumentException("unknown element type: " + fields.get("_type"));
        }
    }

    /**
     * The returned value as Java prints it, ok for a check that passes, the message of a declared
     * exception, or a line saying the query was not understood.
     */
    static String answer(UmlGeneralInteraction interaction, String line) {
        String[] words = line.trim().split("\\s+");
        for (Method method : UmlGeneralInteraction.class.getMethods()) {
            if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1) {
                continue;
            }
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = argument(method.getParameterTypes()[i], words[i + 1]);
                if (args[i] == null) {
                    return "unknown constant: " + words[i + 1];
                }
            }
            try {
                Object result = method.invoke(interaction, args);
                return method.getReturnType() == void.class ? "ok" : String.valueOf(result);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException || e.getCause() instanceof Error) {
                    throw new IllegalStateException(line, e.getCause());
                }
                return e.getCause().getMessage();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(line, e);
            }
        }
        return "unknown query: " + line;
    }

    /**
     * The word itself for a String parameter, the constant of that name for an enum one, else null.
     */
    private static Object argument(Class<?> type, String word) {
        if (!type.isEnum()) {
            return word;
        }
        for (Object constant : type.getEnumConstants()) {
            if (((Enum<?>) constant).name().equals(word)) {
                return constant;
            }
        }
        return null;
    }
}
