/*
 * Holds the reply to the "get_SYNC" action: action and result at the top, with modem status fields
 * under SYNC_Field, whose LIST carries one Profile per entry.
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;
import java.util.List;

public class HTTPS_EZRES_5G_WAN {

    public static String ACTION_ID = "get_SYNC";

    public String action = "";
    public int result;

    public SyncField SYNC_Field = new SyncField();

    /**
     * SyncField and Profile are non-static inner classes, so building one with new needs an
     * enclosing HTTPS_EZRES_5G_WAN instance.
     */
    public class SyncField {
        public int SIM_STATE;
        public String REG_NAME_ENG;
        public String REG_PLMN;
        public String REG_IP;
        public int REG_STATE;
        public int REG_RAT;
        public String RAT_CAP;
        public int SIG_IND;
        public String SMS_RI;
        public int WWAN_CONN_STATUS;
        public int WWAN_AUTO;
        public int WWAN_ROAM;
        public int INTERNET_PROFILE_ID;

        public List<Profile> LIST = new ArrayList<>();
        public int PIN_STATE;
        public int PROFILE_NUMBER;
        public String Message;
    }

    public class Profile {
        public int PROFILE_ID;
        public String PROFILE_NAME;
        public int WWAN_IPTYPE;
        public int WWAN_STATE;
    }
}
