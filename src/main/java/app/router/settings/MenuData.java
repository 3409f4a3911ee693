/*
 * Pairs an ordered list of group titles with a map from each title to the menu items listed under
 * it.
 */
package app.router.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuData {
    public List<String> groups = new ArrayList<>();
    public HashMap<String, List<SettingsMenuItem>> childrenByGroup = new HashMap<>();
}
