package com.calvalio.cobbler.patch;

import java.util.Map;

/**
 * Implemented by a patch's info class (Patch.patchesInfoImplClassFullName).
 */
public interface PatchesInfo {

    /**
     * Each patched class's name, with the name of the patch's {@code ChangeQuickRedirect} class
     * that takes over its methods.
     */
    Map<String, String> getPatchedClasses();
}
