package am.widget.shapeimageview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int sivBorderColor = 0x7f04022f;
        public static final int sivBorderWidth = 0x7f040230;
        public static final int sivForeground = 0x7f040231;
        public static final int sivHeightScale = 0x7f040232;
        public static final int sivRoundRectRadius = 0x7f040233;
        public static final int sivScaleTarget = 0x7f040234;
        public static final int sivShape = 0x7f040235;
        public static final int sivWidthScale = 0x7f040236;
    }

    public static final class id {
        private id() {
        }

        public static final int Circle = 0x7f09000a;
        public static final int RoundRect = 0x7f09000f;
        public static final int expand = 0x7f0901a8;
        public static final int height = 0x7f0901db;
        public static final int inside = 0x7f090275;
        public static final int width = 0x7f09093e;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ShapeImageView = {
                0x7f04022f, 0x7f040230, 0x7f040231, 0x7f040232,
                0x7f040233, 0x7f040234, 0x7f040235, 0x7f040236
        };

        public static final int ShapeImageView_sivBorderColor = 0;
        public static final int ShapeImageView_sivBorderWidth = 1;
        public static final int ShapeImageView_sivForeground = 2;
        public static final int ShapeImageView_sivHeightScale = 3;
        public static final int ShapeImageView_sivRoundRectRadius = 4;
        public static final int ShapeImageView_sivScaleTarget = 5;
        public static final int ShapeImageView_sivShape = 6;
        public static final int ShapeImageView_sivWidthScale = 7;
    }
}
