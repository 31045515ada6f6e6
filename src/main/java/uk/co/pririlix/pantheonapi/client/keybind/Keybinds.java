package uk.co.pririlix.pantheonapi.client.keybind;

/**
 * Pantheon keybinds. Pantheon registers no keybinds of its own.
 */
public class Keybinds {
    /**
     * Has no effect, so calling it any number of times registers nothing.
     */
    public static void register() {
        // no-op
    }
}
