package unnamed;

/**
 * Stand-in for the unknown module loader's configuration (see ModuleLoader): nothing to set up.
 */
public class AppModuleConfig {

    public static void initialize() {
    }
}
