/*
 * Callback that passes an audio path and two position values to the implementer.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

public interface onClickAudio {
    public void onclick(String audiopath,int position,int adp_position);
}
