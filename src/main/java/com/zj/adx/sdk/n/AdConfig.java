/*
 * Keeps process-wide ad settings in statics and one shared instance: a logo URL and a
 * MaterialStore that maps slot ids to their material lists. Both start null, so readers must
 * handle a missing store or logo.
 */
package com.zj.adx.sdk.n;

import com.zj.adx.sdk.h1.AdMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's configuration: the materials of each slot and the logo shown on the ads.
 */
public class AdConfig {

    public static final AdConfig instance = new AdConfig();

    public static String logoUrl;

    /**
     * Null until set. Setting it back to null removes every slot's materials at once.
     */
    public MaterialStore materialStore;

    public static AdConfig getInstance() {
        return instance;
    }

    public MaterialStore getMaterialStore() {
        return materialStore;
    }

    public void setMaterialStore(MaterialStore materialStore) {
        this.materialStore = materialStore;
    }

    public static String getLogoUrl() {
        return logoUrl;
    }

    public static void setLogoUrl(String url) {
        logoUrl = url;
    }

    /**
     * The material lists of the slots, by slot id.
     */
    public static class MaterialStore {

        /**
         * Setting a slot again replaces its list, and getMaterials returns null for a slot that
         * was never set.
         */
        public final Map<String, List<AdMaterial>> materials = new HashMap<>();

        public void setMaterials(String slotId, List<AdMaterial> list) {
            materials.put(slotId, list);
        }

        public List<AdMaterial> getMaterials(String slotId) {
            return materials.get(slotId);
        }
    }
}
