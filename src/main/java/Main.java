import com.oocourse.uml2.host.UmlHost;

import java.io.IOException;

/**
 * Starts the host on standard input and output, with MyUmlGeneralInteraction answering.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        UmlHost.run(MyUmlGeneralInteraction::new, System.in, System.out);
    }
}
