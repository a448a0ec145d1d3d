/*
 * Contract for items that supply a name to display through getDisplayName.
 */
package com.lanrelor.rubik.registration;

public interface SideBase {
    String getDisplayName();
}
