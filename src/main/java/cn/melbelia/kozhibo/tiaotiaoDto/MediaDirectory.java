/*
 * Holds a list of Photo objects, stored and returned as given with no copying.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class MediaDirectory {

    private List<Photo> photos;

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
