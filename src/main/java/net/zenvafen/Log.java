package net.zenvafen;

/**
 * A named log over android.util.Log; the name is the tag.
 */
public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message) {
        android.util.Log.i(name, message);
    }
}
