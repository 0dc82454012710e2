// Stand-in for the WebRTC Android library (org.webrtc.audio): only what this project calls.
package org.webrtc.audio;

import android.content.Context;

/** Audio device module with its builder and callbacks; records and plays nothing. */
public class JavaAudioDeviceModule implements AudioDeviceModule {

    /** Receives recorded samples. */
    public interface SamplesReadyCallback {
    }

    /** Receives recording errors. */
    public interface AudioRecordErrorCallback {
    }

    /** Receives playout errors. */
    public interface AudioTrackErrorCallback {
    }

    /** Builder of the module. */
    public static class Builder {
        private final Context context;
        private SamplesReadyCallback samplesReadyCallback;
        private AudioRecordErrorCallback audioRecordErrorCallback;
        private AudioTrackErrorCallback audioTrackErrorCallback;
        private boolean useHardwareAcousticEchoCanceler;
        private boolean useHardwareNoiseSuppressor;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setSamplesReadyCallback(SamplesReadyCallback samplesReadyCallback) {
            this.samplesReadyCallback = samplesReadyCallback;
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean useHardwareAcousticEchoCanceler) {
            this.useHardwareAcousticEchoCanceler = useHardwareAcousticEchoCanceler;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean useHardwareNoiseSuppressor) {
            this.useHardwareNoiseSuppressor = useHardwareNoiseSuppressor;
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback audioRecordErrorCallback) {
            this.audioRecordErrorCallback = audioRecordErrorCallback;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback audioTrackErrorCallback) {
            this.audioTrackErrorCallback = audioTrackErrorCallback;
            return this;
        }

        /**
         * Ignores all stored settings and callbacks and returns a module that does no audio,
         * unlike WebRTC, whose built module applies them.
         */
        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }

    JavaAudioDeviceModule() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Empty here, whereas in WebRTC release frees the module's native resources.
     */
    @Override
    public void release() {
    }
}
