package me.elrania.app.im.entity;

/**
 * How a DTCountryCode is highlighted. Nothing reads its contents, so it declares no fields.
 */
public class HilightType {
}
