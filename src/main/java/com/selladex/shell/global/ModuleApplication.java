package com.selladex.shell.global;

import android.app.Application;

/**
 * Base of a module's Application, whose lifecycle hooks the module overrides.
 */
public class ModuleApplication extends Application {
}
