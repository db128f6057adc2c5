package androidx.cardview;

/**
 * Wrapper class for the resources of CardView.
 */
public final class R {
    private R() {
    }

    /**
     * Wrapper class for the attributes of CardView.
     */
    public static final class attr {
        private attr() {
        }

        public static final int cardBackgroundColor = 0x7f0300a5;
        public static final int cardCornerRadius = 0x7f0300a6;
        public static final int cardElevation = 0x7f0300a7;
        public static final int cardMaxElevation = 0x7f0300a9;
        public static final int cardPreventCornerOverlap = 0x7f0300aa;
        public static final int cardUseCompatPadding = 0x7f0300ab;
        public static final int cardViewStyle = 0x7f0300ac;
        public static final int contentPadding = 0x7f03010e;
        public static final int contentPaddingBottom = 0x7f03010f;
        public static final int contentPaddingLeft = 0x7f030110;
        public static final int contentPaddingRight = 0x7f030111;
        public static final int contentPaddingTop = 0x7f030112;
    }

    /**
     * Wrapper class for the dimensions of CardView.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 0x7f06005a;
        public static final int cardview_default_elevation = 0x7f06005b;
        public static final int cardview_default_radius = 0x7f06005c;
    }

    /**
     * Wrapper class for the colors of CardView.
     */
    public static final class color {
        private color() {
        }

        public static final int cardview_dark_background = 0x7f050031;
        public static final int cardview_light_background = 0x7f050032;
        public static final int cardview_shadow_end_color = 0x7f050033;
        public static final int cardview_shadow_start_color = 0x7f050034;
    }

    /**
     * Wrapper class for the styles of CardView.
     */
    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 0x7f0f0012;
        public static final int CardView = 0x7f0f00de;
        public static final int CardView_Dark = 0x7f0f00df;
        public static final int CardView_Light = 0x7f0f00e0;
    }

    /**
     * Wrapper class for the styleable fields of CardView.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Attributes of the CardView styleable.
         */
        public static final int[] CardView = {0x0101013f, 0x01010140,
                0x7f0300a5, 0x7f0300a6, 0x7f0300a7,
                0x7f0300a9, 0x7f0300aa, 0x7f0300ab, 0x7f03010e,
                0x7f03010f, 0x7f030110, 0x7f030111, 0x7f030112
        };

        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
