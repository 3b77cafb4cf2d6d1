/*
 * Abstract type with a nested listener whose onVolumeChanged receives a VolumeState.
 */
package unnamed;

public abstract class VolumeState {

    public abstract static class VolumeListener {

        public abstract void onVolumeChanged(VolumeState volumeState);
    }

}
