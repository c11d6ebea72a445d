package cn.branonex.common.filter;

public final class R {

    public static final class id {

        private id() {
        }

        public static final int surface_view = 0x7f091614;
        public static final int texture_view = 0x7f09166b;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] GPUImageView = {
                0x7f0401af, 0x7f0401b0
        };
        public static final int GPUImageView_gpuimage_show_loading = 0;
        public static final int GPUImageView_gpuimage_surface_type = 1;
    }

    public static final class raw {

        private raw() {
        }

        public static final int hudson = 0x7f0f0000;
        public static final int inkwell = 0x7f0f0002;
        public static final int lomo = 0x7f0f0018;
        public static final int sierra = 0x7f0f0022;
    }

    public static final class attr {

        private attr() {
        }

        public static final int gpuimage_show_loading = 0x7f0401af;
        public static final int gpuimage_surface_type = 0x7f0401b0;
    }
}
