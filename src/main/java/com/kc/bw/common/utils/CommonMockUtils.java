/*
 * Holds mock switches, all fixed to false, and mock-data factories that each return null, so the
 * code here produces no mock behaviour or data.
 */
package com.kc.bw.common.utils;

import com.kc.bw.common.bean.AppConfigRespBean;
import com.kc.bw.common.bean.CheckDPObj;
import com.zj.adlib.AutoInitProvider;

import java.util.List;

@AutoInitProvider
public class CommonMockUtils {

    public static final String TAG = "CommonMockUtils";

    /**
     * As static final constants these flags are compile-time values inlined where they are used.
     */
    public static final boolean ISMOCK = false;

    public static final boolean IS_MOCK_CLICK_OPTIMIZE = false;

    public static final boolean IS_MOCK_IQIYI = false;

    public static CheckDPObj mockCheckDpObj(){
        return null;
    }

    public static List<String> mockBlackListWorlds(){
        return null;
    }

    public static AppConfigRespBean mockAppConfigData(){
        return null;
    }

    public static String mockBlackListUrl(){
        return null;
    }
}
