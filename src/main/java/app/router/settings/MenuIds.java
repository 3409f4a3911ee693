/*
 * Defines integer identifiers for settings actions, numbered in blocks of ten per section, and the
 * callback that receives the chosen identifier.
 */
package app.router.settings;

public class MenuIds {
    /**
     * Each value is a section base plus an offset, so DATA_USAGE is 10 + 2 = 12 and RESTART_DEVICE
     * is 40 + 1 = 41.
     */
    public static int NOTIFICATION                  = 0 + 0;
    public static int NETWORK_CONNECTION            = 10 + 0;
    public static int NETWORK_MODE                  = 10 + 1;
    public static int DATA_USAGE                    = 10 + 2;
    public static int SIM_PIN_MANAGEMENT            = 10 + 3;
    public static int WAN_SETTING                   = 20 + 0;
    public static int DUAL_WAN_SETTING              = 20 + 1;
    public static int WIFI_SETTING                  = 30 + 0;
    public static int FIRMWARE_UPDATE               = 40 + 0;
    public static int RESTART_DEVICE                = 40 + 1;

    /* The listener interface for menu-actions. */
    public interface OnMenuActionListener {
        void onMenuActionSelected(int menuId);
    }
}
