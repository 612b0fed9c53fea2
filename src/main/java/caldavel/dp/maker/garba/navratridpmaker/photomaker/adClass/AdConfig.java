/*
 * An immutable value object that holds the ad unit ids and the two on/off flags, read through
 * getters.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass;

/** The ad settings: unit ids and which network shows the interstitials (1 on, 0 off) */
public class AdConfig {

    private String adMobInter;
    private String adMobBanner;
    private String fbInter;
    private String fbBanner;
    /**
     * The flags are plain ints filled from integer resources in LauncherActivity, and this class
     * doesn't check their range.
     */
    private int isfbEnable;
    private int isAdmobEnable;

    /**
     * Argument order matters: the four ids come first, then the two int flags, with the Facebook
     * flag before the AdMob flag.
     */
    public AdConfig(String adMobInter, String adMobBanner, String fbInter, String fbBanner,
                    int isfbEnable, int isAdmobEnable) {
        this.adMobInter = adMobInter;
        this.adMobBanner = adMobBanner;
        this.fbInter = fbInter;
        this.fbBanner = fbBanner;
        this.isfbEnable = isfbEnable;
        this.isAdmobEnable = isAdmobEnable;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public String getFbInter() {
        return fbInter;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public int getIsfbEnable() {
        return isfbEnable;
    }

    public int getIsAdmobEnable() {
        return isAdmobEnable;
    }
}
