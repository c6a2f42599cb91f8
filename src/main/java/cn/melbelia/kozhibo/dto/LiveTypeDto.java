/*
 * Wraps one name string; it is Serializable, so it can be passed through Java serialization.
 */
package cn.melbelia.kozhibo.dto;

import java.io.Serializable;

public class LiveTypeDto implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
