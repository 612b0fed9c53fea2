/*
 * Subclasses the GPUImage base filter without changing any of its behavior.
 */
package display;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GpuFilter extends GPUImageFilter {
}
