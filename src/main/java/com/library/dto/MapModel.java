package com.library.dto;

/**
 * One row of a pop-up choice list (TotalPopAdapter): its text, whether it is the chosen one, and
 * an optional icon resource (null for none).
 */
public class MapModel {
    public String value;
    public Integer icon;
    public boolean hasSelected;
}
