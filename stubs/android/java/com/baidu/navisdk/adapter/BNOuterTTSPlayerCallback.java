// Stand-in for the Baidu navigation SDK's outer TTS player: the app's own speech output for guidance texts.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
    int playTTSText(String speech, int preempt);
}
