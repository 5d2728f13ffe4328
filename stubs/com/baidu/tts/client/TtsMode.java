// Stand-in for Baidu's speech SDK (com.baidu.tts.client), which no registry here serves.
package com.baidu.tts.client;

/**
 * Online synthesis only, or online with the offline engine as fallback.
 */
public enum TtsMode {
    ONLINE, MIX
}
