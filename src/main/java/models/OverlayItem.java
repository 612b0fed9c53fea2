/*
 * Holds two int ids, imageId and overlayId, which are set once in the constructor and only read
 * afterwards through the two getters.
 */
package models;

public class OverlayItem {

    private int imageId;

    private int overlayId;

    public OverlayItem(int imageId, int overlayId) {
        this.imageId = imageId;
        this.overlayId = overlayId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getOverlayId() {
        return overlayId;
    }
}
