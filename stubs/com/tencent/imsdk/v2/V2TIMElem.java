// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: a message's element.
package com.tencent.imsdk.v2;

public class V2TIMElem {
    /**
     * Its sizes have no getters here, unlike the real getCurrentSize and getTotalSize; only
     * toString shows them.
     */
    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        @Override
        public String toString() {
            return "V2ProgressInfo{" + currentSize + "/" + totalSize + "}";
        }
    }
}
