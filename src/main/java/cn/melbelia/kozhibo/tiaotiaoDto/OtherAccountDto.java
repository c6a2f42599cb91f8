/*
 * An empty type: it has no fields, so an instance carries no data.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class OtherAccountDto {
}
