package unnamed;

/**
 * Stand-in for the app's module of the unknown module loader (see ModuleLoader).
 */
public class AppModule {
}
