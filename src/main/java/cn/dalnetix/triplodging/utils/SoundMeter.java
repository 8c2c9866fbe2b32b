package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.media.MediaRecorder;

/**
 * 录音 (amr), 并给出当前音量
 */
public class SoundMeter {
    private MediaRecorder recorder;

    public void start(String name, Context context) {
        if (recorder != null) return;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(FileUtil.getDiskCacheDir(context) + "/" + name);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            L.e("SoundMeter: " + e);
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
    }

    /** 音量, 0 到 12 */
    public double getAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude() / 2700.0;
    }
}
