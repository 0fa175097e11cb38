package net.zenvafen;

public class AppConfig {

    /**
     * Minutes to charge one percent: a full charge takes two hours.
     */
    public static final float chargeMinutesPerPercent = 1.2f;

    /**
     * Minutes of use per percent: a full battery lasts ten hours.
     */
    public static final float usageMinutesPerPercent = 6.0f;
}
