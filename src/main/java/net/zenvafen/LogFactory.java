/*
 * Makes a new Log, tagged with the given name, on every call.
 */
package net.zenvafen;

public class LogFactory {

    public static Log getLog(String name) {
        return new Log(name);
    }
}
