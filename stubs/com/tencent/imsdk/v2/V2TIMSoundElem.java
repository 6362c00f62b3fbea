// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: a sound element; its bytes are fetched by UUID once uploaded.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    final String path;
    private final int duration;
    String uuid;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDuration() {
        return duration;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        InMemoryIMService.download(uuid, path, callback);
    }
}
