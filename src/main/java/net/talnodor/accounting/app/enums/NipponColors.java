/*
 * Maps a small integer key to a colour resource and a matching name string resource for thirteen
 * fixed colours. Callers that hold only a stored key use the two static lookups. These scan every
 * constant by its key field rather than its ordinal, so declaration order does not change their
 * results.
 */
package net.talnodor.accounting.app.enums;

import net.talnodor.accounting.R;

public enum NipponColors {
    AISUMICHA(0, R.color.AISUMICHA, R.string.nippon_color_aisumicha)
    , TSUYUKUSA(1, R.color.TSUYUKUSA, R.string.nippon_color_tsuyukusa)
    , AKASHIROTSURUBAMI(2, R.color.AKASHIROTSURUBAMI, R.string.nippon_color_akashirotsurubami)
    , YANAGISUSUTAKE(3, R.color.YANAGISUSUTAKE, R.string.nippon_color_yanagisusutake)
    , DOBUNEZUMI(4, R.color.DOBUNEZUMI, R.string.nippon_color_dobunezumi)
    , BINROJIZOME(5, R.color.BINROJIZOME, R.string.nippon_color_binrojizome)
    , SUOH(6, R.color.SUOH, R.string.nippon_color_suoh)
    , OMESHICHA(7, R.color.OMESHICHA, R.string.nippon_color_omeshicha)
    , USUBENI(8, R.color.USUBENI, R.string.nippon_color_usubeni)
    , KANZO(9, R.color.KANZO, R.string.nippon_color_kanzo)
    , SABISEIJI(10, R.color.SABISEIJI, R.string.nippon_color_sabiseiji)
    , KIKYO(11, R.color.KIKYO, R.string.nippon_color_kikyo)
    , RO(12, R.color.RO, R.string.nippon_color_ro);

    /**
     * Keys run from 0 to 12 and are distinct. A duplicate key would make the lookups return
     * whichever constant is declared first.
     */
    private final int key;
    private final int colorResId;
    private final int nameResId;

    NipponColors(int key, int colorResId, int nameResId) {
        this.key = key;
        this.colorResId = colorResId;
        this.nameResId = nameResId;
    }

    public int getKey() {
        return key;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public static int getColorNameByKey(int key) {
        for (NipponColors color : NipponColors.values()) {
            if (key == color.getKey()) {
                return color.getNameResId();
            }
        }
        // An unmatched key, such as 13 or -1, falls back to YANAGISUSUTAKE (key 3) instead of
        // failing.
        return NipponColors.YANAGISUSUTAKE.getNameResId();
    }

    /**
     * Uses the same scan and fallback as the name lookup, so getColorByKey(12) yields R.color.RO.
     */
    public static int getColorByKey(int key) {
        for (NipponColors color : NipponColors.values()) {
            if (key == color.getKey()) {
                return color.getColorResId();
            }
        }
        return NipponColors.YANAGISUSUTAKE.getColorResId();
    }
}
