package q9;

/**
 * Stand-in for Firebase components' Event: a payload published under its type, which picks the
 * subscribers it reaches.
 */
public class a_2 {
    private final Class<?> type;
    private final Object payload;

    public a_2(Class<?> type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
