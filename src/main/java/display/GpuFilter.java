package display;

import jp.co.cyberagent.android.gpuimage.c_2;

public class GpuFilter extends c_2 {
}
