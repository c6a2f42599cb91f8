// Small working stand-in for AndroidPicker (cn.qqtheme.framework, not served by any registry), written
// from the app's calls: a county (district) of a city.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
