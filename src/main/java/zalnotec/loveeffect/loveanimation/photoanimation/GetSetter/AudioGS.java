/*
 * Plain holder that the track list fills through setters and reads back through getters. No field
 * is checked or derived, so each stays null until it is set.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

/**
 * A track of the server's music list: id, name, file name to save under, URL and duration text.
 */
public class AudioGS {
    String id;
    String audio_name;
    String file_name;
    String audio_url;
    String audio_duration;

    public AudioGS() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_duration() {
        // Returned as the text it was given, not parsed into a number.
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }
}
