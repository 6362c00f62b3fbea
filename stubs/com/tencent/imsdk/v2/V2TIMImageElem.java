// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: an image element; its list holds the uploaded original.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    final String path;
    final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;

        private final String uuid;
        private final int size;
        private final int width;
        private final int height;

        V2TIMImage(String uuid, int size, int width, int height) {
            this.uuid = uuid;
            this.size = size;
            this.width = width;
            this.height = height;
        }

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return V2TIM_IMAGE_TYPE_ORIGIN;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            InMemoryIMService.download(uuid, path, callback);
        }
    }
}
