package FenneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered named parameters of a request.
 */
public class Chain {
    private final List<String[]> parameters = new ArrayList<>();

    public void add(String name, String value) {
        parameters.add(new String[] {name, value});
    }

    /** Each parameter as {name, value}, in the order added. */
    public List<String[]> getParameters() {
        return parameters;
    }
}
