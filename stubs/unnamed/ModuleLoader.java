package unnamed;

import android.content.Context;

/**
 * Stand-in for an unknown module loader that the app starts with: the library is not known, and
 * the app goes on when loading fails, so it loads nothing.
 */
public class ModuleLoader {

    public static ModuleLoader with(Context context) {
        return new ModuleLoader();
    }

    public void load(AppModule module) throws ModuleLoadException {
    }
}
