package unnamed;

/**
 * Stand-in for the unknown module loader's failure (see ModuleLoader).
 */
public class ModuleLoadException extends Exception {
}
