// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: an account's whole profile.
package com.tencent.imsdk.v2;

/**
 * Unlike the SDK's class, lacks signature, gender and birthday.
 */
public class V2TIMUserFullInfo extends V2TIMUserInfo {
    int role;
    int level;

    public int getRole() {
        return role;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "V2TIMUserFullInfo{userID=" + userID + ", nickName=" + nickName + ", role=" + role + ", level=" + level + "}";
    }
}
