// Stand-in for Baidu's speech SDK (com.baidu.tts.client), which no registry here serves. It hands
// the text to Android's own TextToSpeech and tells the listener when speech starts and ends.
package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer {
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_SPEAKER = "per";

    private Context mContext;
    private TextToSpeech mTts;
    private SpeechSynthesizerListener mListener;
    private int mUtterance;
    private float mRate = 1f;
    private float mPitch = 1f;

    public static SpeechSynthesizer getInstance() {
        return new SpeechSynthesizer();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    /**
     * Speed runs from 0 to 15, 5 being normal. Speakers 1 and 3 are male voices, 4 a child's,
     * others female; here they differ in pitch.
     */
    public int setParam(String key, String value) {
        int number = Integer.parseInt(value);
        if (PARAM_SPEED.equals(key)) {
            mRate = number / 5f;
        } else if (PARAM_SPEAKER.equals(key)) {
            mPitch = number == 1 || number == 3 ? 0.8f : number == 4 ? 1.4f : 1f;
        }
        return 0;
    }

    public int initTts(TtsMode mode) {
        mTts = new TextToSpeech(mContext, null);
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (mListener != null) {
                    mListener.onSpeechStart(utteranceId);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                if (mListener != null) {
                    mListener.onSpeechFinish(utteranceId);
                }
            }

            @Override
            public void onError(String utteranceId) {
                if (mListener != null) {
                    mListener.onError(utteranceId, new SpeechError(-1, "speech failed"));
                }
            }
        });
        return 0;
    }

    public int speak(String text) {
        mTts.setSpeechRate(mRate);
        mTts.setPitch(mPitch);
        return mTts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(mUtterance++));
    }
}
