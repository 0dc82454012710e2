// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

import android.content.Context;

import java.util.List;

import org.webrtc.audio.AudioDeviceModule;

/** Makes peer connections, sources, tracks and streams. */
public class PeerConnectionFactory {
    private static boolean initialized;

    /** Process-wide settings given to initialize(). */
    public static class InitializationOptions {
        final String fieldTrials;
        final boolean enableInternalTracer;

        InitializationOptions(String fieldTrials, boolean enableInternalTracer) {
            this.fieldTrials = fieldTrials;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        /** Builder of InitializationOptions. */
        public static class Builder {
            private String fieldTrials = "";
            private boolean enableInternalTracer;

            Builder() {
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(fieldTrials, enableInternalTracer);
            }
        }
    }

    /** Factory options. */
    public static class Options {
        public int networkIgnoreMask;
    }

    /** Builder of a factory. */
    public static class Builder {
        private Options options;
        private AudioDeviceModule audioDeviceModule;
        private VideoEncoderFactory videoEncoderFactory;
        private VideoDecoderFactory videoDecoderFactory;

        Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        /**
         * The options, audio device module and codec factories set on this builder are never used
         * by the factory it returns.
         */
        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            }
            return new PeerConnectionFactory();
        }
    }

    PeerConnectionFactory() {
    }

    /**
     * Only sets a flag and drops the options; the library loads its native code and applies the
     * field trials here.
     */
    public static void initialize(InitializationOptions options) {
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The ICE server list is ignored, while the library uses it to gather server-reflexive and
     * relay candidates.
     */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream();
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack();
    }
}
