/*
 * Holds one interaction's lifelines and messages and answers counting queries on them. Lifelines
 * and messages are stored by id. incomingMessageCount resolves a lifeline name to its id, checks
 * that the name is unique, and reads a per-target message tally that is kept up to date as
 * messages are added.
 */
import com.oocourse.uml2.interact.exceptions.user.LifelineDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.LifelineNotFoundException;
import com.oocourse.uml2.models.elements.UmlElement;
import com.oocourse.uml2.models.elements.UmlEndpoint;
import com.oocourse.uml2.models.elements.UmlInteraction;
import com.oocourse.uml2.models.elements.UmlLifeline;
import com.oocourse.uml2.models.elements.UmlMessage;

import java.util.HashMap;

public class MyUmlInteraction {
    private UmlInteraction interaction;
    private HashMap<String, UmlMessage> id2messages;
    private HashMap<String, UmlLifeline> id2Lifelines;
    private HashMap<String, UmlEndpoint> id2endpoints;
    /**
     * Counts lifelines per name so a duplicated name is detected; lifeName2id keeps only the last
     * id stored for each name.
     */
    private HashMap<String, Integer> lifeName2num;
    private HashMap<String, String> lifeName2id;
    /**
     * Counts messages by their target id; a lifeline that no message targets has no entry.
     */
    private HashMap<String, Integer> lifeid2income;
    private String name;

    public MyUmlInteraction(UmlElement interaction) {
        this.interaction = (UmlInteraction) interaction;
        name = interaction.getName();
        id2messages = new HashMap<>();
        id2Lifelines = new HashMap<>();
        id2endpoints = new HashMap<>();
        lifeName2num = new HashMap<>();
        lifeName2id = new HashMap<>();
        lifeid2income = new HashMap<>();
    }

    public void addMessage(UmlElement e) {
        UmlMessage t = (UmlMessage) e;
        id2messages.put(e.getId(), t);
        lifeid2income.merge(t.getTarget(), 1, (oldVal, newVal) -> oldVal + newVal);
    }

    public void addLifelines(UmlElement e) {
        id2Lifelines.put(e.getId(), (UmlLifeline) e);
        lifeName2num.merge(e.getName(), 1, (oldVal, newVal) -> oldVal + newVal);
        lifeName2id.put(e.getName(), e.getId());
    }

    public int participantCount() {
        return id2Lifelines.size();
    }

    public int messageCount() {
        return id2messages.size();
    }

    public int incomingMessageCount(String lifelineName)
            throws LifelineNotFoundException, LifelineDuplicatedException {
        // Throws not-found for an unknown name and duplicated for a name held by two or more
        // lifelines; otherwise it returns the tally for the lifeline's id, or 0 when it has none.
        if (!lifeName2num.containsKey(lifelineName)) {
            throw new LifelineNotFoundException(name, lifelineName);
        } else {
            if (lifeName2num.get(lifelineName) != 1) {
                throw new LifelineDuplicatedException(name, lifelineName);
            }
        }
        return lifeid2income.getOrDefault(lifeName2id.get(lifelineName), 0);
    }
}
