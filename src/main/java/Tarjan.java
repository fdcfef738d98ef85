/*
 * Finds every node that lies on a directed cycle of a graph given as adjacency sets, using
 * Tarjan's strongly connected components algorithm. getCycleNodes starts a depth-first run from
 * each unvisited key, and run gathers each component as it closes.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Tarjan {
    private HashMap<String, HashSet<String>> linkList;
    private HashMap<String, Integer> dfn;
    private HashMap<String, Integer> low;
    /**
     * True while a node is on the stack; only such nodes may lower low through their dfn.
     */
    private HashMap<String, Boolean> visit;
    /**
     * Array-backed stack whose top is at index floor. Popping only moves floor, so entries above
     * it are stale and ignored.
     */
    private ArrayList<String> stack;
    private int floor = -1;
    private HashSet<String> result;

    public Tarjan(HashMap<String, HashSet<String>> linkList) {
        this.linkList = linkList;
        dfn = new HashMap<>();
        low = new HashMap<>();
        visit = new HashMap<>();
        stack = new ArrayList<>();
        result = new HashSet<>();
    }

    private int cnt = 0;

    public void run(String id) {
        cnt++;
        dfn.put(id, cnt);
        low.put(id, cnt);
        stack.add(++floor, id);
        visit.put(id, true);
        if (linkList.containsKey(id)) {
            for (String toid : linkList.get(id)) {
                if (!dfn.containsKey(toid)) {
                    run(toid);
                    low.put(id, Math.min(low.get(id), low.get(toid)));
                } else if (visit.get(toid)) {
                    low.put(id, Math.min(low.get(id), dfn.get(toid)));
                }
            }
        }
        // When dfn equals low, this node is the root of a component, and the stack is popped down
        // to it to collect the component.
        if (dfn.get(id).equals(low.get(id))) {
            visit.put(id, false);
            HashSet<String> re = new HashSet<>();
            String tid;
            do {
                tid = stack.get(floor --);
                visit.put(tid, false);
                re.add(tid);
            } while (!id.equals(tid));
            // Only components with more than one node form a cycle.
            if (re.size() > 1) {
                result.addAll(re);
            }
        }
    }

    public HashSet<String> getCycleNodes() {
        // Nodes that appear only as targets are reached through recursion from their sources.
        for (String id : linkList.keySet()) {
            if (!dfn.containsKey(id)) {
                run(id);
            }
        }
        return result;
    }
}
