/*
 * Copies the voice, video and screen-share flags and the queue message and average time from a
 * widget attribute message into ChatConfig; a null message changes nothing.
 */
package app.chat.response;

import app.message.WidgetAttributeMessage;
import app.config.ChatConfig;

public enum WidgetAttributeHandler {
    INSTANCE;

    public void applyAttributes(WidgetAttributeMessage message){
        if(message!=null){
            boolean voice,videoEnabled,screenSharing;
            // A flag counts as enabled only for the exact text "on", so "ON" or "true" disables
            // it.
            voice = message.getVoiceEnabled().equals("on");
            videoEnabled = message.getVideoEnabled().equals("on");
            screenSharing = message.getScreenSharingEnabled().equals("on");

            ChatConfig.INSTANCE.setVoiceEnabled(voice);
            ChatConfig.INSTANCE.setVideoEnabled(videoEnabled);
            ChatConfig.INSTANCE.setScreenShareEnabled(screenSharing);
            ChatConfig.INSTANCE.setQueueMessage(message.getQueueMessage());
            ChatConfig.INSTANCE.setAvgQueueTime(message.getAvgQueueTime());

        }
    }
}
