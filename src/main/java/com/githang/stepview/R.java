package com.githang.stepview;

/** Resource ids of the StepView library. */
public final class R {
    private R() {
    }

    /**
     * Styleable attribute arrays and indices.
     */
    public static final class styleable {
        /** The StepView attribute array. */
        public static final int[] StepView = {0x7f03019d, 0x7f03019e, 0x7f03019f, 0x7f0301a0,
                0x7f0301a1, 0x7f0301a2, 0x7f0301a3, 0x7f0301a4};

        /** StepView_svCircleColor. */
        public static final int StepView_svCircleColor = 0;
        /** StepView_svDrawablePadding. */
        public static final int StepView_svDrawablePadding = 1;
        /** StepView_svFillRadius. */
        public static final int StepView_svFillRadius = 2;
        /** StepView_svLineWidth. */
        public static final int StepView_svLineWidth = 3;
        /** StepView_svSelectedColor. */
        public static final int StepView_svSelectedColor = 4;
        /** StepView_svStrokeWidth. */
        public static final int StepView_svStrokeWidth = 5;
        /** StepView_svTextColor. */
        public static final int StepView_svTextColor = 6;
        /** StepView_svTextSize. */
        public static final int StepView_svTextSize = 7;

        private styleable() {
        }
    }

    /**
     * Style resources.
     */
    public static final class style {
        /** StepView style. */
        public static final int StepView = 0x7f0f00f5;

        private style() {
        }
    }

    /**
     * Attribute resources.
     */
    public static final class attr {
        /** the svCircleColor attribute. */
        public static final int svCircleColor = 0x7f03019d;
        /** the svDrawablePadding attribute. */
        public static final int svDrawablePadding = 0x7f03019e;
        /** the svFillRadius attribute. */
        public static final int svFillRadius = 0x7f03019f;
        /** the svLineWidth attribute. */
        public static final int svLineWidth = 0x7f0301a0;
        /** the svSelectedColor attribute. */
        public static final int svSelectedColor = 0x7f0301a1;
        /** the svStrokeWidth attribute. */
        public static final int svStrokeWidth = 0x7f0301a2;
        /** the svTextColor attribute. */
        public static final int svTextColor = 0x7f0301a3;
        /** the svTextSize attribute. */
        public static final int svTextSize = 0x7f0301a4;

        private attr() {
        }
    }
}
