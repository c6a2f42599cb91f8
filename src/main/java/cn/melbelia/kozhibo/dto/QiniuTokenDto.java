/*
 * Holds a Qiniu upload token and its prefix in two public fields.
 */
package cn.melbelia.kozhibo.dto;

public class QiniuTokenDto {

    public String prefix;
    public String token;


}
