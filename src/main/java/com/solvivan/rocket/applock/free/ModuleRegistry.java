package com.solvivan.rocket.applock.free;

/**
 * Has no members of its own. The module id tables are in ModuleRegistry$1 and ModuleRegistry$2.
 */
public final class ModuleRegistry {
}
