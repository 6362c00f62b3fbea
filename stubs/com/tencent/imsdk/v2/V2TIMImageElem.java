// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: an image element; its list holds the uploaded original.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    final String path;
    /**
     * Holds one image, the original, once uploaded; the real SDK's list also carries a thumbnail
     * and a large version, each with its type.
     */
    final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final String uuid;

        V2TIMImage(String uuid) {
            this.uuid = uuid;
        }

        public String getUUID() {
            return uuid;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            InMemoryIMService.download(uuid, path, callback);
        }
    }
}
