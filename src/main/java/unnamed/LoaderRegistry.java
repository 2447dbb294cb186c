package unnamed;

/**
 * Hands out the loader registered for a model class and a data class.
 */
public interface LoaderRegistry {
    <T, Y> DataLoader<T, Y> buildLoader(Class<T> modelClass, Class<Y> dataClass);
}
