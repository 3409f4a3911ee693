/*
 * Holds one mutable menu entry; the adapters here read only its title.
 */
package app.router.settings;

public class SettingsMenuItem {
    public String title = "";         // 名字
    public int type = 0;
    public String value = "";         // 數值
    public boolean selected = false;
}
