package com.privodex.game.fishdefense.android.support;

/**
 * Names the dex that DexLoader looks for. The name in the launcher is hidden; this build decodes
 * nothing (see the README, "Hidden strings"), so decode hands its input on unchanged.
 */
public class XorCipher {

    /**
     * @return data as given; key is not applied
     */
    public String decode(String data, String key) {
        return data;
    }
}
