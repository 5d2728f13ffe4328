/*
 * Wraps the shared SpeechSynthesizer instance. The setters pass their parameters straight through,
 * but the mode is held until the first speak, which initialises the engine with it once. A setMode
 * after the first speak has no effect.
 */
package com.selladex.assemble.tts;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

/**
 * Reads texts aloud through Baidu's SpeechSynthesizer. The setters chain; the engine starts with
 * the first text.
 */
public class Speaker {
    private final SpeechSynthesizer mSynthesizer = SpeechSynthesizer.getInstance();
    /**
     * Read only by the first speak, so initTts sees the mode that was last set.
     */
    private TtsMode mMode = TtsMode.MIX;
    private boolean mInited;

    public Speaker(Context context) {
        mSynthesizer.setContext(context.getApplicationContext());
    }

    public Speaker setMode(TtsMode mode) {
        mMode = mode;
        return this;
    }

    /**
     * 0 to 15, 5 being normal.
     */
    public Speaker setSpeed(int speed) {
        // setParam takes string values, so the number is converted.
        mSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(speed));
        return this;
    }

    public Speaker setOnlineSpeaker(int speaker) {
        mSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, String.valueOf(speaker));
        return this;
    }

    public Speaker setListener(SpeechSynthesizerListener listener) {
        mSynthesizer.setSpeechSynthesizerListener(listener);
        return this;
    }

    public int speak(String text) {
        // Initialising lazily lets a setMode made after construction still apply.
        if (!mInited) {
            mSynthesizer.initTts(mMode);
            mInited = true;
        }
        // The synthesizer's result code is returned unchanged.
        return mSynthesizer.speak(text);
    }
}
