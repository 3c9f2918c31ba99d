package core.base;

/**
 * How one parameter of a bridge method is bound: to the call's {@link BridgeContext}
 * ({@link #CONTEXT}), to the whole params object ({@link #ALL_PARAMS} as the name), or to the
 * params value of that name, with a default when the page did not give it.
 */
public class BridgeParam {
    public static final int VALUE = 0;
    public static final int CONTEXT = 1;
    public static final String ALL_PARAMS = "__all_params__";

    private final int kind;
    private final Class<?> type;
    private final String name;
    private final Object defaultValue;

    public BridgeParam(int kind) {
        this(kind, BridgeContext.class, null, null, false);
    }

    public BridgeParam(int kind, Class<?> type, String name, Object defaultValue, boolean required) {
        this.kind = kind;
        this.type = type;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public int getKind() {
        return kind;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
