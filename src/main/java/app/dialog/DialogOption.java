/*
 * Pairs an integer code with a display label for one selectable option.
 */
package app.dialog;

public final class DialogOption {

    public final int code;

    public final String label;

    public DialogOption(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
