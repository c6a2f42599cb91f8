/*
 * Holds a single token string, which is null until set.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class QiNiuDto {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
