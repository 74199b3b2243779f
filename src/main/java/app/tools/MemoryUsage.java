package app.tools;

import android.os.Debug;

/**
 * Used to show how much memory are we using
 */
public class MemoryUsage {

    /**
     * Builds a one-line summary of Java heap and native heap sizes for logging.
     */
    public static String getMemoryInfo(){
        /**
         * *Returns the size of the Dalvik heap. Note that this does not return the total size available to the heap. Also queries the current heap used size.
         * @return the size of the Dalvik heap.
         */
        long totalMemory= Runtime.getRuntime().totalMemory();
        /*
         * @return The amount of free memory in the Dalvik heap.
         */
        long freeMemory=Runtime.getRuntime().freeMemory();
        /**
         * Returns the maximum heap size.
         * (If there is no particular limit, returns Long. MAX_VALUE.)
         * @return The maximum heap size.
         */
        long heapSizeLimit = Runtime.getRuntime().maxMemory();
        /**
         * Returns the total allocated memory in the native heap.
         * @return The total allocated memory in the native heap.
         */
        long nativeHeapSize =  Debug.getNativeHeapSize();
        /**
         * Return the free memory in the native heap.
         * @return The free memory in the native heap.
         */
        long freedSize = Debug.getNativeHeapFreeSize();
        /**
         * Return the allocated memory from the native heap.
         * @return the allocated memory from the native heap.
         */
        long nativeAllocatedSize = Debug.getNativeHeapAllocatedSize();
        // Divides by 1000, not 1024, so the "k" figures are decimal kilobytes and truncated:
        // 1,536,999 bytes shows as 1536k. heapSizeLimit may be Long.MAX_VALUE when there is no
        // limit.
        return "HeapUsage: " +
                " heapSize = " + totalMemory/1000 + "k" +
                " freedSize = " + freeMemory/1000 + "k" +
                " heapSizeLimit = " + heapSizeLimit/1000 + "k" +
                " nativeHeapSize = " + nativeHeapSize/1000 + "k" +
                " nativeFreedSize = " + freedSize/1000 + "k" +
                " nativeAllocatedSize = " + nativeAllocatedSize/1000 + "k";
    }
}
