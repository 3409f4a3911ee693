/*
 * Builds, once at class load, a static table from integer API ids to relative endpoint paths,
 * which HttpApi looks up by id. Ids in the 1000s map to v1 account, device and MQTT paths, and ids
 * in the 2000s to system, account, wifi, modem and device paths without the v1 prefix.
 */
package app.mqtt;

import android.util.SparseArray;

public class ApiPaths {
    // API ids (also used as request tags) mapped to their endpoint paths
    public static SparseArray<String> paths;

    static {
        paths = new SparseArray<String>();
        paths.clear();
        // SparseArray.get returns null for an id not added here, so a request using a new id needs
        // its own entry.
        paths.append(1001, "v1/account/create");
        paths.append(1002, "v1/account/login");
        paths.append(1003, "v1/account/verify");
        paths.append(1004, "v1/account/password/forget");
        paths.append(1005, "v1/account/password/verify");
        paths.append(1006, "v1/account/password/change");
        paths.append(1007, "v1/account/setting");
        paths.append(1010, "v1/device/bind");
        paths.append(1011, "v1/device/unbind");
        paths.append(1012, "v1/device/list");
        paths.append(1013, "v1/device/delete");
        paths.append(1014, "v1/device/notification");
        paths.append(1020, "v1/mqtt/enable");
        paths.append(1021, "v1/mqtt/disable");
        paths.append(2001, "system/deviceinfo");
        paths.append(2003, "system/getuuid");
        paths.append(2006, "system/mqttconfirm");
        // Adding 2002 after the larger key 2006 still works, because SparseArray.append falls back
        // to put when the key is not greater than the last one, which keeps keys sorted.
        paths.append(2002, "system/mqttenable");
        paths.append(2004, "system/setuuid");
        paths.append(2005, "system/mqtttest");
        paths.append(2007, "account/login");
        paths.append(2008, "account/resetpassword");
        // Different ids may share one path, as 2009 and 2010 both map to wifi/setting; the id
        // stays unique even where the path repeats.
        paths.append(2009, "wifi/setting");
        paths.append(2010, "wifi/setting");
        paths.append(2011, "modem/setting");
        paths.append(2012, "modem/setting");
        paths.append(2013, "wifi/setting");
        paths.append(2014, "wifi/setting");
        paths.append(2015, "device/quicksetup");
        paths.append(2016, "wifi/setting");
        paths.append(2017, "wifi/setting");
        paths.append(2018, "wifi/setting");
        paths.append(2019, "wifi/setting");
        paths.append(2020, "modem/setting");
        paths.append(2021, "modem/setting");
        paths.append(2022, "modem/setting");
        paths.append(2023, "modem/setting");
        paths.append(2024, "modem/setting");
        paths.append(2025, "modem/setting");
        paths.append(3002, "v1/res/#");
    }
}
