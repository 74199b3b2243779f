package me.elrania.app.im.entity;

/**
 * The adFlowControl section of the ad config, parsed by CommonConfig. Nothing reads its contents,
 * so it declares no fields.
 */
public class AdFlowControl {
}
