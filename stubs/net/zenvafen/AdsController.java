/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and only logs each
 * placement that the app asks for, with its key and size.
 */
package net.zenvafen;

import android.app.Activity;
import android.content.Context;

public class AdsController {

    private static final Log log = LogFactory.getLog(AdsController.class.getSimpleName());

    private static final AdsController instance = new AdsController();

    public static AdsController getInstance(Context context) {
        return instance;
    }

    /**
     * The listener would hear of the ad's events; as no ad is ever shown, it is never called.
     */
    public void loadAd(Activity activity, AdPlacement placement, Object listener) {
        log.info("ad placement " + placement.key + " " + placement.width + "x" + placement.height);
    }

    public static class AdPlacement {

        private final String key;
        private final int width;
        private final int height;

        private AdPlacement(Builder builder) {
            this.key = builder.key;
            this.width = builder.width;
            this.height = builder.height;
        }

        public static class Builder {

            private final String key;
            private int width;
            private int height;

            public Builder(Context context, String key) {
                this.key = key;
            }

            public Builder setSize(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            public AdPlacement build() {
                return new AdPlacement(this);
            }
        }
    }
}
