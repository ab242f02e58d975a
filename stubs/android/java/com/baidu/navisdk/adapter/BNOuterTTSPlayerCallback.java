// Stand-in for the Baidu navigation SDK's outer TTS player type (the app passes none; the stand-in speaks nothing).
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
}
