package app.text;

/**
 * Joins the parts of a text command, for example "key:" + "13" + "/1".
 */
public class CommandBuilder {

    public final StringBuilder text = new StringBuilder();

    public static CommandBuilder startWith(String text) {
        return new CommandBuilder().append(text);
    }

    public CommandBuilder append(Object value) {
        text.append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
