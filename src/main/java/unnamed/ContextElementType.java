package unnamed;

public interface ContextElementType {
    /**
     * Implementers share ContextElementKey.INSTANCE as their default key.
     */
    public static final ContextElementKey DEFAULT = ContextElementKey.INSTANCE;
}
