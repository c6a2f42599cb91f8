/*
 * Wraps a list of MediaGoodsDto in a Serializable object. The elements are Serializable too, and
 * the list implementation must also be for serialization to succeed.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.io.Serializable;
import java.util.List;

public class ListMediaGoodsDto implements Serializable {

    private List<MediaGoodsDto> mediaGoodsDtos;

    public List<MediaGoodsDto> getMediaGoodsDtos() {
        return mediaGoodsDtos;
    }

    public void setMediaGoodsDtos(List<MediaGoodsDto> mediaGoodsDtos) {
        this.mediaGoodsDtos = mediaGoodsDtos;
    }
}
