package cn.melbelia.kozhibo.dto;

/**
 * Payload of calls whose answer carries no data.
 */
public class EmptyDto {
}
