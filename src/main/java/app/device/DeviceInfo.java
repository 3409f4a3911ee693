package app.device;

/**
 * Static device description and log mode flag shared by the whole process; every caller sees
 * the same values.
 */
public class DeviceInfo {

    public static int modelCode = 3;
    public static String deviceName = "Predator Connect X5";
    public static String deviceId ="predatorx5";
    public static boolean logMode = false;

    public static int getModelCode() {
        return modelCode;
    }

    public static String getVersionString() {
        // Always yields "V1.01 R03": %02d pads the minor number, so 1 becomes 01.
        return String.format("V%d.%02d %s", 1, 1, "R03");
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static boolean isLogMode() {
        return logMode;
    }

    public static void setLogMode(boolean value) {
        logMode = value;
    }
}
